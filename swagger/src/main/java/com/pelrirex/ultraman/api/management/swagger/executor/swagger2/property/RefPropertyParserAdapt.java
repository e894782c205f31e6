/*
 * Resolves a reference property to the schema of its named definition and caches each resolved
 * schema in the context so later references reuse it. On a cache miss, prepareAdd marks the name
 * as in progress, the definition is parsed by its runtime class, and finishAdd stores the result.
 * Meeting an in-progress entry means the definition refers back to itself. For example, if A
 * references B and B references A, parsing A reaches A's unfinished entry while still inside B,
 * and the parse fails.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.UnFinishJsonSchema;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.models.Model;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;

public class RefPropertyParserAdapt implements ParserAdapt<Property, JsonSchema> {
	@Override
	public JsonSchema execute(Property property, SwaggerContext<Swagger> swaggerContext) {
		RefProperty refProperty = (RefProperty) property;
		if (null != refProperty) {
			String ref = refProperty.getSimpleRef();
			if (null != ref) {
				JsonSchema jsonSchema = swaggerContext.getReference(ref);
				if (null == jsonSchema) {
					swaggerContext.prepareAdd(ref);
					Model model = swaggerContext.getOrigin().getDefinitions().get(ref);
					if (null != model) {
						jsonSchema = ParserAdaptFactory.execute(model.getClass(), model, swaggerContext);
					}
					// A missing definition or a null result drops the placeholder, so nothing is
					// cached for this ref and null is returned.
					swaggerContext.finishAdd(ref, jsonSchema);
				} else if (jsonSchema.getClass().equals(UnFinishJsonSchema.class)) {
					// Unfinished entries are cleared before throwing, so the context keeps no
					// in-progress markers after the failed parse.
					swaggerContext.clearUnFinished();
					throw new SwaggerParserException(String.format("cycle reference use, ref : %s", ref));
				}
				// Each reference gets its own copy carrying its own required flag.
				return null == jsonSchema ? null : JsonSchemaUtils.withRequired(jsonSchema, refProperty.getRequired());
			}
		}
		return null;
	}
}
