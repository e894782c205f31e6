/*
 * Drives the api-define and auth-template HTTP routes end to end through MockMvc, and checks the
 * JSON or plain-text answers the controllers return. Each test builds its request bodies from
 * string templates keyed by appId, so listings and publish counts see only that test's rows. The
 * api test chains create, update, discard and list, with each step feeding its id or version to
 * the next. The swagger test serves a fixed OpenAPI document from a throwaway JDK HttpServer that
 * the preview route fetches by URL.
 */
package com.pelrirex.ultraman.api.management.server.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.pelrirex.ultraman.api.management.server.ApiApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The /api-define and /auth-template routes through the running context against MariaDB.
 */
@SpringBootTest(classes = ApiApplication.class)
@AutoConfigureMockMvc
class ApiDefineRoutesTest {

    @Autowired
    private MockMvc mvc;

    /**
     * JUnit 5 makes a fresh instance per test method by default, so each test gets its own appId
     * and never counts rows left by other tests or earlier runs in the same database.
     */
    private final String appId = "app-" + System.nanoTime();

    /**
     * Sets the JSON content type on every request and returns the ResultActions, so callers can
     * chain expectations or read the response.
     */
    private ResultActions send(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request,
                               String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * extra is spliced just before the closing brace, so it must be empty or start with a comma;
     * api("two", "") gives
     * {"applicationId":appId,"serviceCode":"svc","apiCode":"two","url":"/two","method":"GET"}.
     */
    private String api(String code, String extra) {
        return "{\"applicationId\":\"" + appId + "\",\"serviceCode\":\"svc\",\"apiCode\":\"" + code
                + "\",\"url\":\"/" + code + "\",\"method\":\"GET\"" + extra + "}";
    }

    @Test
    void apisAreCreatedUpdatedDiscardedAndListed() throws Exception {
        // A request with a JSON object body holding one string property, name; the full listing at
        // the end of the test checks that this nested schema comes back.
        String body = ",\"request\":{\"mediaType\":\"JSON\",\"body\":{\"type\":\"OBJECT\",\"properties\":{\"name\":{\"type\":\"STRING\"}}}}";
        send(post("/api-define/apis"), "[" + api("one", body) + "]").andExpect(content().string("true"));
        // A CREATE answers the new id as the plain response body, and the update, read and delete
        // steps that follow reuse it.
        String id = send(put("/api-define/api"), "{\"type\":\"CREATE\",\"apiDetails\":" + api("two", "") + "}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();

        // Sends apiVersion 1, the version the create produced; the read below expects 2, so a
        // successful update raises the version by one.
        String update = "{\"type\":\"UPDATE\",\"apiDetails\":{\"id\":\"" + id + "\",\"applicationId\":\"" + appId
                + "\",\"apiVersion\":1,\"url\":\"/two/v2\"}}";
        send(put("/api-define/api"), update).andExpect(content().string(id));
        mvc.perform(get("/api-define/api/" + id))
                .andExpect(jsonPath("$.apiVersion").value(2)).andExpect(jsonPath("$.url").value("/two/v2"));
        // the same update again carries a stale version
        send(put("/api-define/api"), update).andExpect(status().isBadRequest());

        // With the flag true, "two" drops out of the discard=false listing and only "one" remains.
        mvc.perform(delete("/api-define/api/" + id + "/true")).andExpect(content().string("true"));
        mvc.perform(get("/api-define/api/lists/" + appId).param("discard", "false"))
                .andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].apiCode").value("one"));
        mvc.perform(delete("/api-define/api/" + id + "/false"));
        // After the same call with false, a listing without the discard parameter has both apis
        // again, and onlyBasic=false returns the request schema, expected on the first entry,
        // "one".
        mvc.perform(get("/api-define/api/lists/" + appId).param("onlyBasic", "false"))
                .andExpect(jsonPath("$", hasSize(2)))
                .andExpect(jsonPath("$[0].request.body.properties.name.type").value("STRING"));

        // required fields missing: the program's error, not a server fault
        send(put("/api-define/api"), "{\"type\":\"CREATE\",\"apiDetails\":{\"serviceCode\":\"s\",\"apiCode\":\"c\",\"url\":\"/c\",\"method\":\"GET\"}}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(30001));
        // Removes the method field from an otherwise valid body; the message names the operation
        // in brackets ahead of the missing field.
        send(put("/api-define/api"), "{\"type\":\"CREATE\",\"apiDetails\":" + api("three", "").replace(",\"method\":\"GET\"", "") + "}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.msg").value("[CREATE], method not be null."));
    }

    @Test
    void publishingRaisesTheVersionAndKeepsEachOne() throws Exception {
        send(post("/api-define/apis"), "[" + api("one", "") + "," + api("two", "") + "]");
        // Each publish answers the new version number: 1 for a fresh appId, then 2.
        mvc.perform(post("/api-define/api/publish/" + appId)).andExpect(content().string("1"));
        mvc.perform(post("/api-define/api/publish/" + appId)).andExpect(content().string("2"));
        mvc.perform(get("/api-define/api/publish/version/" + appId)).andExpect(content().string("2"));
        // Without publishVersion the listing holds only the latest version's two apis, not all
        // four rows, so each publish is kept as its own snapshot.
        mvc.perform(get("/api-define/api/publish/lists/" + appId))
                .andExpect(jsonPath("$", hasSize(2))).andExpect(jsonPath("$[0].publishVersion").value(2));
        // Asking for version 1 returns the earlier snapshot of the same two apis, with details
        // because onlyBasic is false.
        mvc.perform(get("/api-define/api/publish/lists/" + appId).param("publishVersion", "1").param("onlyBasic", "false"))
                .andExpect(jsonPath("$", hasSize(2))).andExpect(jsonPath("$[0].publishVersion").value(1));
    }

    @Test
    void swaggerDocumentIsPreviewed() throws Exception {
        // One path, /pets/{id}, with a GET taking an integer path parameter id and answering an
        // object with a string name.
        byte[] doc = ("{\"openapi\":\"3.0.1\",\"info\":{\"title\":\"t\",\"version\":\"1\"},\"paths\":{\"/pets/{id}\":{\"get\":{"
                + "\"operationId\":\"getPet\",\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true,\"schema\":{\"type\":\"integer\"}}],"
                + "\"responses\":{\"200\":{\"description\":\"ok\",\"content\":{\"application/json\":{\"schema\":{\"type\":\"object\","
                + "\"properties\":{\"name\":{\"type\":\"string\"}}}}}}}}}}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port on the loopback address; the actual port is read
        // back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc", exchange -> {
            // The length is sent ahead of the body, so the document goes out with a fixed
            // Content-Length before the exchange is closed.
            exchange.sendResponseHeaders(200, doc.length);
            exchange.getResponseBody().write(doc);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc";
            // The preview must yield exactly one api whose first path parameter is keyed id.
            String rsp = send(post("/api-define/api/swagger/preview"), "{\"url\":\"" + url + "\",\"supportVersion\":\"SWAGGER_3\"}")
                    .andExpect(status().isOk()).andExpect(jsonPath("$.apiDetailsList", hasSize(1)))
                    .andExpect(jsonPath("$.apiDetailsList[0].paths[0].key").value("id"))
                    .andReturn().getResponse().getContentAsString();
            // Checked on the raw text so the URL is seen to keep its {id} template.
            assertThat(rsp).contains("\"url\":\"/pets/{id}\"");
        } finally {
            // Runs even when an expectation fails, so the port is released; 0 means stop without
            // waiting.
            server.stop(0);
        }
    }

    @Test
    void authTemplatesAndTheirEnvs() throws Exception {
        // A unique code per run, since a repeated code is refused.
        String code = "tpl-" + System.nanoTime();
        String template = "{\"authTemplateCode\":\"" + code + "\",\"authTemplateType\":4,\"authTemplateName\":\"n\"}";
        send(post("/auth-template"), template).andExpect(content().string("1"));
        // The duplicate code is answered with a message text in place of "1".
        send(post("/auth-template"), template).andExpect(content().string("模版代码已经存在！"));
        // The template's id is read from the lookup by code; toString turns a numeric id into the
        // text used in later bodies and paths.
        String templateId = com.jayway.jsonpath.JsonPath.read(mvc.perform(get("/auth-template").param("templateCode", code))
                .andReturn().getResponse().getContentAsString(), "$.template.id").toString();
        // Two envs on the same template, each create answering "1".
        for (String env : new String[]{"dev", "prod"}) {
            send(post("/auth-template/env"), "{\"authTemplateId\":" + templateId + ",\"envCode\":\"" + env
                    + "\",\"envVariable\":\"[]\"}").andExpect(content().string("1"));
        }
        // The env parameter narrows the envs to the prod entry, whose id is used for the delete.
        String envs = mvc.perform(get("/auth-template").param("templateCode", code).param("env", "prod"))
                .andExpect(jsonPath("$.envs", hasSize(1))).andExpect(jsonPath("$.envs[0].envCode").value("prod"))
                .andReturn().getResponse().getContentAsString();
        Object envId = com.jayway.jsonpath.JsonPath.read(envs, "$.envs[0].id");
        mvc.perform(delete("/auth-template/env/" + envId)).andExpect(content().string("1"));
        // After deleting prod, the unfiltered lookup still has one env, dev.
        mvc.perform(get("/auth-template").param("templateCode", code)).andExpect(jsonPath("$.envs", hasSize(1)));
        mvc.perform(delete("/auth-template/" + templateId)).andExpect(content().string("1"));
        // Only the status is checked, since the list also holds templates from other runs.
        mvc.perform(get("/auth-template/list")).andExpect(status().isOk());
    }
}
