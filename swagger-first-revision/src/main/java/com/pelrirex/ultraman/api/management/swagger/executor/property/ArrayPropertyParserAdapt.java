package com.pelrirex.ultraman.api.management.swagger.executor.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.Property;

/**
 * 数组类型
 */
public class ArrayPropertyParserAdapt implements ParserAdapt<ArrayProperty, JsonSchema> {

    /**
     * Returns null when the property or its item definition is absent, so an array with no item
     * type yields no schema.
     */
    @Override
    public JsonSchema execute(ArrayProperty property, SwaggerContext swaggerContext) {
        if (null != property) {
            Property items = property.getItems();
            if (null != items) {
                JsonSchema result = new JsonSchema(true);

                result.setArray(true);
                result.setValidation(new JsonSchema.Validation(property.getRequired()));
                result.setType(ValueType.OBJECT.name());

                // 数组属性
                ParserAdapt adapt = ParserAdaptFactory.getAdapt(Property.class);
                // Items go back through the generic Property adapt, which picks a handler by the
                // item's class, so an array of arrays recurses into this adapt again. The array
                // schema takes the item's type and properties.
                JsonSchema arrayJsonSchema = (JsonSchema) adapt.execute(items, swaggerContext);
                if (null != arrayJsonSchema) {
                    result.setType(arrayJsonSchema.getType());
                    result.setProperties(arrayJsonSchema.getProperties());
                }
                return result;
            }
        }

        return null;
    }
}
