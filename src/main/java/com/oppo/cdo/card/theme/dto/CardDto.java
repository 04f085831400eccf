/*
 * Base of the card DTOs: a code, key, action type and parameter, corner label and a free map of
 * extra values. Subclasses add their own fields under tags from 101, so tags 1 to 6 here must stay
 * unused by them.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class CardDto {

    @Tag(1)
    private int code;
    @Tag(2)
    private int key;
    @Tag(3)
    private String actionType;
    @Tag(4)
    private String actionParam;
    @Tag(5)
    private int cornerLabel;
    @Tag(6)
    private Map<String, Object> ext;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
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

    public int getCornerLabel() {
        return cornerLabel;
    }

    public void setCornerLabel(int cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    /**
     * The stored map itself, null until setExt or setExtValue fills it.
     */
    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Returns the value's toString, e.g. setExtValue("n", 3) then extValue("n") gives "3"; null
     * when there is no map, the key is absent or its value is null.
     */
    public String extValue(String key) {
        if (ext != null) {
            Object value = ext.get(key);
            return value == null ? null : value.toString();
        }
        return null;
    }

    /**
     * Creates the map on the first call; a repeated key replaces its value.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<String, Object>();
        }
        ext.put(key, value);
    }

    @Override
    public String toString() {
        return "CardDto{" +
                "code=" + code +
                ", key=" + key +
                ", actionType='" + actionType + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", cornerLabel=" + cornerLabel +
                ", ext=" + ext +
                '}';
    }
}
