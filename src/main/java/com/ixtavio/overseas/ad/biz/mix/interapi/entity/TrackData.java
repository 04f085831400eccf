/*
 * Pairs an event code with its array of links. Setters store values unchecked, and getters hand
 * back the same array reference.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * The monitor links of one tracked event of an ad (MixConstants.TRACK_EVENT_*).
 */
public class TrackData {
    /**
     * 事件类型
     */
    private int event;
    /**
     * 监测链接
     */
    private String[] urls;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the links element by element, and prints null for a null array.
        return "TrackData{"
                + "event=" + event
                + ", urls=" + java.util.Arrays.toString(urls)
                + '}';
    }
}
