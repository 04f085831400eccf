/*
 * Pairs a basicKey string with a Map<String, Object> of params as one protostuff message.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.Map;

public class MessageNoticeReqDto {

    @Tag(1)
    private String basicKey;
    /**
     * Values are typed as Object, so any value type can be put in and callers must cast on the way
     * out. toString prints the map as {key=value, ...}.
     */
    @Tag(2)
    private Map<String, Object> params;

    public String getBasicKey() {
        return basicKey;
    }

    public void setBasicKey(String basicKey) {
        this.basicKey = basicKey;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "MessageNoticeReqDto{" +
                "basicKey='" + basicKey + '\'' +
                ", params=" + params +
                '}';
    }
}
