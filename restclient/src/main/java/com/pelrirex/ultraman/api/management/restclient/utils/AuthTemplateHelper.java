/*
 * Supplies auth templates, each a template record plus per-environment variable sets, from the
 * classpath resource auth-tpl.yaml or, when that resource is absent, from a built-in YAML list
 * parsed once at class load. Both sources go through convertTo, which turns SnakeYAML's maps and
 * lists into AuthTemplateVo objects. Lookups by template code re-read the resource on every call
 * and pick a matching template. The env-aware lookup then narrows the envs to one environment code
 * through filterEnv. validate checks a looked-up result against the caller's client and expected
 * AuthTemplateType, throwing AuthTemplateInvalidException at the first rule that fails.
 */
package com.pelrirex.ultraman.api.management.restclient.utils;

import com.google.common.collect.Lists;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

public class AuthTemplateHelper {
    private static final Logger log = LoggerFactory.getLogger(AuthTemplateHelper.class);

    /**
     * Parses only the built-in defaults during class initialisation; it must stay declared above
     * defaultAuthTemplates, because static fields initialise in textual order and the initializer
     * below would otherwise see null.
     */
    private static final Yaml yaml = new Yaml();

    /**
     * Fallback used when auth-tpl.yaml is not on the classpath. Each list item has a template map
     * and an envs list. The folded scalars (>) turn the multi-line content and envVariable blocks
     * into single strings, and the bare 4 loads as an Integer, matching the casts in convertTo.
     * These objects are shared by every lookup that falls back to them.
     */
    private static final List<AuthTemplateVo> defaultAuthTemplates =
            convertTo((List<Map<String, Object>>) yaml.load(new StringReader(
                            "- template:\n" +
                                    "    authTemplateCode: usercenter\n" +
                                    "    authTemplateType: 4\n" +
                                    "    authTemplateContent: >\n" +
                                    "      {\n" +
                                    "        'authUrl': '${authUrl}',\n" +
                                    "        'client': '${client}',\n" +
                                    "        'secret': '${secret}',\n" +
                                    "        'apiHost': '${apiHost}',\n" +
                                    "        'headers': [\n" +
                                    "          { 'key': 'x-app-token', 'value': '${token}', 'type': 'NORMAL' }\n" +
                                    "        ],\n" +
                                    "        'params': []\n" +
                                    "      }\n" +
                                    "  envs:\n" +
                                    "    - envCode: fat\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth-test.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-test>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://auth-test.example/api' }\n" +
                                    "        ]\n" +
                                    "    - envCode: sit\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth-staging.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-staging>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://auth-staging.example/api' }\n" +
                                    "        ]\n" +
                                    "    - envCode: prod\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-prod>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://auth.example/api' }\n" +
                                    "        ] \n" +
                                    "\n" +
                                    "- template:\n" +
                                    "    authTemplateCode: bocp\n" +
                                    "    authTemplateType: 4\n" +
                                    "    authTemplateContent: >\n" +
                                    "      {\n" +
                                    "        'authUrl': '${authUrl}',\n" +
                                    "        'client': '${client}',\n" +
                                    "        'secret': '${secret}',\n" +
                                    "        'apiHost': '${apiHost}',\n" +
                                    "        'headers': [\n" +
                                    "          { 'key': 'x-app-token', 'value': '${token}', 'type': 'NORMAL' }\n" +
                                    "        ],\n" +
                                    "        'params': []\n" +
                                    "      }\n" +
                                    "  envs:\n" +
                                    "    - envCode: local\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth-test.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-test>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'http://localhost:8080' }\n" +
                                    "        ]\n" +
                                    "    - envCode: fat\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth-test.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-test>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://gateway-test.example/api/global/bocp' }\n" +
                                    "        ]\n" +
                                    "    - envCode: prod\n" +
                                    "      envVariable: >\n" +
                                    "        [\n" +
                                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://auth.example/api/client/login' },\n" +
                                    "         { 'variableKey': '${client}', 'variableValue': '<client-id>' },\n" +
                                    "         { 'variableKey': '${secret}', 'variableValue': '<secret-prod>' },\n" +
                                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://gateway.example/api/global/bocp' }\n" +
                                    "        ]"
                    )));

