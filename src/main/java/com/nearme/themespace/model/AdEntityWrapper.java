/*
 * Wraps one ad entity of one of two AdEntity types, picked by the constructor that runs, and keeps
 * a display state that starts at 0 and that markDisplayed sets to 1.
 */
package com.nearme.themespace.model;

import com.ixtavio.acs.entity.AdEntity;

/**
 * 广告实体包装类
 *
 */
public final class AdEntityWrapper {
    private static final int DISPLAY_STA_0 = 0;
    private static final int DISPLAY_STA_1 = 1;

    private AdEntity adEntity;
    private com.oppo.acs.entity.AdEntity oppoAdEntity;
    private int displayState = DISPLAY_STA_0;

    /**
     * Each constructor sets only its own entity field, so the getter for the other type returns
     * null for this wrapper.
     */
    public AdEntityWrapper (com.oppo.acs.entity.AdEntity adEntity) {
        this.oppoAdEntity = adEntity;
    }

    public AdEntityWrapper (AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void markDisplayed() {
        displayState = DISPLAY_STA_1;
    }

    public com.oppo.acs.entity.AdEntity getOppoAdEntity () {
        return oppoAdEntity;
    }

    public AdEntity getAdEntity () {
        return adEntity;
    }
}
