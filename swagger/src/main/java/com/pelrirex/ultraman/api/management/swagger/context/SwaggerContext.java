/*
 * Holds the state that the parser adapters share during one parse: the template code, the spec
 * version, the parsed source object, and a map of schema references seen so far. A reference is
 * first stored with a placeholder through prepareAdd, then replaced or dropped by finishAdd once
 * it is parsed. getReference returns whatever is mapped, placeholder included. clearUnFinished
 * removes placeholders left behind.
 */
package com.pelrirex.ultraman.api.management.swagger.context;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.pojo.UnFinishJsonSchema;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.SupportVersion;

import java.util.HashMap;
import java.util.Map;

public class SwaggerContext<T> {

    private SupportVersion supportVersion;
    private String templateCode;
    private T origin;
    /**
     * Keyed by reference string; a value is either a finished schema or an UnFinishJsonSchema
     * placeholder.
     */
    private Map<String, JsonSchema> foundReference;

    public SwaggerContext(String templateCode, SupportVersion supportVersion, T origin) {
        this.templateCode = templateCode;
        this.supportVersion = supportVersion;
        this.origin = origin;
        this.foundReference = new HashMap<>();
    }

    public SupportVersion getSupportVersion() {
        return supportVersion;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public T getOrigin() {
        return origin;
    }

    public void clearUnFinished() {
        Map<String, JsonSchema> finished = new HashMap<>();
        foundReference.entrySet().stream()
                .filter(e -> !e.getValue().getClass().equals(UnFinishJsonSchema.class))
                .forEach(s -> finished.put(s.getKey(), s.getValue()));
        foundReference.clear();
        foundReference = finished;
    }

    public JsonSchema prepareAdd(String ref) {
        // Returns the value the ref had before, or null if it was not yet mapped.
        return foundReference.put(ref, new UnFinishJsonSchema());
    }

    /**
     * Replaces the placeholder with the parsed schema. A null schema drops the placeholder, so a
     * ref that gave no schema is not taken for a cycle by the next reference.
     */
    public JsonSchema finishAdd(String ref, JsonSchema jsonSchema) {
        return null == jsonSchema ? foundReference.remove(ref) : foundReference.put(ref, jsonSchema);
    }

    public JsonSchema getReference(String ref) {
        return foundReference.get(ref);
    }
}
