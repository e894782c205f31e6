package com.pelrirex.ultraman.api.management.swagger.executor.parameter;

import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;

import io.swagger.models.parameters.AbstractSerializableParameter;

public class AttributeParameterParserAdapt implements ParserAdapt<AbstractSerializableParameter<?>, Attribute> {
    @Override
    public Attribute execute(AbstractSerializableParameter<?> target, SwaggerContext swaggerContext) {
        Attribute target_ = new Attribute();
        target_.setKey(target.getName());
        target_.setRequired(target.getRequired());
        target_.setType(ValueType.codeToEnum(target.getType()));
        target_.setDefaultValue(target.getDefaultValue());
        return target_;
    }
}
