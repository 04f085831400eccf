/*
 * Wraps one map of string keys to arbitrary Object values as protostuff field 1. Readers must cast
 * each value themselves.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class ConfigDto {

    @Tag(1)
    private Map<String, Object> configMap;

    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }

    @Override
    public String toString() {
        return "ConfigDto{" +
                "configMap=" + configMap +
                '}';
    }
}
