/*
 * Converts a Swagger Property into a JsonSchema by choosing a handler from the property's runtime
 * class. A static map, filled once from the TypedProperty enum, links each supported property
 * class to a static schema method. Scalar handlers build a non-array schema with a ValueType name
 * and a Validation that carries required, length, enum or numeric bounds. Array and $ref
 * properties are passed on to the adapts that ParserAdaptFactory returns for their classes, and
 * the array adapt calls back here for its items. Unsupported or null input yields null.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * 属性转换
 */
public class PropertyParserAdapt implements ParserAdapt<Property, JsonSchema> {

    /**
     * 对应的adapt的Map
     */
    private static Map<Class<? extends Property>, BiFunction<Property, SwaggerContext, JsonSchema>> propertyHandlers
            = new HashMap<>();

    /**
     * Each constant pairs a property class with the lambda that handles it, and the static block
     * copies all ten pairs into propertyHandlers. Supporting a new property type means adding one
     * constant here and a matching schema method.
     */
    private enum TypedProperty {
        ARRAY(ArrayProperty.class, (property, swagger) -> {
            return arraySchema(property, swagger);
        }),
        REF(RefProperty.class, (property, swagger) -> {
            return refSchema(property, swagger);
        }),
        STRING(StringProperty.class, (property, swagger) -> {
            return stringSchema(property, swagger);
        }),
        BOOLEAN(BooleanProperty.class, (property, swagger) -> {
            return booleanSchema(property, swagger);
        }),
        DATETIME(DateTimeProperty.class, (property, swagger) -> {
            return dateTimeSchema(property, swagger);
        }),
        INTEGER(IntegerProperty.class, (property, swagger) -> {
            return integerSchema(property, swagger);
        }),
        LONG(LongProperty.class, (property, swagger) -> {
            return longSchema(property, swagger);
        }),
        DECIMAL(DecimalProperty.class, (property, swagger) -> {
            return decimalSchema(property, swagger);
        }),
        DOUBLE(DoubleProperty.class, (property, swagger) -> {
            return doubleSchema(property, swagger);
        }),
        FLOAT(FloatProperty.class, (property, swagger) -> {
            return floatSchema(property, swagger);
        });

        private Class<? extends Property> klass;
        private BiFunction<Property, SwaggerContext, JsonSchema> biFunction;

        TypedProperty(Class<? extends Property> klass, BiFunction<Property, SwaggerContext, JsonSchema> biFunction) {
            this.klass = klass;
            this.biFunction = biFunction;
        }

        public Class<? extends Property> getKlass() {
            return klass;
        }

        public BiFunction<Property, SwaggerContext, JsonSchema> getFunction() {
            return biFunction;
        }
    }

    static {
        // 规则map
        Arrays.stream(TypedProperty.values()).forEach(typedProperty -> {
            // Every class appears once in the enum, so no entry overwrites another; a repeated
            // class would silently replace the earlier handler.
            propertyHandlers.put(typedProperty.getKlass(), typedProperty.getFunction());
        });
    }

    @Override
    public JsonSchema execute(Property property, SwaggerContext swaggerContext) {
        if (null != property) {
            // The lookup uses the exact runtime class, so a subclass of a listed type, or any
            // Property type not in the enum, finds no handler and the method returns null.
            BiFunction<Property, SwaggerContext, JsonSchema> biFunction = propertyHandlers.get(property.getClass());
            if (null != biFunction) {
                return biFunction.apply(property, swaggerContext);
            }
        }

        // Callers such as the array adapt check for null and keep their defaults.
        return null;
    }

    /**
     * 数组类型
     *
     * @family 数组类型
     */
    private static JsonSchema arraySchema(Property property, SwaggerContext swaggerContext) {
        // The ArrayProperty adapt walks the item property back through execute here, so nested
        // arrays recurse between the two classes.
        return (JsonSchema) ParserAdaptFactory.getAdapt(ArrayProperty.class).execute(property, swaggerContext);
    }

    /**
     * $ref类型
     *
     * @family 复杂类型
     */
    private static JsonSchema refSchema(Property property, SwaggerContext swaggerContext) {
        // Resolution of the referenced definition happens in the adapt returned for
        // RefProperty.class.
        return (JsonSchema) ParserAdaptFactory.getAdapt(RefProperty.class).execute(property, swaggerContext);
    }

