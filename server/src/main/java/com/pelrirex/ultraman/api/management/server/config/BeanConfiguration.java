/*
 * Registers an id generator and a Swagger parser as Spring beans.
 */
package com.pelrirex.ultraman.api.management.server.config;

import com.pelrirex.ultraman.api.management.commons.id.SnowFlakeIdGenerator;
import com.pelrirex.ultraman.api.management.swagger.processor.ParserProcessor;
import com.pelrirex.ultraman.api.management.swagger.processor.SwaggerParserProcessor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The library objects the services and controllers inject.
 */
@Configuration
public class BeanConfiguration {

    /**
     * The worker id comes from snowflake.worker-id and is 0 when the property is unset.
     */
    @Bean
    public SnowFlakeIdGenerator snowFlakeIdGenerator(@Value("${snowflake.worker-id:0}") long workerId) {
        return new SnowFlakeIdGenerator(workerId);
    }

    /**
     * The bean name is the method name "swaggerParserProcessor", which ApiManagementController
     * injects by name. Renaming this method breaks that injection.
     */
    @Bean
    public ParserProcessor swaggerParserProcessor() {
        return new SwaggerParserProcessor();
    }
}
