package com.pelrirex.ultraman.api.management.swagger.utils;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;

import io.swagger.v3.oas.models.media.Schema;

public class JsonSchemaUtils {

    public static JsonSchema generateSchema(ValueType valueType, Schema schema) {
        JsonSchema result = new JsonSchema();
        result.setType(valueType.name());
        JsonSchema.Validation validation = new JsonSchema.Validation();
        validation.setDefaultValue(schema.getDefault());
        if(null != schema.getMinLength()) {
            validation.setMinLength(schema.getMinLength().longValue());
        }
        if(null != schema.getMaxLength()) {
            validation.setMaxLength(schema.getMaxLength().longValue());
        }
        if(null != schema.getMaximum()) {
            validation.setMaximum(schema.getMaximum());
        }
        if(null != schema.getMinimum()) {
            validation.setMinimum(schema.getMinimum());
        }
        result.setValidation(validation);
        return result;
    }

    /**
     * A new schema flagged as an array of the item's type, so a cached reference that the item
     * may be is not flagged too.
     */
    public static JsonSchema arrayOf(JsonSchema item) {
        JsonSchema result = new JsonSchema();
        result.setType(item.getType());
        result.setValidation(item.getValidation());
        result.setProperties(item.getProperties());
        result.setArray(true);
        return result;
    }

    /**
     * A copy of a cached schema whose own validation carries the given required flag, so the
     * cached schema and its other references keep theirs.
     */
    public static JsonSchema withRequired(JsonSchema schema, Boolean required) {
        JsonSchema result = new JsonSchema();
        result.setType(schema.getType());
        result.setArray(schema.isArray());
        result.setProperties(schema.getProperties());
        JsonSchema.Validation validation = new JsonSchema.Validation(required);
        if (null != schema.getValidation()) {
            validation.setDefaultValue(schema.getValidation().getDefaultValue());
            validation.setMinLength(schema.getValidation().getMinLength());
            validation.setMaxLength(schema.getValidation().getMaxLength());
            validation.setMinimum(schema.getValidation().getMinimum());
            validation.setMaximum(schema.getValidation().getMaximum());
            validation.setEnums(schema.getValidation().getEnums());
        }
        result.setValidation(validation);
        return result;
    }



}
