/*
 * Converts any Swagger property into a JsonSchema by choosing a builder from the property's exact
 * runtime class. A static table maps each supported concrete class to its builder; it is filled
 * once from the TypedProperty constants when the class loads, and execute only reads it. Scalar
 * types are built here as a flat, non-array schema whose validation holds required plus length,
 * enum or numeric bounds. Array and reference properties are handed back to ParserAdaptFactory so
 * that their own adapters run.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Swagger;
import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.BooleanProperty;
import io.swagger.models.properties.DateTimeProperty;
import io.swagger.models.properties.DecimalProperty;
import io.swagger.models.properties.DoubleProperty;
import io.swagger.models.properties.FloatProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.LongProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;
import io.swagger.models.properties.StringProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class PropertyParserAdapt implements ParserAdapt<Property, JsonSchema> {

    /**
     * Lookup uses HashMap equality on Class objects, so a subclass of a listed class, or any
     * unlisted property class, finds no entry, and execute returns null for it.
     */
    private static Map<Class<? extends Property>,BiFunction<Property,SwaggerContext<Swagger>,JsonSchema>> propertyHandlers=new HashMap<>();


    static {
        // Each constant adds one entry; if two constants used the same class, only the later one's
        // builder would remain.
        for (TypedProperty typedProperty : TypedProperty.values()) {
            propertyHandlers.put(typedProperty.getKlass(),typedProperty.getFunction());
        }
    }

    @Override
    public JsonSchema execute(Property property, SwaggerContext<Swagger> swaggerContext) {
        if(null!=property){
            BiFunction<Property,SwaggerContext<Swagger>,JsonSchema> biFunction = propertyHandlers.get(property.getClass());
            if(null!=biFunction){
                return biFunction.apply(property,swaggerContext);
            }
        }
        return null;
    }

    /**
     * Ties each supported concrete property class to the static builder below that handles it.
     * Each builder casts the property to that class, which holds because the table calls a builder
     * only on an exact class match.
     */
    private enum TypedProperty{

        /**
         * ARRAY and REF go back through ParserAdaptFactory under ArrayProperty.class and
         * RefProperty.class, which TypedAdapt pairs with ArrayPropertyParserAdapt and
         * RefPropertyParserAdapt.
         */
        ARRAY(ArrayProperty.class,(property, context)->arraySchema(property,context)),
        REF(RefProperty.class,(property, context)->refSchema(property,context)),
        STRING(StringProperty.class,(property, context)->stringSchema(property,context)),
        BOOLEAN(BooleanProperty.class,(property, context)->booleanSchema(property,context)),
        DATETIME(DateTimeProperty.class,(property, context)->dateTimeSchema(property,context)),
        /**
         * Integer and long properties both become LONG, and decimal, double and float all become
         * BIG_DECIMAL, so the schema keeps no width difference between them.
         */
        INTEGER(IntegerProperty.class,(property, context)->integerSchema(property,context)),
        LONG(LongProperty.class,(property, context)->longSchema(property,context)),
        DECIMAL(DecimalProperty.class,(property, context)->decimalSchema(property,context)),
        DOUBLE(DoubleProperty.class,(property, context)->doubleSchema(property,context)),
        FLOAT(FloatProperty.class,(property, context)->floatSchema(property,context))

        ;
        private Class<? extends Property> klass;
        private BiFunction<Property,SwaggerContext<Swagger>,JsonSchema> biFunction;

        TypedProperty(Class<? extends Property> klass,BiFunction<Property,SwaggerContext<Swagger>,JsonSchema> biFunction){
            this.klass=klass;
            this.biFunction=biFunction;
        }

        public Class<? extends Property> getKlass() {
            return klass;
        }

        public BiFunction<Property, SwaggerContext<Swagger>, JsonSchema> getFunction() {
            return biFunction;
        }


    }


    private static JsonSchema arraySchema(Property property,SwaggerContext<Swagger> appContext){
        return ParserAdaptFactory.execute(ArrayProperty.class,property,appContext);
    }

    private static JsonSchema refSchema(Property property,SwaggerContext<Swagger> appContext){
        return ParserAdaptFactory.execute(RefProperty.class,property,appContext);
    }

    /**
     * String validation copies required, widens the Integer length limits to Long while keeping
     * null as null, and copies enum values only when the list is non-empty. For maxLength 50 and
     * no minLength, the validation gets 50L and null, and an empty enum list leaves enums unset.
     */
    private static JsonSchema stringSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.STRING);
        JsonSchema.Validation validation = new JsonSchema.Validation();
        StringProperty stringProperty=(StringProperty)property;
        validation.setRequired(stringProperty.getRequired());
        validation.setMaxLength(null==stringProperty.getMaxLength()?null:stringProperty.getMaxLength().longValue());
        validation.setMinLength(null==stringProperty.getMinLength()?null:stringProperty.getMinLength().longValue());
        if(null!=stringProperty.getEnum()&&!stringProperty.getEnum().isEmpty()){
            validation.setEnums(stringProperty.getEnum().toArray(new String[stringProperty.getEnum().size()]));
        }
        jsonSchema.setValidation(validation);
        return jsonSchema;
    }

    /**
     * Booleans keep only the required flag.
     */
    private static JsonSchema booleanSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BOOLEAN);
        JsonSchema.Validation validation = new JsonSchema.Validation();
        validation.setRequired(property.getRequired());
        jsonSchema.setValidation(validation);
        return jsonSchema;
    }

    /**
     * Date-time properties become LOCAL_DATE_TIME, and only the required flag is copied into their
     * validation.
     */
    private static JsonSchema dateTimeSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LOCAL_DATE_TIME);
        JsonSchema.Validation validation = new JsonSchema.Validation();
        validation.setRequired(property.getRequired());
        jsonSchema.setValidation(validation);
        return jsonSchema;
    }

    private static JsonSchema integerSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LONG);
        jsonSchema.setValidation(numberValidation((IntegerProperty) property));
        return jsonSchema;
    }

    private static JsonSchema longSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LONG);
        jsonSchema.setValidation(numberValidation((LongProperty) property));
        return jsonSchema;
    }

    private static JsonSchema decimalSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((DecimalProperty) property));
        return jsonSchema;
    }

    private static JsonSchema doubleSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((DoubleProperty) property));
        return jsonSchema;
    }

    private static JsonSchema floatSchema(Property property,SwaggerContext<Swagger> appContext){
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((FloatProperty) property));
        return jsonSchema;
    }

    /**
     * Shared starting point for every scalar builder: a schema from the no-argument constructor,
     * with the given type name and the array flag off.
     */
    private static JsonSchema toDefaultJsonSchema(ValueType type){
        JsonSchema jsonSchema = new JsonSchema();
        jsonSchema.setType(type.name());
        jsonSchema.setArray(false);
        return jsonSchema;
    }

    /**
     * Copies only required, maximum and minimum from the numeric property, storing the bounds
     * exactly as the property returns them.
     */
    private static JsonSchema.Validation numberValidation(AbstractNumericProperty property){
        JsonSchema.Validation validation = new JsonSchema.Validation();
        validation.setRequired(property.getRequired());
        validation.setMaximum(property.getMaximum());
        validation.setMinimum(property.getMinimum());
        return validation;
    }
}
