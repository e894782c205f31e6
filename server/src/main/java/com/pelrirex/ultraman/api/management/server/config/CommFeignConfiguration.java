/*
 * Supplies the Feign components that MetaDataAgent names. The encoder and decoder delegate to
 * Spring's HTTP message converters, and the error decoder turns failed replies into
 * CallRemoteAgentException.
 */
package com.pelrirex.ultraman.api.management.server.config;

import feign.codec.ErrorDecoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CommFeignConfiguration {
    @Bean
    public SpringEncoder encoder(ObjectFactory<HttpMessageConverters> httpMessageConverters) {
        return new SpringEncoder(httpMessageConverters);
    }

    @Bean
    public SpringDecoder decoder(ObjectFactory<HttpMessageConverters> httpMessageConverters) {
        return new SpringDecoder(httpMessageConverters);
    }

    @Bean
    public ErrorDecoder errorDecoder() {
        return new UserErrorDecoder();
    }
}
