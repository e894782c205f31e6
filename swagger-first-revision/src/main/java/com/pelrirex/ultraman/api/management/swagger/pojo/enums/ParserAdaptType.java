/*
 * Links each Swagger model class handled by the parser to the single adapt instance that converts
 * it. Each instance is created once when the enum loads and is shared by every lookup, so the
 * adapts keep no per-call state and take everything from their arguments and the SwaggerContext.
 * Adapts reached through ParserAdaptFactory by class come from these pairings.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.enums;

import com.pelrirex.ultraman.api.management.swagger.executor.OperationParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.ParameterParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.PathParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.ResponseParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.SwaggerParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.model.ArrayModelParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.model.ModelImplParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.model.RefModeParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.parameter.AttributeParameterParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.property.ArrayPropertyParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.property.PropertyParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.property.RefPropertyParserAdapt;

import io.swagger.models.ArrayModel;
import io.swagger.models.ModelImpl;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.RefModel;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;

/**
 * 当前adapt的类型
 */
public enum ParserAdaptType {
    SWAGGER(Swagger.class, new SwaggerParserAdapt()),
    PATH(Path.class, new PathParserAdapt()),
    OPERATION(Operation.class, new OperationParserAdapt()),
    PARAMETER(Parameter.class, new ParameterParserAdapt()),
    RESPONSE(Response.class, new ResponseParserAdapt()),
    /**
     * The parameter adapt here receives serializable parameters and builds Attribute objects from
     * them.
     */
    ATTRIBUTE(AbstractSerializableParameter.class, new AttributeParameterParserAdapt()),

    // model
    MODEL_IMPL(ModelImpl.class, new ModelImplParserAdapt()),
    ARRAY_MODEL(ArrayModel.class, new ArrayModelParserAdapt()),
    /**
     * Model entries are what the $ref property adapt reaches when it converts a found definition
     * by its model class.
     */
    REF_MODEL(RefModel.class, new RefModeParserAdapt()),
    // property
    PROPERTY(Property.class, new PropertyParserAdapt()),
    /**
     * PropertyParserAdapt requests the adapts for RefProperty.class and ArrayProperty.class by
     * these exact classes, so these two entries serve its $ref and array handlers, while PROPERTY
     * handles every other property.
     */
    REF_PROPERTY(RefProperty.class, new RefPropertyParserAdapt()),
    ARRAY_PROPERTY(ArrayProperty.class, new ArrayPropertyParserAdapt());

    /**
     * adapt的类型
     */
    private Class<?> type;

    /**
     * 执行对象
     */
    private ParserAdapt adapt;

    ParserAdaptType(Class<?> type, ParserAdapt adapt) {
        this.type = type;
        this.adapt = adapt;
    }

    public Class<?> getType() {
        return type;
    }

    public ParserAdapt getAdapt() {
        return adapt;
    }
}
