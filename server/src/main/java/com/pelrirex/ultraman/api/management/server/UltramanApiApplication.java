/*
 * Boots the Spring application. It scans components in the server package and in a second base
 * package, registers the Feign clients under the agent package, and registers MyBatis mappers
 * matched by the wildcard package pattern.
 */
package com.pelrirex.ultraman.api.management.server;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@EnableFeignClients(basePackages = "com.pelrirex.ultraman.api.management.server.agent")
@ComponentScan({"com.pelrirex.ultraman.api.management.server","com.calnelor.ultramanapi"})
@MapperScan(basePackages = "com.calnelor.ultramanapi.*")
public class UltramanApiApplication {

	public static void main(String[] args) {
		SpringApplication.run(UltramanApiApplication.class, args);
	}

}
