/*
 * Tests the REST client's auth templates end to end against a local MockWebServer. The dispatcher
 * answers each token endpoint by path, and start registers seven auth templates in
 * MetadataContextHolder whose "local" env variables point at that server. It then boots
 * RestClientConfiguration in a Spring context under the "local" profile. Tests send requests
 * through call or the controller and read what the server got with takeRequest, in arrival order.
 * The server, context, executor and flakyCalls are static and shared across tests, so a request
 * one test leaves untaken is what the next test's takeRequest reads.
 */
package com.pelrirex.ultraman.api.management.restclient.controller;

import com.calnelor.ultraman.metadata.jsonschema.pojo.SchemaApiAuthTemplate;
import com.calnelor.ultraman.metadata.jsonschema.pojo.SchemaApiAuthTemplateEnv;
import com.calnelor.ultraman.transfer.common.context.MetadataContextHolder;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthContentPlaceType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.restclient.adapt.enums.LocationCode;
import com.pelrirex.ultraman.api.management.restclient.agent.executor.AgentExecutor;
import com.pelrirex.ultraman.api.management.restclient.config.RestClientConfiguration;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;
import com.pelrirex.ultraman.api.management.restclient.exception.RestCallException;
import com.pelrirex.ultraman.api.management.restclient.rest.OkHttpUtils;
import com.pelrirex.ultraman.api.management.restclient.utils.AuthTemplateHelper;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RestClientTest {

    static MockWebServer server = new MockWebServer();
    static AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    static AgentExecutor executor;
    /**
     * Counts hits on /flaky. Only the first hit gets 503. It is never reset, so the retry test's
     * expected count of 2 holds only if nothing else calls /flaky.
     */
    static AtomicInteger flakyCalls = new AtomicInteger();

    @BeforeAll
    static void start() throws Exception {
        // Responses are chosen by path alone, ignoring method and query string. A target such as
        // /items?lang=zh therefore falls to the default branch.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    // Each token endpoint nests its token differently: data.token here, jwt, a
                    // code/data pair, and result.accessToken. The tests expect T1, J1, U1 and O1
                    // to reach the target request, which shows each template type reads its own
                    // shape.
                    case "/auth": return new MockResponse().setBody("{\"data\":{\"token\":\"T1\"}}");
                    case "/openai": return new MockResponse().setBody("{\"jwt\":\"J1\"}");
                    case "/uc": return new MockResponse().setBody("{\"code\":\"1\",\"data\":\"U1\"}");
                    case "/openapi": return new MockResponse().setBody("{\"code\":\"1\",\"result\":{\"accessToken\":\"O1\"}}");
                    // Makes the "fail" template's token fetch fail, so the errors test sees "code
                    // : 500" in the cause.
                    case "/fail": return new MockResponse().setResponseCode(500);
                    // getAndIncrement returns the old count, so only the first call sees 0 and
                    // gets 503. Later calls get 200.
                    case "/flaky": return new MockResponse().setResponseCode(flakyCalls.getAndIncrement() == 0 ? 503 : 200).setBody("busy");
                    // Covers /items and every other path. The x-target header lets the proxy test
                    // check that target response headers are copied back to the servlet response.
                    default: return new MockResponse().setHeader("x-target", "yes").setBody("ok");
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Built only after start, because the port is unknown until then.
        String host = "http://127.0.0.1:" + server.getPort();
        String vars = "[{'variableKey':'${host}','variableValue':'" + host + "'},"
                + "{'variableKey':'${apiHost}','variableValue':'" + host + "'},"
                + "{'variableKey':'${authUrl}','variableValue':'" + host + "${path}'},"
                + "{'variableKey':'${client}','variableValue':'alice'},{'variableKey':'${secret}','variableValue':'pw'},"
                + "{'variableKey':'${app}','variableValue':'demo'}]";
        // The first rule sends "Bearer " plus data.token as a header (location 0). The second
        // evaluates 's-' + app with app=demo into the query as sig=s-demo (location 1). The token
        // test asserts both.
        String tokenRule = "'tokenRuleList':[{'key':'Authorization','value':'Bearer ${$.data.token}','type':'NORMAL','location':0},"
                + "{'key':'sig','value':\"'s-' + app\",'type':'EXPRESSION','location':1}]";
        String rawTokenRule = "'requestParamList':[],'tokenRuleList':[{'key':'Authorization','value':'${$}','location':0}]";
        // Type 0 is used with NO_AUTH and 4 with TOKEN_AUTH. "proxy" repeats "token" without
        // request params under its own code, so it fetches /auth on its own. Location 2 values end
        // up in the token request body, as the token test's {"user":"alice"} shows.
        MetadataContextHolder.setAuthTemplates(List.of(
                template("none", 0, "{'requestParamList':[{'key':'x-app','value':'${app}','type':'NORMAL','location':0},"
                        + "{'key':'lang','value':'zh','location':1}]}", vars),
                template("token", 4, "{'requestMethod':1,'contentType':0,'requestParamList':[{'key':'user','value':'${client}','location':2},"
                        + "{'key':'x-k','value':'k','location':0}]," + tokenRule + "}", vars.replace("${path}", "/auth")),
                template("proxy", 4, "{'requestMethod':1,'contentType':0,'requestParamList':[]," + tokenRule + "}", vars.replace("${path}", "/auth")),
                template("fail", 4, "{'requestMethod':0,'contentType':0,'requestParamList':[]," + tokenRule + "}", vars.replace("${path}", "/fail")),
                template("openai", 4, "{'client':'${client}','secret':'${secret}'," + rawTokenRule + "}", vars.replace("${path}", "/openai")),
                template("usercenter", 4, "{'client':'${client}','secret':'${secret}'," + rawTokenRule + "}", vars.replace("${path}", "/uc")),
                template("openapi", 6, "{'authUrl':'${authUrl}','client':'${client}','secret':'${secret}','apiHost':'${apiHost}',"
                        + "'headers':[{'key':'x-token','value':'${token}','type':'NORMAL'}],'params':[]}", vars.replace("${path}", "/openapi"))));
        // The active profile is the env code the templates are looked up by. Every template has
        // only a "local" env, and the errors test shows "prod" is rejected.
        context.getEnvironment().setActiveProfiles("local");
        context.register(RestClientConfiguration.class);
        context.refresh();
        executor = context.getBean(AgentExecutor.class);
    }

    @AfterAll
    static void stop() throws Exception {
        context.close();
        server.shutdown();
    }

    /**
     * Builds a template with exactly one env, "local", holding the given variables. The id is the
     * code's hash, so it is the same on every run.
     */
    static SchemaApiAuthTemplate template(String code, int type, String content, String vars) {
        SchemaApiAuthTemplate template = new SchemaApiAuthTemplate();
        template.setId(String.valueOf(code.hashCode()));
        template.setAuthTemplateCode(code);
        template.setAuthTemplateType(String.valueOf(type));
        template.setAuthTemplateContent(content);
        SchemaApiAuthTemplateEnv env = new SchemaApiAuthTemplateEnv();
        env.setEnvCode("local");
        env.setEnvVariable(vars);
        template.getEnvs().add(env);
        return template;
    }

    /**
     * The target is the relative path /items, which the tests expect to reach the mock server.
     * Callers must close the returned Response, as the loops below do, or its connection stays
     * held.
     */
    static Response call(String code, AuthTemplateType type, String env, Method method, Object body) {
        return (Response) executor.execute(new AgentClient.AgentClientBuilder<>(
                new AuthTemplate(env, code, type, AuthContentPlaceType.META_DATA), "/items")
                .method(method).headers(Map.of("content-type", "application/json")).body(body).builder());
    }

    @Test
    void noAuthPutsHeaderAndQueryOnGet() throws Exception {
        // Expects a single request. The header value comes from ${app} and the query parameter
        // from the location-1 param.
        Response response = call("none", AuthTemplateType.NO_AUTH, "local", Method.GET, null);
        assertEquals("ok", response.body().string());
        RecordedRequest request = server.takeRequest();
        assertEquals("/items?lang=zh", request.getPath());
        assertEquals("demo", request.getHeader("x-app"));
    }

    @Test
    void tokenFetchedOnceAndRuleOnEachCall() throws Exception {
        // Four calls with different methods share one template. Only the first should trigger a
        // token request, which the single /auth take below checks.
        for (Method method : List.of(Method.POST, Method.PUT, Method.PATCH, Method.DELETE)) {
            call("token", AuthTemplateType.TOKEN_AUTH, "local", method, Map.of("a", 1)).close();
        }
        // The token request is queued before any target request because it must finish before the
        // first call can be sent.
        RecordedRequest auth = server.takeRequest();
        assertEquals("POST /auth", auth.getMethod() + " " + auth.getPath());
        // The location-2 param becomes the JSON body of the POST token request. The location-0
        // param becomes its header.
        assertEquals("{\"user\":\"alice\"}", auth.getBody().readUtf8());
        assertEquals("k", auth.getHeader("x-k"));
        for (String method : List.of("POST", "PUT", "PATCH", "DELETE")) {
            RecordedRequest request = server.takeRequest();
            assertEquals(method + " /items?sig=s-demo", request.getMethod() + " " + request.getPath());
            assertEquals("Bearer T1", request.getHeader("Authorization"));
            // Map.of("a", 1) is sent serialized as JSON, matching the content-type header passed
            // by call.
            assertEquals("{\"a\":1}", request.getBody().readUtf8());
            assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        }
    }

    @Test
    void tokenTemplatesFetchTheirOwnWay() throws Exception {
        // Columns are: template code, type number, token path, expected token body, header name,
        // and expected header value.
        String[][] cases = {{"openai", "4", "/openai", "{\"password\":\"pw\",\"account\":\"alice\"}", "Authorization", "J1"},
                {"usercenter", "4", "/uc", "{\"clientId\":\"alice\",\"secret\":\"pw\"}", "Authorization", "U1"},
                {"openapi", "6", "/openapi", "{\"appSecret\":\"pw\",\"appId\":\"alice\"}", "x-token", "O1"}};
        for (String[] c : cases) {
            call(c[0], AuthTemplateType.from(Integer.valueOf(c[1])), "local", Method.GET, null).close();
            RecordedRequest auth = server.takeRequest();
            assertEquals(c[2], auth.getPath());
            // Bodies are compared as parsed maps, so key order in the JSON does not matter.
            assertEquals(new Gson().fromJson(c[3], Map.class), new Gson().fromJson(auth.getBody().readUtf8(), Map.class));
            // c[0] is the assertion message, naming the template that failed.
            assertEquals(c[5], server.takeRequest().getHeader(c[4]), c[0]);
        }
    }

    @Test
    void errors() throws Exception {
        // An env code absent from the template fails with this exact message.
        AuthTemplateInvalidException env = assertThrows(AuthTemplateInvalidException.class,
                () -> call("none", AuthTemplateType.NO_AUTH, "prod", Method.GET, null));
        assertEquals("not found auth template env prod", env.getMessage());
        // The "none" template has type 0, so asking for it as TOKEN_AUTH fails the type check.
        AuthTemplateInvalidException type = assertThrows(AuthTemplateInvalidException.class,
                () -> call("none", AuthTemplateType.TOKEN_AUTH, "local", Method.GET, null));
        assertTrue(type.getMessage().startsWith("Wrong Auth Template Type"));
        // The token fetch gets 500, and the thrown exception carries a RestCallException as its
        // cause. Only /fail is expected next in the queue, so the two failures above are expected
        // to send nothing.
        Exception auth = assertThrows(Exception.class, () -> call("fail", AuthTemplateType.TOKEN_AUTH, "local", Method.GET, null));
        assertInstanceOf(RestCallException.class, auth.getCause());
        assertTrue(auth.getCause().getMessage().contains("code : 500"));
        assertEquals("/fail", server.takeRequest().getPath());
    }

    @Test
    void invokeProxiesWithTemplate() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api-management/invoke");
        request.addHeader("x-auth-template-code", "proxy");
        request.setParameter("url", "/items");
        request.setParameter("q", "1");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The servlet request carries the template code in a header and the target in the url
        // parameter. Other parameters such as q are expected to be forwarded to the target.
        context.getBean(ApiManagementController.class).invoke("/items", null, request, response);
        assertEquals(200, response.getStatus());
        assertEquals("yes", response.getHeader("x-target"));
        assertEquals("ok", response.getContentAsString());
        // The proxy template fetches its own token first, then calls the target.
        assertEquals("/auth", server.takeRequest().getPath());
        RecordedRequest target = server.takeRequest();
        assertEquals("Bearer T1", target.getHeader("Authorization"));
        assertEquals("1", target.getRequestUrl().queryParameter("q"));

        // with no active profile the env is the default profile
        context.getEnvironment().setActiveProfiles();
        context.getEnvironment().setDefaultProfiles("local");
        try {
            response = new MockHttpServletResponse();
            context.getBean(ApiManagementController.class).invoke("/items", null, request, response);
            assertEquals("ok", response.getContentAsString());
            // Only the target request is taken here, so the second call is expected to reuse the
            // proxy template's token without another /auth request.
            assertEquals("Bearer T1", server.takeRequest().getHeader("Authorization"));
        } finally {
            // Restores the active profile so later tests still resolve the "local" env.
            context.getEnvironment().setActiveProfiles("local");
        }
    }

    @Test
    void okHttpRetriesAFailedCallAndSendsOptions() throws Exception {
        OkHttpUtils http = OkHttpUtils.getInstance(5, 5, 5, new OkHttpUtils.Retries(1, 0, OkHttpUtils.Retries.RetryType.REGULAR));
        try (Response response = http.get("http://127.0.0.1:" + server.getPort() + "/flaky", null)) {
            assertEquals(200, response.code());
        }
        // One 503 followed by one 200 shows the failed call was retried once.
        assertEquals(2, flakyCalls.get());
        // Both /flaky hits are drained, so the OPTIONS request is the next one taken.
        server.takeRequest();
        server.takeRequest();
        http.options("http://127.0.0.1:" + server.getPort() + "/items", null).close();
        assertEquals("OPTIONS", server.takeRequest().getMethod());
    }

    @Test
    void defaultTemplatesKeepEveryEnvAndLocationsResolve() {
        // Reads templates that AuthTemplateHelper provides itself, not the seven registered in
        // start. Each lookup is expected to return only the env asked for.
        assertEquals(1, AuthTemplateHelper.getAuthTplInfo("bocp", "fat").get().getEnvs().size());
        List<ApisAuthTemplateEnv> prod = AuthTemplateHelper.getAuthTplInfo("bocp", "prod").get().getEnvs();
        assertEquals(1, prod.size());
        assertTrue(prod.get(0).getEnvVariable().contains("'https://auth.example/api/client/login'"));
        // Code "0" maps to HEADER, which is why location 0 in the rules above sends values as
        // headers.
        assertEquals(LocationCode.HEADER, LocationCode.fromValue("0"));
    }
}
