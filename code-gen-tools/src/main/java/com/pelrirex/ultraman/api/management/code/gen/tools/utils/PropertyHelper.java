package com.pelrirex.ultraman.api.management.code.gen.tools.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PropertyHelper {
    /**
     * A missing resource gives a null stream, which load rejects with NullPointerException, not
     * IOException.
     */
    public static Properties getGenerateConfigName(String propertyName) throws IOException {
        Properties prop = new Properties();
        try (InputStream in = PropertyHelper.class.getClassLoader().getResourceAsStream(propertyName)) {
            prop.load(in);
        }
        // A system property of the same name overrides a setting of the file, e.g. -DrootPath=/tmp/gen/.
        prop.stringPropertyNames().forEach(key -> prop.setProperty(key, System.getProperty(key, prop.getProperty(key))));
        return prop;
    }
}
