/*
 * Wraps a Velocity engine that loads templates from the classpath and reads and writes UTF-8. The
 * constructor sets up the engine once. buildContext copies a parameter map into a fresh
 * VelocityContext through checkAndPutContext, which logs a warning before overwriting an existing
 * key. Lombok's @Data generates the engine's getter and setter.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.engine;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import lombok.Data;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class VelocityEngineHandler {

    private static final Logger log = LoggerFactory.getLogger(VelocityEngineHandler.class);

    private VelocityEngine velocityEngine;

    public VelocityEngineHandler() {
        initEngine();
    }


    /**
     * Any exception from setup is printed and swallowed, so the constructor returns normally and
     * the engine field keeps whatever state was reached.
     */
    private void initEngine() {
        try {
            // 初始化参数
            Properties properties = new Properties();
            // 加载classpath目录下的vm文件
            properties.setProperty("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            properties.setProperty("file.resource.loader.unicode", String.valueOf(true));
            // 定义字符集
            properties.setProperty("file.resource.loader.path", "");
            properties.setProperty("output.encoding", StandardCharsets.UTF_8.name());
            properties.setProperty("input.encoding", StandardCharsets.UTF_8.name());
            // 初始化引擎
            velocityEngine = new VelocityEngine();
            velocityEngine.init(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private VelocityContext buildContext(Map<String, Object> params) {
        VelocityContext context = new VelocityContext();
        // A null or empty map gives an empty context rather than an error.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                checkAndPutContext(context, entry.getKey(), entry.getValue());
            }
        }
        return context;
    }

    private void checkAndPutContext(VelocityContext context, String key, Object value) {
        // Map keys are unique and the context starts empty, so within buildContext this warning
        // cannot fire; it matters only for a context already holding keys.
        if (context.containsKey(key)) {
            log.warn("velocityContext中已经存在键值：{}，原有内容将被覆盖", key);
        }
        context.put(key, value);
    }
}
