package com.pelrirex.ultraman.api.management.server.web;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.ultraman.metadata.server.MetaDataServer;
import com.jayway.jsonpath.JsonPath;
import com.pelrirex.ultraman.api.management.server.ApiApplication;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The /global/ultraman-api routes through the running context, against MariaDB and a metadata
 * server on this machine.
 */
@SpringBootTest(classes = ApiApplication.class)
@AutoConfigureMockMvc
class UltramanApiRoutesTest {

    private static final String ROOT = "/global/ultraman-api/v1/api-management";

    /**
     * Static because both the property-source method and the AfterAll method are static and run
     * outside any test instance.
     */
    private static MetaDataServer metaDataServer;

    @Autowired
    private MockMvc mvc;

    /**
     * A fresh value per test instance keeps each test's outline listing apart from the other's
     * rows.
     */
    private final String appId = "app-" + System.nanoTime();

    /**
     * Runs before the context starts: the server binds a free port (0), and the supplier hands its
     * real port to metadata.server.url.
     */
    @DynamicPropertySource
    static void metaDataServer(DynamicPropertyRegistry registry) throws Exception {
        // The data file is resolved from the working directory, so tests must run from the server
        // module.
        metaDataServer = new MetaDataServer(0, new File("src/test/resources/meta-data.json"));
        metaDataServer.start();
        registry.add("metadata.server.url", () -> "http://127.0.0.1:" + metaDataServer.getPort());
    }

    @AfterAll
    static void stop() {
        metaDataServer.stop();
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * A null resourceKey is written as JSON null, as a CREATE has no key yet; metaKey with
     * metaVersion "1" must name an entry in the data file for reads to resolve.
     */
    private String api(String operation, String resourceKey, String url, String metaKey) {
        return "{\"operation\":\"" + operation + "\",\"apiBaseInfo\":{\"applicationId\":\"" + appId
                + "\",\"apiCode\":\"order\",\"resourceKey\":" + (null == resourceKey ? "null" : "\"" + resourceKey + "\"")
                + ",\"url\":\"" + url + "\",\"apiType\":\"CREATE\",\"method\":\"POST\",\"status\":\"INITIAL\"},"
                + "\"request\":{\"mediaType\":\"JSON\",\"bodyType\":\"OBJECT\",\"headers\":[],\"metaKey\":\"" + metaKey
                + "\",\"metaVersion\":\"1\"}}";
    }

    /**
     * The filter expression yields a JSON array, so toString gives text like [12] and stripping
     * the brackets leaves 12.
     */
    private String idOf(String resourceKey, String status) throws Exception {
        String list = mvc.perform(get(ROOT + "/apis-outline/" + appId).param("status", status))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(list, "$.data[?(@.resourceKey == '" + resourceKey + "')].id").toString().replaceAll("[\\[\\]]", "");
    }

    @Test
    void apisAreCreatedUpgradedUpdatedEnabledAndRead() throws Exception {
        // CREATE assigns the resource key and starts at version 1.
        String created = send(post(ROOT + "/api"), api("CREATE", null, "/orders", "order"))
                .andExpect(jsonPath("$.data.apiVersion").value(1)).andReturn().getResponse().getContentAsString();
        String key = JsonPath.read(created, "$.data.resourceKey");
        // Each UPGRADE with the same key raises the version by one: 2, then 3.
        send(post(ROOT + "/api"), api("UPGRADE", key, "/orders", "order")).andExpect(jsonPath("$.data.apiVersion").value(2));
        send(post(ROOT + "/api"), api("UPGRADE", key, "/orders", "order")).andExpect(jsonPath("$.data.apiVersion").value(3));
        // Takes a JSON array of keys and answers a map from each key to its latest version.
        send(post(ROOT + "/apis-version"), "[\"" + key + "\"]").andExpect(jsonPath("$.data['" + key + "']").value(3));
        mvc.perform(get(ROOT + "/apis-outline/" + appId).param("status", "INITIAL"))
                .andExpect(jsonPath("$.data[?(@.resourceKey == '" + key + "')].apiVersion").value(3));

        String id = idOf(key, "INITIAL");
        send(put(ROOT + "/api/" + id), api("UPDATE", key, "/orders/v2", "order")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(get(ROOT + "/api/" + id))
                .andExpect(jsonPath("$.data.apiBaseInfo.url").value("/orders/v2"))
                .andExpect(jsonPath("$.data.request.mediaType").value("JSON"))
                .andExpect(jsonPath("$.data.request.body.order.relationInfo.elements[0].code").value("orderNo"));

        // Moving an api to the status it already has is refused with 30002.
        mvc.perform(put(ROOT + "/api/" + id + "/INITIAL")).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(30002));
        // A status name that matches none is refused, and the message quotes the raw value.
        mvc.perform(put(ROOT + "/api/" + id + "/foo")).andExpect(jsonPath("$.msg").value("参数不合法, [foo]"));
        mvc.perform(put(ROOT + "/api/" + id + "/ENABLE")).andExpect(jsonPath("$.data").value(true));
        // only an INITIAL api may be edited
        send(put(ROOT + "/api/" + id), api("UPDATE", key, "/orders/v3", "order")).andExpect(jsonPath("$.code").value(40002));
        // Without a status filter the outline still lists the key after it is enabled.
        mvc.perform(get(ROOT + "/apis-outline/" + appId)).andExpect(jsonPath("$.data[*].resourceKey", hasItem(key)));
    }

    @Test
    void metadataTheServerDoesNotHoldIsARemoteCallError() throws Exception {
        // The create succeeds, since the meta key is only looked up when the api is read.
        String created = send(post(ROOT + "/api"), api("CREATE", null, "/missing", "unknown"))
                .andReturn().getResponse().getContentAsString();
        String id = idOf(JsonPath.read(created, "$.data.resourceKey"), "INITIAL");
        mvc.perform(get(ROOT + "/api/" + id)).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(60001));
        // An id that matches no row gives an answer with no data.
        mvc.perform(get(ROOT + "/api/0")).andExpect(jsonPath("$.data").doesNotExist());
    }
}
