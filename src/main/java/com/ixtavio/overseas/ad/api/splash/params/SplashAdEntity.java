/*
 * Immutable wrapper around one ACS AdEntity, created only through its Builder.
 */
package com.ixtavio.overseas.ad.api.splash.params;

import com.ixtavio.acs.entity.AdEntity;

/**
 * 开屏广告数据: the ACS ad entity the splash ad is built from.
 */
public final class SplashAdEntity {

    public final AdEntity adEntity;

    /**
     * Private, so Builder.build() is the only way to create one. adEntity stays null if
     * setAdEntity was never called, and build() does not check it.
     */
    private SplashAdEntity(Builder builder) {
        this.adEntity = builder.adEntity;
    }

    @Override
    public String toString() {
        return "SplashAdEntity{adEntity=" + adEntity + '}';
    }

    public static final class Builder {
        private AdEntity adEntity;

        public Builder setAdEntity(AdEntity adEntity) {
            this.adEntity = adEntity;
            return this;
        }

        public SplashAdEntity build() {
            return new SplashAdEntity(this);
        }
    }
}
