/*
 * Turns a serializable Swagger parameter into an Attribute by copying its name as the key and its
 * required flag, and mapping its type string to a ValueType; the context argument is not read.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.parameter;

import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;

import io.swagger.models.parameters.AbstractSerializableParameter;

/**
 * 属性转换
 */
public class AttributeParameterParserAdapt implements ParserAdapt<AbstractSerializableParameter<?>, Attribute> {

    @Override
    public Attribute execute(AbstractSerializableParameter<?> parameter, SwaggerContext swaggerContext) {
        Attribute attribute = new Attribute();
        attribute.setKey(parameter.getName());
        attribute.setRequired(parameter.getRequired());
        // The parameter's raw type code goes to ValueType.codeToEnum unchanged, so what an
        // unmatched code becomes is decided there.
        attribute.setType(ValueType.codeToEnum(parameter.getType()));
        return attribute;
    }

}
