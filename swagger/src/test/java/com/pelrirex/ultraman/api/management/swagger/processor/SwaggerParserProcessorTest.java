/*
 * End-to-end tests for `SwaggerParserProcessor`. A local HTTP server returns classpath resources
 * only to requests that carry "Authorization: Bearer t". The processor is run against a Swagger 2
 * JSON and an OpenAPI 3 YAML, and the tests check the converted API details, the error map, and
 * the URL and failure rules. The server is shared static state: it is started once before all
 * tests and stopped after them. `preview` builds each request with that header, asserts the error
 * map and indexes the results by api code.
 */
package com.pelrirex.ultraman.api.management.swagger.processor;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.SupportVersion;
import com.pelrirex.ultraman.api.management.swagger.pojo.req.SwaggerURI;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class SwaggerParserProcessorTest {

    private static HttpServer server;

    /** Serves the test documents, only to requests that carry the header auth. */
    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // `getAddress().getPort()`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = new byte[0];
            // Requests with any other header, or none, keep the empty body, which becomes a 401
            // below.
            if ("Bearer t".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                // The request path is used as the resource name, so "/swagger2.json" loads the
                // resource of that name from the classpath root.
                try (InputStream in = SwaggerParserProcessorTest.class.getResourceAsStream(ex.getRequestURI().getPath())) {
                    body = in.readAllBytes();
                }
            }
            // A length of -1 sends no body, so refused requests get a 401 with an empty response;
            // an empty resource would be answered the same way.
            ex.sendResponseHeaders(body.length > 0 ? 200 : 401, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response so the reader's request completes.
            ex.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * `toMap` throws on a duplicate key, so every returned operation must have a distinct api
     * code.
     */
    private static Map<String, ApiDetails> preview(String doc, SupportVersion version, Map<String, String> errors) {
        SwaggerPreviewRsp rsp = new SwaggerParserProcessor().processing(new SwaggerURI(
                "http://127.0.0.1:" + server.getAddress().getPort() + doc, "tpl",
                Collections.singletonMap("Authorization", "Bearer t"), version));
        // The comparison is exact: an extra or missing failed API, or a different message, fails
        // the test.
        assertEquals(errors, rsp.getErrorApis());
        return rsp.getApiDetailsList().stream().collect(Collectors.toMap(ApiDetails::getApiCode, Function.identity()));
    }

    private static void assertAttribute(Attribute attribute, String key, ValueType type, boolean required) {
        assertEquals(key, attribute.getKey());
        assertEquals(type, attribute.getType());
        assertEquals(required, attribute.getRequired());
    }

    private static void assertSchema(JsonSchema schema, ValueType type, boolean array) {
        // The schema type is a String, so it is compared with the enum's name.
        assertEquals(type.name(), schema.getType());
        assertEquals(array, schema.isArray());
    }

    /** The Pet definition: scalars, a nested ref, an array of refs and an array of strings. */
    private static void assertPet(JsonSchema pet, boolean array) {
        // The caller passes the array flag because the same Pet shape appears both as a list body
        // and as a single object.
        assertSchema(pet, ValueType.OBJECT, array);
        Map<String, JsonSchema> p = pet.getProperties();
        assertSchema(p.get("id"), ValueType.LONG, false);
        assertSchema(p.get("name"), ValueType.STRING, false);
        assertEquals(30L, p.get("name").getValidation().getMaxLength());
        assertSchema(p.get("born"), ValueType.LOCAL_DATE_TIME, false);
        assertSchema(p.get("category"), ValueType.OBJECT, false);
        assertSchema(p.get("tags"), ValueType.OBJECT, true);
        // The same key set for both shows that the array of references resolves to the same
        // definition as the single nested reference.
        assertEquals(p.get("category").getProperties().keySet(), p.get("tags").getProperties().keySet());
        assertSchema(p.get("tags").getProperties().get("id"), ValueType.LONG, false);
        assertSchema(p.get("photoUrls"), ValueType.STRING, true);
    }

    @Test
    void swagger2() {
        // `getNode` is expected to fail with a cycle message, leaving four details.
        Map<String, ApiDetails> apis = preview("/swagger2.json", SupportVersion.SWAGGER_2,
                Collections.singletonMap("getNode", "cycle reference use, ref : Node"));
        assertEquals(4, apis.size());

        ApiDetails list = apis.get("listPets");
        // The Swagger 2 url carries the "/v1" base path prefix, while the OpenAPI 3 url below does
        // not.
        assertEquals("/v1/pets", list.getUrl());
        assertEquals(Method.GET, list.getMethod());
        assertEquals("tpl", list.getTemplateCode());
        assertEquals("list pets", list.getApiDescription());
        assertAttribute(list.getParameters().get(0), "limit", ValueType.LONG, false);
        // 20 is boxed as an Integer, so the stored default must be an Integer for this to pass.
        assertEquals(20, list.getParameters().get(0).getDefaultValue());
        assertAttribute(list.getRequest().getHeaders().get(0), "X-Trace", ValueType.STRING, true);
        assertEquals(MediaType.JSON, list.getResponse().getMediaType());
        assertPet(list.getResponse().getBody(), true);
        assertTrue(list.getResponse().getBody().getProperties().get("name").getValidation().getRequired());

        ApiDetails create = apis.get("createPet");
        assertEquals(Method.POST, create.getMethod());
        assertEquals(MediaType.XML, create.getRequest().getMediaType());
        assertPet(create.getRequest().getBody(), false);
        assertTrue(create.getRequest().getBody().getValidation().getRequired());
        // Response headers are read from the create operation's response as attributes.
        assertAttribute(create.getResponse().getHeaders().get(0), "X-Id", ValueType.LONG, false);
        assertPet(create.getResponse().getBody(), false);

        ApiDetails get = apis.get("getPet");
        assertEquals("/v1/pets/{petId}", get.getUrl());
        assertAttribute(get.getPaths().get(0), "petId", ValueType.LONG, true);
        JsonSchema owner = get.getResponse().getBody();
        assertPet(owner.getProperties().get("pet"), false);
        // each reference keeps its own required flag; a missing definition referenced twice is no cycle
        assertTrue(owner.getProperties().get("pet").getValidation().getRequired());
        assertFalse(owner.getProperties().get("favorite").getValidation().getRequired());
        // This property is absent in the Swagger 2 result, while the OpenAPI 3 owner keeps it.
        assertFalse(owner.getProperties().containsKey("backupVet"));
        // produces, with neither a 200 nor a default response
        assertNull(apis.get("addNode").getResponse());
    }

    @Test
    void openApi3() {
        Map<String, ApiDetails> apis = preview("/openapi3.yaml", SupportVersion.SWAGGER_3,
                Collections.singletonMap("getNode", "cycle reference use, ref : Node"));
        assertEquals(4, apis.size());

        ApiDetails list = apis.get("listPets");
        // No base path is prefixed here, unlike "/v1/pets" above.
        assertEquals("/pets", list.getUrl());
        assertEquals(Method.GET, list.getMethod());
        assertEquals("tpl", list.getTemplateCode());
        assertEquals("list pets", list.getApiDescription());
        assertAttribute(list.getParameters().get(0), "limit", ValueType.LONG, false);
        assertEquals(20, list.getParameters().get(0).getDefaultValue());
        assertAttribute(list.getRequest().getHeaders().get(0), "X-Trace", ValueType.STRING, true);
        assertEquals(MediaType.JSON, list.getResponse().getMediaType());
        assertPet(list.getResponse().getBody(), true);

        ApiDetails create = apis.get("createPet");
        assertEquals(MediaType.XML, create.getRequest().getMediaType());
        JsonSchema pet = create.getRequest().getBody();
        assertPet(pet, false);
        assertTrue(pet.getValidation().getRequired());
        // a map schema keeps its declared properties; allOf members merge into one object
        assertSchema(pet.getProperties().get("labels").getProperties().get("lang"), ValueType.STRING, false);
        JsonSchema owner = create.getResponse().getBody();
        assertPet(owner.getProperties().get("pet"), false);
        // "since" is expected to map to `BIG_DECIMAL`.
        assertSchema(owner.getProperties().get("since"), ValueType.BIG_DECIMAL, false);
        assertTrue(owner.getProperties().containsKey("backupVet"));
        // media entries with no schema keep their media type and no body
        ApiDetails ping = apis.get("ping");
        assertEquals(MediaType.JSON, ping.getRequest().getMediaType());
        assertNull(ping.getRequest().getBody());
        assertEquals(MediaType.JSON, ping.getResponse().getMediaType());
        assertNull(ping.getResponse().getBody());

        // the Status component, once a parameter, is no cycle when Pet refers to it again
        ApiDetails update = apis.get("updatePet");
        assertEquals(Method.PUT, update.getMethod());
        assertAttribute(update.getPaths().get(0), "petId", ValueType.LONG, true);
        assertAttribute(update.getParameters().get(0), "status", ValueType.STRING, false);
        assertEquals(MediaType.JSON, update.getRequest().getMediaType());
        assertPet(update.getResponse().getBody(), false);
        // the request body's required flag stays off the Pet component's other uses
        assertNull(update.getResponse().getBody().getValidation());
        assertSchema(update.getResponse().getBody().getProperties().get("status"), ValueType.STRING, false);
    }

    @Test
    void urlRules() {
        // The empty, null and protocol-less urls all fail in `urlCheck` with the missed-params
        // status, before anything is fetched.
        for (String url : new String[]{"", null, "127.0.0.1/swagger2.json"}) {
            SwaggerParserException e = assertThrows(SwaggerParserException.class, () -> new SwaggerParserProcessor()
                    .processing(new SwaggerURI(url, "tpl", null, SupportVersion.SWAGGER_2)));
            assertEquals(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(), e.getCode());
        }
        assertThrows(SwaggerParserException.class, () -> new SwaggerParserProcessor().processing(null));
        // a location that gives no document (the server refuses requests without the auth)
        for (SupportVersion version : SupportVersion.values()) {
            SwaggerParserException e = assertThrows(SwaggerParserException.class, () -> new SwaggerParserProcessor().processing(new SwaggerURI(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/swagger2.json", "tpl", null, version)));
            assertEquals(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(), e.getCode());
        }
        // Both a "/" base and a null base return the path unchanged.
        assertEquals("/pets", UrlUtils.contractWithPathUrl("/", "/pets"));
        assertEquals("/pets", UrlUtils.contractWithPathUrl(null, "/pets"));
    }
}
