/*
 * Declares a Feign client whose base URL comes from the metadata.server.url property. Spring
 * builds the implementation, and the encoder, decoder and error decoder come from
 * CommFeignConfiguration.
 */
package com.pelrirex.ultraman.api.management.server.agent;

import com.pelrirex.ultraman.api.management.commons.dto.FullyObject;
import com.pelrirex.ultraman.api.management.server.config.CommFeignConfiguration;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "MetaDataAgent",configuration = CommFeignConfiguration.class,url = "${metadata.server.url}")
public interface MetaDataAgent {

    /**
     * Issues a GET with both path segments filled from the arguments and decodes the JSON reply
     * into a map of FullyObject values; a non-2xx reply becomes an exception through
     * UserErrorDecoder.
     */
    @RequestMapping(value = "/meta-data/full-layer/{meta-key}/{version}", method = RequestMethod.GET)
    Map<String, FullyObject> queryObjectFullyLayer(@PathVariable("meta-key") String metaKey, @PathVariable("version") String version);

}
