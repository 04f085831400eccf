/*
 * Holds one ad of the ring list: its id, name, picture address and click address. The class has
 * only setters, and none of its fields is read inside it.
 */
package com.nearme.themespace.ring;

/**
 * 铃声列表中的广告项
 */
public class RingAdItem {

    private int adId;

    private String adName;

    private String adPicUrl;

    /**
     * 点击广告打开的地址
     */
    private String adUrl;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
