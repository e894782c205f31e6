/*
 * Marker subtype of JsonSchema that adds no fields or behaviour of its own.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;

public class UnFinishJsonSchema extends JsonSchema {

}
