/*
 * Writes a result code and content into a weakly held map, each setter returning the same object
 * for chaining.
 */
package com.oppo.oaps.host.params;

import java.util.Map;

/**
 * Parameters chain for a result code and content.
 */
public final class ResultParams extends BaseParams {

    private ResultParams(final Map<String, Object> map) {
        super(map);
    }

    public static ResultParams wrap(final Map<String, Object> map) {
        return new ResultParams(map);
    }

    public ResultParams setCode(final int code) {
        // The int is boxed to Integer; the cast holds because put returns this.
        return (ResultParams) super.put("code", code);
    }

    public ResultParams setContent(final Object content) {
        return (ResultParams) super.put("content", content);
    }
}
