/*
 * Mutable holder of country, language and region strings, stored and returned unchecked by its
 * accessors. Any field left unset stays null.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

/**
 * The locale and the region the SDK was initialised with.
 */
public class LocalInfoData extends BaseData implements IData {
    //国家
    private String country;
    //语言
    private String language;
    //地区
    private String region;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    /**
     * No case or format normalisation is done on any of the three strings.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        // Each field is quoted, so country US, language en and no region print as
        // LocalInfoData{country='US', language='en', region='null'}.
        return "LocalInfoData{"
                + "country='" + country + '\''
                + ", language='" + language + '\''
                + ", region='" + region + '\''
                + '}';
    }
}
