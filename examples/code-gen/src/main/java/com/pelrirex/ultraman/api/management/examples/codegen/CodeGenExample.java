/*
 * Fills an AppConfig by hand and passes it to GenerateUtil.generate. main needs exactly one
 * argument, and all API definitions are plain strings built by the api helper.
 */
package com.pelrirex.ultraman.api.management.examples.codegen;

import com.pelrirex.ultraman.api.management.code.gen.tools.model.ApiInfoDto;
import com.pelrirex.ultraman.api.management.code.gen.tools.model.AppConfig;
import com.pelrirex.ultraman.api.management.code.gen.tools.utils.GenerateUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Generates the modules "order-center" and "order-center-client", with the API groups "order" and
 * "customer", into the folder given as the first argument.
 */
public class CodeGenExample {

    public static void main(String[] args) throws Exception {
        // The root path travels as a system property, so it must be set before generate runs. It
        // is made absolute and ends with the separator, so "out" becomes the working directory
        // plus "/out/". Without an argument, args[0] throws ArrayIndexOutOfBoundsException.
        System.setProperty("rootPath", new File(args[0]).getAbsolutePath() + File.separator);

        AppConfig appConfig = new AppConfig();
        appConfig.setAppCode("order-center");
        appConfig.setVersion(2L);
        appConfig.setMetaGroupId("com.calnelor.meta");
        appConfig.setMetaArtifactId("order-center-entity");
        appConfig.setMetaVersion("1.0.0");
        appConfig.setMetaPackageEntity("com.calnelor.meta.order.entity");
        // Each map key is an API group. Each entry gives the Java parameter list three ways: with
        // Spring annotations, with types only, and as bare names.
        appConfig.getApiInfoDtoMap().put("order", Arrays.asList(
                api("getOrder", "查询订单", "/orders/{id}", "GET", "@PathVariable(\"id\") Long id", "Long id", "id", "OrderEntity"),
                api("createOrder", "创建订单", "/orders", "POST", "@RequestBody OrderEntity order", "OrderEntity order", "order", "Long")));
        appConfig.getApiInfoDtoMap().put("customer", Collections.singletonList(
                api("getCustomer", "查询客户", "/customers/{id}", "GET", "@PathVariable(\"id\") Long id", "Long id", "id", "CustomerEntity")));

        GenerateUtil.generate(appConfig, "dev");
        System.out.println("generated order-center and order-center-client under " + args[0]);
    }

    /**
     * Builds an ApiInfoDto from positional strings. The name doubles as the description, and
     * outPutType holds a type name, e.g. OrderEntity for getOrder and Long for createOrder.
     */
    private static ApiInfoDto api(String code, String name, String url, String method, String withAnnotation,
                                  String withType, String params, String outPutType) {
        ApiInfoDto dto = new ApiInfoDto();
        dto.setApiCode(code);
        dto.setApiName(name);
        dto.setApiDesc(name);
        dto.setUrl(url);
        dto.setMethod(method);
        dto.setReqParamsWithAnnotation(withAnnotation);
        dto.setReqParamsWithType(withType);
        dto.setReqParams(params);
        dto.setOutPutType(outPutType);
        return dto;
    }
}
