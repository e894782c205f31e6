/*
 * Turns an AppConfig and an environment-specific properties file into a pair of generated modules,
 * one API and one client, under a single root path. generate loads the properties, builds path,
 * package, basic and meta info, and puts them into one shared VelocityContext. generateBasic then
 * writes each module's build and repository files, and generateCore adds more keys to that same
 * context before writing three sources per API group. Every file goes through
 * WriteUtils.writeToFile, whose IllegalStateException ends the run and leaves the files written so
 * far on disk.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.utils;

import com.pelrirex.ultraman.api.management.code.gen.tools.config.BasicInfo;
import com.pelrirex.ultraman.api.management.code.gen.tools.config.ConfigInfo;
import com.pelrirex.ultraman.api.management.code.gen.tools.config.PackageInfo;
import com.pelrirex.ultraman.api.management.code.gen.tools.config.PathInfo;
import com.pelrirex.ultraman.api.management.code.gen.tools.constant.TEMPLATES;
import com.pelrirex.ultraman.api.management.code.gen.tools.engine.VelocityEngineHandler;
import com.pelrirex.ultraman.api.management.code.gen.tools.model.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

@Slf4j
public class GenerateUtil {
    /**
     * Order matters: the two generateBasic calls render while ctx holds only packageInfo,
     * basicInfo and metaInfo, and generateCore runs last because it adds keys and rewrites
     * className and apiList for each entry.
     */
    public static void generate(AppConfig appConfig, String env) throws IOException {
        // With env "dev" this reads config/config-dev.properties from the classpath, and a JVM
        // system property with the same key as a file entry takes precedence.
        Properties properties =  getProperties(env);
        ConfigInfo configInfo = initConfigInfo(properties);
        PathInfo pathInfo = initPathInfo(properties, appConfig);
        PackageInfo packageInfo = initPackageInfo(properties, appConfig);
        BasicInfo basicInfo = initBasicInfo(properties, appConfig);
        // Meta info comes from AppConfig alone, unlike basicInfo, whose groupId comes from the
        // properties.
        BasicInfo metaInfo = initMetaEntityInfo(appConfig);

        VelocityContext ctx = new VelocityContext();
        ctx.put("packageInfo", packageInfo);
        ctx.put("basicInfo", basicInfo);
        ctx.put("metaInfo", metaInfo);

        VelocityEngineHandler velocityEngineHandler = new VelocityEngineHandler();
        // The first call, with true, writes the API module and the second, with false, writes the
        // client module from the same ctx.
        generateBasic(velocityEngineHandler.getVelocityEngine(), pathInfo, ctx, true);
        generateBasic(velocityEngineHandler.getVelocityEngine(), pathInfo, ctx, false);
        generateCore(velocityEngineHandler.getVelocityEngine(), configInfo, pathInfo, packageInfo, ctx, appConfig);
    }

    public static Properties getProperties(String env) throws IOException {
        String propertiesName = String.format("config/config-%s.properties", env);
        return PropertyHelper.getGenerateConfigName(propertiesName);
    }

    public static ConfigInfo initConfigInfo(Properties properties) {

        return new ConfigInfo.ConfigInfoBuilder()
                .authName(properties.getProperty("authName"))
                .build();
    }

    /**
     * artifactId is the app code unchanged, and version is the AppConfig version passed through
     * CommonsUtils.longVersionToString; generateCore later also exposes the raw value as the
     * version key.
     */
    public static BasicInfo initBasicInfo(Properties properties, AppConfig appConfig) {
        return new BasicInfo.BasicInfoBuilder()
                .groupId(properties.getProperty("groupId"))
                .artifactId(appConfig.getAppCode())
                .version(CommonsUtils.longVersionToString(appConfig.getVersion()))
                .build();
    }

    public static BasicInfo initMetaEntityInfo(AppConfig appConfig) {
        return new BasicInfo.BasicInfoBuilder()
                .groupId(appConfig.getMetaGroupId())
                .artifactId(appConfig.getMetaArtifactId())
                .version(appConfig.getMetaVersion())
                .build();
    }

    /**
     * rootPath is later joined to these names by plain concatenation, so it needs a trailing
     * separator: rootPath "/tmp/gen/" and app code "order" give "/tmp/gen/order" and
     * "/tmp/gen/order-client".
     */
    public static PathInfo initPathInfo(Properties properties, AppConfig appConfig) {
        return new PathInfo.PathInfoBuilder()
                .rootPath(properties.getProperty("rootPath"))
                .apiPath(appConfig.getAppCode())
                .clientPath(appConfig.getAppCode() + "-client")
                .build();
    }

    /**
     * Both package names come from the same expression, rootPackage plus a dot plus the app code
     * after CommonsUtils.toLowerCaseWithDotSplit, so the API and client sources share one base
     * package.
     */
    public static PackageInfo initPackageInfo(Properties properties, AppConfig appConfig) {
        return new PackageInfo.PackageInfoBuilder()
                .apiPackageName(properties.getProperty("rootPackage") +
                        "." + CommonsUtils.toLowerCaseWithDotSplit(appConfig.getAppCode()))
                .clientPackageName(properties.getProperty("rootPackage") +
                        "." + CommonsUtils.toLowerCaseWithDotSplit(appConfig.getAppCode()))
                .entityPackage(appConfig.getMetaPackageEntity())
                .build();
    }

    public static void generateBasic(VelocityEngine ve, PathInfo pathInfo,
                                     VelocityContext ctx, boolean isApi) {
        // The module directory is rootPath followed directly by the API or client path, with no
        // separator added here.
        String targetPath = pathInfo.getRootPath() + (isApi ? pathInfo.getApiPath() : pathInfo.getClientPath());
        Template gitIgnore = ve.getTemplate(TEMPLATES.GIT_IGNORE_VM);
        WriteUtils.writeToFile(ve, ctx, gitIgnore, targetPath, TEMPLATES.GIT_IGNORE_VM_NAME);
        Template gitCi = ve.getTemplate(TEMPLATES.GITLAB_VM);
        WriteUtils.writeToFile(ve, ctx, gitCi, targetPath, TEMPLATES.GITLAB_VM_NAME);
        // Only the POM template differs between the modules, and both write it under the same
        // name, POM_NAME.
        if(isApi){
            Template pom = ve.getTemplate(TEMPLATES.POM);
            WriteUtils.writeToFile(ve, ctx, pom, targetPath, TEMPLATES.POM_NAME);
        }else {
            Template pom = ve.getTemplate(TEMPLATES.CLIENT_POM);
            WriteUtils.writeToFile(ve, ctx, pom, targetPath, TEMPLATES.POM_NAME);
        }
    }

    public static void generateCore(VelocityEngine ve, ConfigInfo configInfo,
                                    PathInfo pathInfo, PackageInfo packageInfo,
                                    VelocityContext ctx, AppConfig appConfig) {
        // Source roots use CommonsUtils.toLowerCaseWithSeparatorSplit, not the dot-split helper
        // used for package names.
        String apiTargetPath = pathInfo.getRootPath() + pathInfo.getApiPath() + "/src/main/java/com/calnelor/"
                + CommonsUtils.toLowerCaseWithSeparatorSplit(appConfig.getAppCode());
        String clientTargetPath = pathInfo.getRootPath() + pathInfo.getClientPath() + "/src/main/java/com/calnelor/"
                + CommonsUtils.toLowerCaseWithSeparatorSplit(appConfig.getAppCode());

        // These keys stay unchanged for every loop entry, and date is taken once, so all generated
        // sources share one timestamp.
        ctx.put("version", appConfig.getVersion());
        ctx.put("author", configInfo.getAuthName());
        ctx.put("date", new Date());
        ctx.put("controllerPackage", packageInfo.getApiPackageName() + ".controller");
        ctx.put("servicePackage", packageInfo.getApiPackageName() + ".service");
        ctx.put("clientPackage", packageInfo.getClientPackageName() + ".feign");

        Template controller = ve.getTemplate(TEMPLATES.CONTROLLER_VM);
        Template service = ve.getTemplate(TEMPLATES.SERVICE_VM);
        Template client = ve.getTemplate(TEMPLATES.CLIENT_FEIGN_API_VM);

        // Each map entry yields a controller and a service in the API module and one file in the
        // client feign directory. Because ctx is changed in place, className and apiList always
        // hold the current entry. An empty map writes no sources.
        appConfig.getApiInfoDtoMap().forEach((k, v) -> {
            ctx.put("className", CommonsUtils.firstCharToUpper(k));
            ctx.put("apiList", v);

            // The file name starts with className, as Java requires of a public type.
            WriteUtils.writeToFile(ve, ctx, controller, apiTargetPath + File.separator + "controller"
                    + File.separator, CommonsUtils.firstCharToUpper(k) + CommonsUtils.firstCharToUpper("controller") + ".java");
            WriteUtils.writeToFile(ve, ctx, service, apiTargetPath + File.separator + "service"
                    + File.separator, CommonsUtils.firstCharToUpper(k) + CommonsUtils.firstCharToUpper("service") + ".java");
            WriteUtils.writeToFile(ve, ctx, client, clientTargetPath + File.separator + "feign"
                    + File.separator, CommonsUtils.firstCharToUpper(k) + CommonsUtils.firstCharToUpper("feign") + ".java");
        });
    }
}
