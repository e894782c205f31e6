/*
 * Classpath locations of the Velocity templates for generated code. Core templates cover
 * controller, service and Feign client sources, and basic templates cover .gitignore, CI config
 * and pom files. Each basic path is joined as folder, file name and SUFFIX, while core paths spell
 * out the full .vm name.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.constant;

/**
 * 模板地址
 */
public class TEMPLATES {

    /**
     * These fields are static but not final, so reassigning a folder or SUFFIX later leaves the
     * derived paths below unchanged, because they are computed once when the class loads.
     */
    public static String TEMPLATES_CORE = "/templates/core/";

    public static String TEMPLATES_BASIC = "/templates/basic/";

    public static String SUFFIX = ".vm";

    public static String CONTROLLER_VM = TEMPLATES.TEMPLATES_CORE + "Controller.java.vm";

    public static String SERVICE_VM = TEMPLATES.TEMPLATES_CORE + "Service.java.vm";

    public static String CLIENT_FEIGN_API_VM = TEMPLATES.TEMPLATES_CORE + "ClientFeignApi.java.vm";

    public static String GIT_IGNORE_VM_NAME = ".gitignore";

    public static String GITLAB_VM_NAME = ".gitlab-ci.yml";

    public static String CLIENT_POM_NAME = "client-pom.xml";

    public static String POM_NAME = "pom.xml";

    /**
     * Resolves to "/templates/basic/.gitignore.vm"; POM likewise becomes
     * "/templates/basic/pom.xml.vm".
     */
    public static String GIT_IGNORE_VM = TEMPLATES.TEMPLATES_BASIC + TEMPLATES.GIT_IGNORE_VM_NAME + TEMPLATES.SUFFIX;

    public static String GITLAB_VM =  TEMPLATES.TEMPLATES_BASIC + TEMPLATES.GITLAB_VM_NAME + TEMPLATES.SUFFIX;

    public static String CLIENT_POM =  TEMPLATES.TEMPLATES_BASIC + TEMPLATES.CLIENT_POM_NAME + TEMPLATES.SUFFIX;

    public static String POM =  TEMPLATES.TEMPLATES_BASIC + TEMPLATES.POM_NAME + TEMPLATES.SUFFIX;
}