    /**
     * Maps one YAML item to an AuthTemplateVo. A missing template or envs key leaves that property
     * unset, and a missing field inside them leaves only that field unset. A null map gives null.
     */
    public static AuthTemplateVo convertTo(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        AuthTemplateVo authTemplateVo = new AuthTemplateVo();

        Optional.ofNullable(map.get("template")).ifPresent(envValue -> {
            ApisAuthTemplate template = new ApisAuthTemplate();
            Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateCode")).ifPresent(val -> template.setAuthTemplateCode((String) val));
            // SnakeYAML loads a bare number as Integer, which this cast needs. Quoted text loads
            // as String, and a number too large for int loads as Long; both fail here with
            // ClassCastException.
            Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateType")).ifPresent(val -> template.setAuthTemplateType((Integer) val));
            Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateContent")).ifPresent(val -> template.setAuthTemplateContent((String) val));
            authTemplateVo.setTemplate(template);
        });

        Optional.ofNullable(map.get("envs")).ifPresent(envValue -> {
            List<ApisAuthTemplateEnv> envs = ((List<Map<String, Object>>) envValue).stream().map(e -> {
                ApisAuthTemplateEnv env = new ApisAuthTemplateEnv();
                Optional.ofNullable(e.get("envCode")).ifPresent(val -> env.setEnvCode((String) val));
                Optional.ofNullable(e.get("envVariable")).ifPresent(val -> env.setEnvVariable((String) val));

                return env;
            }).collect(Collectors.toList());
            authTemplateVo.setEnvs(envs);
        });

        return authTemplateVo;
    }

    /**
     * Applies the same mapping as the single-map overload to each element, keeping list order. A
     * null list gives null, while a null element fails on map.get.
     */
    public static List<AuthTemplateVo> convertTo(List<Map<String, Object>> list) {
        if (list == null) {
            return null;
        }

        return list.stream().map(map -> {
            AuthTemplateVo authTemplateVo = new AuthTemplateVo();

            Optional.ofNullable(map.get("template")).ifPresent(envValue -> {
                ApisAuthTemplate template = new ApisAuthTemplate();
                Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateCode")).ifPresent(val -> template.setAuthTemplateCode((String) val));
                Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateType")).ifPresent(val -> template.setAuthTemplateType((Integer) val));
                Optional.ofNullable(((Map<String, Object>) envValue).get("authTemplateContent")).ifPresent(val -> template.setAuthTemplateContent((String) val));
                authTemplateVo.setTemplate(template);
            });

            Optional.ofNullable(map.get("envs")).ifPresent(envValue -> {
                // Each envs entry becomes one ApisAuthTemplateEnv in the same order, and duplicate
                // envCodes are all kept, so filterEnv can return more than one env for a code.
                List<ApisAuthTemplateEnv> envs = ((List<Map<String, Object>>) envValue).stream().map(e -> {
                    ApisAuthTemplateEnv env = new ApisAuthTemplateEnv();
                    Optional.ofNullable(e.get("envCode")).ifPresent(val -> env.setEnvCode((String) val));
                    Optional.ofNullable(e.get("envVariable")).ifPresent(val -> env.setEnvVariable((String) val));

                    return env;
                }).collect(Collectors.toList());
                authTemplateVo.setEnvs(envs);
            });

            return authTemplateVo;
        }).collect(Collectors.toList());
    }

    /**
     * Returns the matched instance itself with all its envs, with no copy. When it comes from the
     * defaults it is the shared object, so changes made to it show up in later lookups that fall
     * back to the defaults.
     */
    public static Optional<AuthTemplateVo> getAuthTplInfo(String templateCode) {
        return Optional.ofNullable(getAuthTpl(templateCode));
    }

    /**
     * filterEnv replaces the envs list on a copy of the instance getAuthTpl found, so the shared
     * defaultAuthTemplates keep every env for later lookups.
     */
    public static Optional<AuthTemplateVo> getAuthTplInfo(String templateCode, String env) {
        // An empty or unknown code gives null here, which filterEnv ignores and which becomes an
        // empty Optional.
        AuthTemplateVo found = getAuthTpl(templateCode);
        AuthTemplateVo authTemplateVo = null;
        if (found != null) {
            // Shallow copy: the ApisAuthTemplate object stays shared. With an empty env, filterEnv
            // keeps the found list object itself as well.
            authTemplateVo = new AuthTemplateVo();
            authTemplateVo.setTemplate(found.getTemplate());
            authTemplateVo.setEnvs(found.getEnvs());
        }
        filterEnv(authTemplateVo, env);
        return Optional.ofNullable(authTemplateVo);
    }