    /**
     * 字符串类型
     *
     * @family 基础类型
     */
    private static JsonSchema stringSchema(Property property, SwaggerContext swaggerContext) {
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.STRING);
        JsonSchema.Validation validation = new JsonSchema.Validation();

        // The cast holds because this method is reached only through the STRING entry, keyed on
        // StringProperty.
        StringProperty stringProperty = (StringProperty) property;

        validation.setRequired(stringProperty.getRequired());
        // Swagger's Integer lengths are widened to long while null stays null, so an unset bound
        // stays unset rather than becoming 0.
        validation.setMaxLength(null == stringProperty.getMaxLength() ? null : stringProperty.getMaxLength().longValue());
        validation.setMinLength(null == stringProperty.getMinLength() ? null : stringProperty.getMinLength().longValue());

        // An empty enum list is treated like a missing one, leaving enums unset instead of an
        // empty array.
        if (null != stringProperty.getEnum() && !stringProperty.getEnum().isEmpty()) {
            validation.setEnums(stringProperty.getEnum().toArray(new String[stringProperty.getEnum().size()]));
        }
        jsonSchema.setValidation(validation);
        return jsonSchema;
    }

    /**
     * 布尔类型
     *
     * @family 基础类型
     */
    private static JsonSchema booleanSchema(Property property, SwaggerContext swaggerContext) {
        // Boolean and date-time schemas carry only the required flag, as these properties bring no
        // bounds here.
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BOOLEAN);
        JsonSchema.Validation validation = new JsonSchema.Validation();

        validation.setRequired(property.getRequired());
        jsonSchema.setValidation(validation);

        return jsonSchema;
    }

    /**
     * 日期类型
     *
     * @family 基础类型
     */
    private static JsonSchema dateTimeSchema(Property property, SwaggerContext swaggerContext) {
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LOCAL_DATE_TIME);
        JsonSchema.Validation validation = new JsonSchema.Validation();

        validation.setRequired(property.getRequired());
        jsonSchema.setValidation(validation);

        return jsonSchema;
    }

    /**
     * 整型
     *
     * @family 数字类型
     */
    private static JsonSchema integerSchema(Property property, SwaggerContext swaggerContext) {
        // Integers share the LONG value type with longs, so both reach the same schema type and
        // differ only in the property class cast below.
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LONG);
        jsonSchema.setValidation(numberValidation((IntegerProperty) property));
        return jsonSchema;
    }

    /**
     * 长整型
     *
     * @family 数字类型
     */
    private static JsonSchema longSchema(Property property, SwaggerContext swaggerContext) {
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.LONG);
        jsonSchema.setValidation(numberValidation((LongProperty) property));
        return jsonSchema;
    }

    /**
     * decimal类型
     *
     * @family 数字类型
     */
    private static JsonSchema decimalSchema(Property property, SwaggerContext swaggerContext) {
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((DecimalProperty) property));
        return jsonSchema;
    }

    /**
     * double类型
     *
     * @family 数字类型
     */
    private static JsonSchema doubleSchema(Property property, SwaggerContext swaggerContext) {
        // Double, float and decimal all map to BIG_DECIMAL, giving one schema type for every
        // non-integer number.
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((DoubleProperty) property));
        return jsonSchema;
    }

    /**
     * float类型
     *
     * @family 数字类型
     */
    private static JsonSchema floatSchema(Property property, SwaggerContext swaggerContext) {
        JsonSchema jsonSchema = toDefaultJsonSchema(ValueType.BIG_DECIMAL);
        jsonSchema.setValidation(numberValidation((FloatProperty) property));
        return jsonSchema;
    }

    /**
     * 默认的jsonSchema
     */
    private static JsonSchema toDefaultJsonSchema(ValueType valueType) {
        JsonSchema jsonSchema = new JsonSchema();
        jsonSchema.setType(valueType.name());
        // Scalar schemas are always marked non-array; only the array adapt sets array to true.
        jsonSchema.setArray(false);
        return jsonSchema;
    }

    /**
     * 数字类型数据Validation转换
     */
    private static JsonSchema.Validation numberValidation(AbstractNumericProperty numericProperty) {
        JsonSchema.Validation validation = new JsonSchema.Validation();

        validation.setRequired(numericProperty.getRequired());
        // Maximum and minimum are copied as given, with no exclusive flags or multipleOf carried
        // over.
        validation.setMaximum(numericProperty.getMaximum());
        validation.setMinimum(numericProperty.getMinimum());
        return validation;
    }

}
