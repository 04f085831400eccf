/*
 * Describes one view layer with an integer key, a name, a path, focus and page-type integers, an
 * action type and parameter, a string-to-string stat map and a redPot integer, tagged 1 to 9 for
 * protostuff. All the numeric fields are primitive ints, so each reads 0 until it is set. The stat
 * map is stored and returned by reference, with no lazy creation, unlike the ext maps in SplashDto
 * and ViewLayerWrapDto.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.Map;

public class ViewLayerDto {

    /**
     * A primitive int, so an unset key reads 0.
     */
    @Tag(1)
    private int key;
    @Tag(2)
    private String name;
    @Tag(3)
    private String path;
    @Tag(4)
    private int focus;
    @Tag(5)
    private int pageType;
    @Tag(6)
    private String actionType;
    @Tag(7)
    private String actionParam;
    /**
     * Unlike the ext maps elsewhere here, this map has no helper that creates it. getStat returns
     * null until setStat is called.
     */
    @Tag(8)
    private Map<String, String> stat;
    @Tag(9)
    private int redPot;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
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

    public int getRedPot() {
        return redPot;
    }

    public void setRedPot(int redPot) {
        this.redPot = redPot;
    }

    @Override
    public String toString() {
        // Prints the stat map through the map's own toString, so an unset map shows as "null".
        return "ViewLayerDto{" +
                "key=" + key +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", focus=" + focus +
                ", pageType=" + pageType +
                ", actionType='" + actionType + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", stat=" + stat +
                ", redPot=" + redPot +
                '}';
    }
}
