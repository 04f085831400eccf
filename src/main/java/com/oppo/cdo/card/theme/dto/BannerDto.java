/*
 * Holds one banner: its id, title, image, an action type and parameter, and a string map of stat
 * values. The map is made only on the first setStatValue, so statValue and getStat must cope with
 * it being null.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class BannerDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private String title;
    @Tag(3)
    private String image;
    @Tag(4)
    private String actionType;
    @Tag(5)
    private String actionParam;
    /**
     * getStat returns and setStat stores this very map, so changes through either reach this
     * banner's stat values.
     */
    @Tag(6)
    private Map<String, String> stat;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Map<String, String> getStat() {
        return stat;
    }

    public void setStat(Map<String, String> stat) {
        this.stat = stat;
    }

    /**
     * Returns null both when there is no map and when the key is absent, so the two cases can't be
     * told apart here.
     */
    public String statValue(String key) {
        if (stat != null) {
            return stat.get(key);
        }
        return null;
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    public void setStatValue(String key, String value) {
        if (stat == null) {
            stat = new HashMap<String, String>();
        }
        stat.put(key, value);
    }

    @Override
    public String toString() {
        return "BannerDto{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", stat=" + stat +
                '}';
    }
}