    /**
     * Matches authTemplateCode exactly and case-sensitively, skipping items without a template. If
     * several items share a code, findAny may return any of them. The list is read and parsed on
     * each call, not cached.
     */
    private static AuthTemplateVo getAuthTpl(String templateCode) {
        if (StringUtils.isEmpty(templateCode)) {
            return null;
        }
        List<AuthTemplateVo> tpls = getAuthTemplates();
        return tpls.stream().filter(c -> c.getTemplate() != null
                && templateCode.equals(c.getTemplate().getAuthTemplateCode())).findAny().orElse(null);
    }

    /**
     * Narrows envs in place to those whose envCode equals env exactly. Example: envs fat, sit,
     * prod with env sit leave [sit]; env uat leaves an empty list, which validate rejects as
     * Template envs is Empty. An empty or null env keeps all envs. Null envs become an empty list
     * whatever env is, so a non-null vo always leaves with a list.
     */
    public static void filterEnv(AuthTemplateVo authTemplateVo, String env) {
        if (authTemplateVo == null) {
            return;
        }
        if (authTemplateVo.getEnvs() == null) {
            authTemplateVo.setEnvs(Lists.newArrayList());
        } else if (!StringUtils.isEmpty(env)) {
            authTemplateVo.setEnvs(authTemplateVo.getEnvs().stream().
                    filter(c -> env.equals(c.getEnvCode())).collect(Collectors.toList()));
        }
    }

    @SneakyThrows
    private static List<AuthTemplateVo> getAuthTemplates() {
        // When the resource is present it replaces the defaults entirely rather than merging with
        // them, so a template that is only in the defaults cannot be found.
        InputStream inputStream = AuthTemplateHelper.class.getClassLoader().getResourceAsStream("auth-tpl.yaml");
        if (null == inputStream) {
            log.debug("auth-tpl.yaml not found, default auth templates load");
            return defaultAuthTemplates;
        }
        // Yaml is not thread-safe, so each parse takes its own.
        try (InputStream in = inputStream) {
            // try-with-resources closes the stream even when parsing throws. The file's top level
            // must be a list of maps shaped like the defaults, or the cast fails.
            return convertTo((List<Map<String, Object>>) new Yaml().load(in));
        }
    }

    /**
     * Checks in this order: the client has a template; a setting was found, with a template and at
     * least one env; its code and content are non-empty; its type is set; its type matches
     * authTemplateType. agentClient and authTemplateType must not be null.
     */
    public static void validate(AgentClient<?> agentClient, Optional<AuthTemplateVo> templateVo, AuthTemplateType authTemplateType) {
        if (agentClient.getTemplate() == null) {
            throw new AuthTemplateInvalidException("Template is Empty!");
        }

        if (!templateVo.isPresent()) {
            throw new AuthTemplateInvalidException("Auth Template Setting Not Found");
        }

        if (templateVo.get().getTemplate() == null) {
            throw new AuthTemplateInvalidException( "Auth Template Setting - template is null!");
        }

        // Needs a non-null envs list. The two-argument getAuthTplInfo ensures one through
        // filterEnv, while the one-argument overload returns envs as parsed, which is null when
        // the item had no envs key.
        if (templateVo.get().getEnvs().isEmpty()) {
            throw new AuthTemplateInvalidException("Template envs is Empty!");
        }

        if (StringUtils.isEmpty(templateVo.get().getTemplate().getAuthTemplateCode())) {
            throw new AuthTemplateInvalidException( "Auth Template Setting - template.authTemplateCode is null!");
        }

        if (StringUtils.isEmpty(templateVo.get().getTemplate().getAuthTemplateContent())) {
            throw new AuthTemplateInvalidException( "Auth Template Setting - template.authTemplateContent is null!");
        }

        if (templateVo.get().getTemplate().getAuthTemplateType() == null) {
            throw new AuthTemplateInvalidException("Auth Template Setting - template.authTemplateType is null!");
        }

        // AuthTemplateType.from turns the stored integer into the enum before the comparison. The
        // message names the caller's expected type, not the stored one: a template stored with 4
        // and checked against a different expected type reports that expected type's name.
        AuthTemplateType authTemplateTypeVo = AuthTemplateType.from(templateVo.get().getTemplate().getAuthTemplateType());
        if (!authTemplateType.equals(authTemplateTypeVo)) {
            throw new AuthTemplateInvalidException(String.format("Wrong Auth Template Type: %s!", authTemplateType.name()));
        }
    }
}
