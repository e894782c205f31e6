/*
 * Converts one serializable Swagger parameter into an Attribute by copying its name, required
 * flag, declared type and default value onto it.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.parameter;

import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;

import io.swagger.models.parameters.AbstractSerializableParameter;

public class AttributeParameterParserAdapt implements ParserAdapt<AbstractSerializableParameter<?>, Attribute> {
    @Override
    public Attribute execute(AbstractSerializableParameter<?> parameter, SwaggerContext swaggerContext) {
        Attribute attribute = new Attribute();
        attribute.setKey(parameter.getName());
        attribute.setRequired(parameter.getRequired());
        // Only the parameter's type code is mapped to a ValueType here; format and item details
        // are not consulted.
        attribute.setType(ValueType.codeToEnum(parameter.getType()));
        // The default value is passed through as the parameter gives it, without conversion to the
        // mapped type.
        attribute.setDefaultValue(parameter.getDefaultValue());
        return attribute;
    }
}
