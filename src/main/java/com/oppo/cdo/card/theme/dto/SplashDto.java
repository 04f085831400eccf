/*
 * Describes a splash entry with an image, an action type and parameter, a start and end time, a
 * skip flag, a timestamp, a show time and an open-ended ext map, tagged 1 to 10 for protostuff.
 * The ext map is created lazily. It stays null until setExt or setExtValue is called, and extValue
 * copes with that null by returning null. Values put through setExtValue go into the same map that
 * getExt returns.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class SplashDto {

    @Tag(1)
    private int id;
    @Tag(2)
    private String image;
    @Tag(3)
    private String actionType;
    @Tag(4)
    private String actionParam;
    @Tag(5)
    private long startTime;
    @Tag(6)
    private long endTime;
    /**
     * A primitive boolean, so it is false until it is set.
     */
    @Tag(7)
    private boolean isSkip;
    @Tag(8)
    private long timestamp;
    @Tag(9)
    private int showTime;
    /**
     * Holds extra key/value pairs that have no dedicated field. A value may be any object, and
     * extValue turns it into its string form.
     */
    @Tag(10)
    private Map<String, Object> ext;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Named getIsSkip rather than isSkip, so JavaBeans-style tools see the property as "isSkip".
     */
    public boolean getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(boolean isSkip) {
        this.isSkip = isSkip;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Returns null when the map is missing, when the key is absent, or when the key maps to null.
     * Otherwise it returns the value's toString; for example, an Integer 30 stored under a key
     * comes back as "30".
     */
    public String extValue(String key) {
        if (ext != null) {
            Object value = ext.get(key);
            return value == null ? null : value.toString();
        }
        return null;
    }

    /**
     * Creates a HashMap on first use, so calling this never fails on a null map. A repeated key
     * replaces the old value, and a null value is stored as a mapping to null.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<String, Object>();
        }
        ext.put(key, value);
    }

    @Override
    public String toString() {
        return "SplashDto{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isSkip=" + isSkip +
                ", timestamp=" + timestamp +
                ", showTime=" + showTime +
                ", ext=" + ext +
                '}';
    }
}
