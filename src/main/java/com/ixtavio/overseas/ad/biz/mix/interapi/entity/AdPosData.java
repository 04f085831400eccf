/*
 * Plain mutable holder of one position's ad list and display settings. Each setter stores its
 * argument as given and each getter returns it, with no checks or copies. toString renders every
 * field on one line.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

import java.util.List;

/**
 * One mix ad position of a response: its ads and how the position shows them.
 */
public class AdPosData {
    /**
     * 广告列表
     */
    private List<AdData> ads;
    /**
     * 模板id
     */
    private String templateId;
    /**
     * 广告位类型
     */
    private int posType;
    /**
     * 更多按钮文案
     */
    private String moreBtnText;
    /**
     * 更多按钮链接
     */
    private String moreBtnUrl;
    /**
     * 图标
     */
    private String icon;
    /**
     * 标题
     */
    private String title;

    public List<AdData> getAds() {
        return ads;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show through getAds,
     * and the other way round. Null is stored as null.
     */
    public void setAds(List<AdData> ads) {
        this.ads = ads;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Reads 0 until set, since it is a primitive int.
     */
    public int getPosType() {
        return posType;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public String getMoreBtnText() {
        return moreBtnText;
    }

    public void setMoreBtnText(String moreBtnText) {
        this.moreBtnText = moreBtnText;
    }

    public String getMoreBtnUrl() {
        return moreBtnUrl;
    }

    public void setMoreBtnUrl(String moreBtnUrl) {
        this.moreBtnUrl = moreBtnUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null ones print as 'null'. The ad list
        // is printed through its own toString.
        return "AdPosData{"
                + "ads=" + ads
                + ", templateId='" + templateId + '\''
                + ", posType=" + posType
                + ", moreBtnText='" + moreBtnText + '\''
                + ", moreBtnUrl='" + moreBtnUrl + '\''
                + ", icon='" + icon + '\''
                + ", title='" + title + '\''
                + '}';
    }
}
