/*
 * Plain mutable holder of three colour strings. Setters store values unchecked and getters return
 * them as stored, so null stays null.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * The colours of a negative guide ad's texts.
 */
public class NegativeGuideData {
    /**
     * 标题颜色
     */
    private String titleColor;
    /**
     * 描述颜色
     */
    private String descColor;
    /**
     * 品牌颜色
     */
    private String brandColor;

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    @Override
    public String toString() {
        // Every field is printed quoted, so an unset colour shows as 'null' rather than being left
        // out.
        return "NegativeGuideData{"
                + "titleColor='" + titleColor + '\''
                + ", descColor='" + descColor + '\''
                + ", brandColor='" + brandColor + '\''
                + '}';
    }
}
