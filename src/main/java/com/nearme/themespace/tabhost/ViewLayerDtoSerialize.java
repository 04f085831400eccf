package com.nearme.themespace.tabhost;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable mirror of a ViewLayerDto (one page of a main tab), kept in a ModuleDtoSerialize.
 * Its focus is named foucus, its stat map ext and its red dot redPoint; the map is held as a
 * HashMap copy so that the layer stays serializable.
 */
public class ViewLayerDtoSerialize implements Serializable {

    private int key;
    private String name;
    private String path;
    private int foucus;
    private int pageType;
    private String actionType;
    private String actionParam;
    private HashMap<String, String> ext;
    private int redPoint;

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

    public int getFoucus() {
        return foucus;
    }

    public void setFoucus(int foucus) {
        this.foucus = foucus;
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

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext == null ? null : new HashMap<>(ext);
    }

    public int getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(int redPoint) {
        this.redPoint = redPoint;
    }
}
