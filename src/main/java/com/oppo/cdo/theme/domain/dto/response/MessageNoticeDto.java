/*
 * A notice made of a basic key string and a content map of string keys to arbitrary Object values.
 * Both are protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class MessageNoticeDto {

    @Tag(1)
    private String basicKey;
    /**
     * Values are untyped Objects, so a reader must cast each one; the setter keeps the caller's
     * map reference.
     */
    @Tag(2)
    private Map<String, Object> content;

    public String getBasicKey() {
        return basicKey;
    }

    public void setBasicKey(String basicKey) {
        this.basicKey = basicKey;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MessageNoticeDto{" +
                "basicKey='" + basicKey + '\'' +
                ", content=" + content +
                '}';
    }
}
