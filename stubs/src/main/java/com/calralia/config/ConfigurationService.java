package com.calralia.config;

import java.util.Properties;

/**
 * Stand-in for the host server's ConfigurationService: the settings, read from {@link Properties}.
 */
public class ConfigurationService {

    private final Properties properties;

    public ConfigurationService(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
