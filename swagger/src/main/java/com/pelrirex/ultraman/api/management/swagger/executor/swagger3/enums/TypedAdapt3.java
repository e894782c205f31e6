/*
 * Registry that pairs each swagger 3 model class with the adapter that converts it, from the whole
 * OpenAPI document through paths, operations, parameters, request bodies and responses down to
 * each kind of schema. The schema adapters hand a runtime model class to
 * ParserAdaptFactory.execute to move on to the next adapter. SCHEMA is bound to the base Schema
 * class, while each subclass such as ArraySchema or MapSchema has its own constant and its own
 * adapter. Every constant builds its adapter when the enum class loads, in declaration order.
 * UN_SUPPORT_SCHEMA carries neither a class nor an adapter.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.enums;

import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.OperationParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParameterParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.PathParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.RequestParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ResponseParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.SwaggerParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.SchemaParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.ArraySchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.BooleanSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.ComposedSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.DateTimeSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.IntegerSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.MapSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.NumberSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.ObjectSchemaAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl.StringSchemaAdapt;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.DateTimeSchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.MapSchema;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponses;

/**
 * 适配器枚举类
 *
 */
public enum TypedAdapt3 {
    /** swagger解析适配器 */
    SWAGGER(OpenAPI.class, new SwaggerParserAdapt3()),
    /** paths解析适配器 */
    PATH(Paths.class, new PathParserAdapt3()),
    /** operation解析适配器 */
    OPERATION(Operation.class, new OperationParserAdapt3()),
    /** parameter解析适配器 */
    PARAMETER(Parameter.class, new ParameterParserAdapt3()),
    /** request解析适配器 */
    REQUEST(RequestBody.class, new RequestParserAdapt3()),
    /** response解析适配器 */
    RESPONSE(ApiResponses.class, new ResponseParserAdapt3()),
    /** schema解析适配器 */
    SCHEMA(Schema.class, new SchemaParserAdapt()),
    /** array schema适配器 */
    ARRAY_SCHEMA(ArraySchema.class, new ArraySchemaAdapt()),
    /** object schema适配器 */
    OBJECT_SCHEMA(ObjectSchema.class, new ObjectSchemaAdapt()),
    /** string schema适配器 */
    STRING_SCHEMA(StringSchema.class, new StringSchemaAdapt()),
    /** boolean schema适配器 */
    BOOLEAN_SCHEMA(BooleanSchema.class, new BooleanSchemaAdapt()),
    /** date time schema适配器 */
    DATETIME_SCHEMA(DateTimeSchema.class, new DateTimeSchemaAdapt()),
    /** number schema适配器 */
    NUMBER_SCHEMA(NumberSchema.class, new NumberSchemaAdapt()),
    /** integer schema适配器 */
    INTEGER_SCHEMA(IntegerSchema.class, new IntegerSchemaAdapt()),
    /** map schema适配器 */
    MAP_SCHEMA(MapSchema.class, new MapSchemaAdapt()),
    /** 联合schema适配器 */
    COMPOSED_SCHEMA(ComposedSchema.class, new ComposedSchemaAdapt()),
    /** 未支持的类型 schema适配器 */
    UN_SUPPORT_SCHEMA(null, null);

    /**
     * The swagger model class this constant converts; it is null only for UN_SUPPORT_SCHEMA, so
     * code that compares a class against these constants must allow for a null type.
     */
    private Class<?> type;
    /**
     * One adapter instance is built when the enum loads and is shared by every parse through this
     * constant; the adapters keep all parse state in the SwaggerContext argument.
     */
    private ParserAdapt3 adapt;

    /**
     * Both arguments are stored without checks, and UN_SUPPORT_SCHEMA is the only constant that
     * passes null for both; an adapter constructor that throws would make loading the whole enum
     * fail.
     */
    TypedAdapt3(Class<?> clazz, ParserAdapt3 adapt3){
        this.type = clazz;
        this.adapt = adapt3;
    }

    /**
     * Returns the class given at construction, or null for UN_SUPPORT_SCHEMA.
     */
    public Class<?> getType() {
        return type;
    }

    /**
     * Returns the shared adapter; for UN_SUPPORT_SCHEMA it is null, so calling execute on it would
     * throw a NullPointerException.
     */
    public ParserAdapt3 getAdapt() {
        return adapt;
    }
}
