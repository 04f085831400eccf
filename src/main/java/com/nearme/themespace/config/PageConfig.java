/*
 * Contract for page configuration: enabled flag, layout type, mode, request headers and
 * parameters, and reset.
 */
package com.nearme.themespace.config;

import java.util.Map;

public interface PageConfig {

    boolean isEnabled();

    int getLayoutType();

    int getMode();

    Map<String, String> getHeaders();

    Map<String, Object> getParams();

    void reset();

}
