/*
 * Maps each Swagger model class this parser handles to the adapter that converts it. One adapter
 * instance is built per constant when the enum loads, and it is reused for every later parse. The
 * entries cover the document, paths, operations, parameters and responses, the three model kinds
 * and the three property kinds. Property adapters call ParserAdaptFactory with Property.class,
 * ArrayProperty.class or RefProperty.class, and reference adapters pass a definition's runtime
 * class, so each of these classes needs its own constant here.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.enums;

import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.OperationParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParameterParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.PathParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ResponseParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.SwaggerParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model.ArrayModelParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model.ModelImplParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model.RefModeParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property.ArrayPropertyParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property.PropertyParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property.RefPropertyParserAdapt;

import io.swagger.models.ArrayModel;
import io.swagger.models.ModelImpl;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.RefModel;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;

/**
 * Pairs each Swagger model class with the adapter that parses it; getType() and
 * getAdapt() expose the pairing.
 */
public enum TypedAdapt {
    SWAGGER(Swagger.class,new SwaggerParserAdapt()),
    PATH(Path.class,new PathParserAdapt()),
    OPERATION(Operation.class,new OperationParserAdapt()),
    PARAMETER(Parameter.class,new ParameterParserAdapt()),
    RESPONSE(Response.class,new ResponseParserAdapt()),
    MODEL_IMPL(ModelImpl.class,new ModelImplParserAdapt()),
    ARRAY_MODEL(ArrayModel.class,new ArrayModelParserAdapt()),
    REF_MODEL(RefModel.class,new RefModeParserAdapt()),
    /**
     * Property.class goes to PropertyParserAdapt, which picks a builder by the property's exact
     * class and sends array and reference properties back through the factory to the two entries
     * below.
     */
    PROPERTY(Property.class,new PropertyParserAdapt()),
    REF_PROPERTY(RefProperty.class,new RefPropertyParserAdapt()),
    ARRAY_PROPERTY(ArrayProperty.class,new ArrayPropertyParserAdapt()),

    ;

    private Class<?> type;
    private ParserAdapt adapt;

    TypedAdapt(Class<?> type, ParserAdapt adapt){
        this.type=type;
        this.adapt=adapt;
    }

    public Class<?> getType() {
        return type;
    }

    public ParserAdapt getAdapt() {
        return adapt;
    }
}
