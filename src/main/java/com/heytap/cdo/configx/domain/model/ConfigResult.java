/*
 * A protostuff reply: a numeric code under tag 1 and the configuration as string pairs under tag
 * 2.
 */
package com.heytap.cdo.configx.domain.model;

import io.protostuff.Tag;

import java.util.Map;

public class ConfigResult {

    @Tag(1)
    private int code;
    /**
     * Stays null when the reply carries no map; code likewise stays 0 when absent.
     */
    @Tag(2)
    private Map<String, String> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ConfigResult{" +
                "code=" + code +
                ", result=" + result +
                '}';
    }
}
