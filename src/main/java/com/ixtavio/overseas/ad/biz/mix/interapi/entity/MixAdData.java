/*
 * Plain data holder for one ad result: an id, a device imei, an expiry time in milliseconds and an
 * AdPosData reference, each read and written through a getter and setter pair with no checks.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * 普通广告返回类
 *
 */
public class MixAdData {
    /**
     * 广告id
     */
    private String id;
    /**
     * 设备imei
     */
    private String imei;
    /**
     * 过期时间
     */
    private long expireTimeMillis;
    /**
     * 广告位数据
     */
    private AdPosData posData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }

    public void setExpireTimeMillis(long expireTimeMillis) {
        this.expireTimeMillis = expireTimeMillis;
    }

    public AdPosData getPosData() {
        return posData;
    }

    public void setPosData(AdPosData posData) {
        this.posData = posData;
    }

    @Override
    public String toString() {
        // The posData field is printed under the label posDataMap, so log searches must use that
        // label; a null posData prints as null.
        return "MixAdData{" +
                "id='" + id + '\'' +
                ", imei='" + imei + '\'' +
                ", expireTimeMillis=" + expireTimeMillis +
                ", posDataMap=" + posData +
                '}';
    }
}
