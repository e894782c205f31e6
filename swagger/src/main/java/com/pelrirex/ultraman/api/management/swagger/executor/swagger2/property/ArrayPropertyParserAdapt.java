/*
 * Converts a Swagger array property into a JsonSchema flagged as an array, which takes its element
 * type and properties from the parsed items property.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Swagger;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.Property;

/**
 * Parses an array property's items type as a property and returns an array schema of that type
 * and properties.
 */
public class ArrayPropertyParserAdapt implements ParserAdapt<ArrayProperty, JsonSchema> {
    @Override
    public JsonSchema execute(ArrayProperty property, SwaggerContext<Swagger> appContext) {
        if(null!=property){
            Property items=property.getItems();
            if(null!=items){
                JsonSchema schema = new JsonSchema(true);
                schema.setArray(true);
                // The required flag comes from the array property itself, not from its items.
                schema.setValidation(new JsonSchema.Validation(property.getRequired()));
                // OBJECT is the fallback type: if the items parse to null, the array schema is
                // still returned with this type and no properties.
                schema.setType(ValueType.OBJECT.name());
                JsonSchema item = ParserAdaptFactory.execute(Property.class,items,appContext);
                if(null!=item){
                    // For IntegerProperty items the item schema type is LONG, so the array schema
                    // becomes an array of LONG.
                    schema.setType(item.getType());
                    schema.setProperties(item.getProperties());
                }
                return schema;
            }
        }
        return null;
    }
}
