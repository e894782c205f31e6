/*
 * Tests the code generator end to end and the name helpers it uses. The first test builds an
 * AppConfig for app code "Demo-App", version 3, with APIs grouped under "user" and "Order". It
 * points the rootPath system property at a JUnit temp folder, runs GenerateUtil.generate for env
 * "dev", and reads the written files back to check module layout, pom coordinates, packages and
 * each group's sources. The second test pins the string rules of CommonsUtils directly.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.utils;

import com.pelrirex.ultraman.api.management.code.gen.tools.model.ApiInfoDto;
import com.pelrirex.ultraman.api.management.code.gen.tools.model.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GenerateUtilTest {

    /**
     * Builds one GET API with a single Long id request parameter in three renderings (name, typed,
     * annotated) and a String output, so each generated method signature can be found by the text
     * "Long id)".
     */
    private static ApiInfoDto api(String code, String url) {
        ApiInfoDto dto = new ApiInfoDto();
        dto.setApiCode(code);
        dto.setUrl(url);
        dto.setMethod("GET");
        dto.setReqParams("id");
        dto.setReqParamsWithType("Long id");
        dto.setReqParamsWithAnnotation("@RequestParam(\"id\") Long id");
        dto.setOutPutType("String");
        return dto;
    }

    @Test
    void generateWritesApiAndClientModules(@TempDir Path dir) throws Exception {
        AppConfig appConfig = new AppConfig();
        appConfig.setAppCode("Demo-App");
        appConfig.setVersion(3L);
        appConfig.setMetaGroupId("com.calnelor.meta");
        appConfig.setMetaArtifactId("meta-entity");
        appConfig.setMetaVersion("1.0.0");
        appConfig.setMetaPackageEntity("com.calnelor.meta.entity");
        appConfig.getApiInfoDtoMap().put("user", Arrays.asList(api("getUser", "/user"), api("listUsers", "/users")));
        appConfig.getApiInfoDtoMap().put("Order", Collections.singletonList(api("getOrder", "/order")));

        // Sets the output root to the temp folder, with a trailing separator. The finally block
        // removes the property even if generation throws, so it does not reach later tests.
        System.setProperty("rootPath", dir + File.separator);
        try {
            GenerateUtil.generate(appConfig, "dev");
        } finally {
            System.clearProperty("rootPath");
        }

        // Both the API module and its "-client" module are expected, each with the same three
        // project files.
        for (String module : new String[]{"Demo-App", "Demo-App-client"}) {
            for (String name : new String[]{".gitignore", ".gitlab-ci.yml", "pom.xml"}) {
                assertTrue(Files.exists(dir.resolve(module).resolve(name)), module + "/" + name);
            }
        }
        String pom = Files.readString(dir.resolve("Demo-App-client/pom.xml"));
        // The version 3.0.0 is app version 3 in the form that longVersionToString gives. The
        // meta-entity artifact must appear in the client pom.
        assertTrue(pom.contains("<groupId>com.calnelor</groupId>") && pom.contains("<artifactId>Demo-App-client</artifactId>")
                && pom.contains("<version>3.0.0</version>") && pom.contains("<artifactId>meta-entity</artifactId>"), pom);

        // The package folder is "com/calnelor" followed by "demo/app", which is the app code
        // lower-cased with its hyphen turned into a folder separator. Feign interfaces sit one
        // level deeper, in the client module.
        Path api = dir.resolve("Demo-App/src/main/java/com/calnelor/demo/app");
        Path client = dir.resolve("Demo-App-client/src/main/java/com/calnelor/demo/app/feign");
        // The group key "user" is capitalised into the class names UserController, UserService and
        // UserFeign.
        String controller = Files.readString(api.resolve("controller/UserController.java"));
        String service = Files.readString(api.resolve("service/UserService.java"));
        String feign = Files.readString(client.resolve("UserFeign.java"));
        assertTrue(controller.contains("package com.calnelor.demo.app.controller;")
                && controller.contains("import com.calnelor.demo.app.service.UserService;")
                && controller.contains("public class UserController"), controller);
        assertTrue(service.contains("package com.calnelor.demo.app.service;") && service.contains("public interface UserService"), service);
        assertTrue(feign.contains("package com.calnelor.demo.app.feign;") && feign.contains("public interface UserFeign"), feign);
        for (String source : new String[]{controller, service, feign}) {
            // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
            // is exactly the number of "Long id)" matches. That gives one per API of the "user"
            // group, two in all, with none coming from getOrder.
            assertEquals(2, source.split("Long id\\)", -1).length - 1, source);
            assertTrue(source.contains(" getUser(") && source.contains(" listUsers(") && !source.contains("getOrder"), source);
        }
        // The second API's URL and method shape the mapping annotation, and the controller passes
        // the plain parameter names on to the service.
        assertTrue(controller.contains("@RequestMapping(value = \"/users\", method = RequestMethod.GET)")
                && controller.contains("return service.listUsers(id);"), controller);
        // The "Order" group gets its own feign file even though its key starts upper-case.
        assertTrue(Files.readString(client.resolve("OrderFeign.java")).contains(" getOrder("));
    }

    @Test
    void nameRules() {
        assertEquals("demo.app", CommonsUtils.toLowerCaseWithDotSplit("Demo-App"));
        // The expected value is built with File.separator as well, so the check holds on any
        // platform.
        assertEquals("demo" + File.separator + "app", CommonsUtils.toLowerCaseWithSeparatorSplit("Demo-App"));
        assertEquals("User", CommonsUtils.firstCharToUpper("user"));
        assertEquals("3.0.0", CommonsUtils.longVersionToString(3L));
        // A missing version passes through as null instead of becoming "null.0.0".
        assertNull(CommonsUtils.longVersionToString(null));
    }
}
