/*
 * Spring Boot entry point that scans the server package for components and registers MyBatis
 * mapper interfaces from both the generated DAO mapper package and the server's extend package.
 * Because of that, generated mappers and custom mappers such as the batch insert can be injected.
 */
package com.pelrirex.ultraman.api.management.server;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@EnableAutoConfiguration
@SpringBootApplication
@ComponentScan("com.pelrirex.ultraman.api.management.server")
@MapperScan({"com.pelrirex.ultraman.api.management.dao.mapper",
        "com.pelrirex.ultraman.api.management.server.mapper.extend"})
public class ApiApplication {

    public static void main(String[] args) {
        SpringApplication.run(ApiApplication.class, args);
    }
}
