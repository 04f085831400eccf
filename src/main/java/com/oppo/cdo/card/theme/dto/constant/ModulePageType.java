/*
 * Enumerates three page kinds, each pairing a numeric id (0, 1 or 2) with a Chinese description;
 * only the id is exposed, through getId.
 */
package com.oppo.cdo.card.theme.dto.constant;

public enum ModulePageType {

    /**
     *  动态页面
     */
    DYNAMIC_PAGE(0, "动态页面"),

    /**
     *  本地页面
     */
    LOCAL_PAGE(1, "本地页面"),

    /**
     *  运营tab
     */
    OPERATE_TAB(2, "运营tab");

    private int id;
    private String desc;

    private ModulePageType(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public final int getId() {
        return id;
    }
}
