/*
 * Records one app event as four protostuff fields: its name, a long timestamp, a string value and
 * a map of string tags. The class checks nothing: setters keep what they are given, the tags map
 * is kept by reference, and toString prints all four fields.
 */
package com.oppo.platform.sopor.collect.domain.dto;

import io.protostuff.Tag;

import java.util.Map;

public class AppEventDto {

    @Tag(1)
    private String event;
    /**
     * The timestamp is a plain long whose unit and origin are not fixed by this class.
     */
    @Tag(2)
    private long timestamp;
    @Tag(3)
    private String value;
    @Tag(4)
    private Map<String, String> tags;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "AppEventDto{" +
                "event='" + event + '\'' +
                ", timestamp=" + timestamp +
                ", value='" + value + '\'' +
                ", tags=" + tags +
                '}';
    }
}
