/*
 * Lists secondary categories, each with a numeric id and a Chinese label. Ids are grouped by
 * thousands per resource family, for example 1000 and 1001 for themes, 2000 and 2001 for fonts,
 * and 5000 and 5001 for ringtones.
 */
package com.oppo.cdo.card.theme.dto.constant;

/**
 * 二级分类
 *
 */
public enum SecType {

    THEME_COMMON(1000, "普通主题"),                                //普通主题
    THEME_BUSINESS(1001, "商业化主题"),                              //商业化主题
    FONT_COMMON(2000, "普通字体"),                                   //普通字体
    FONT_DIY(2001, "DIY字体"),                                      //DIY字体
    WP_COMMON(3000, "普通壁纸"),                                     //普通壁纸
    VIDEORING_COMMON(4000, "普通视频铃声"),                           //普通视频铃声
    SELFRING_COMMON(5000, "普通铃声"),                               //普通铃声
    SELFRING_KY(5001, "酷音铃声"),                                   //酷音铃声
    LIVEWP_VIDEO(6000, "视频动态壁纸");

    private int id;
    private String desc;

    SecType(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    /**
     * Returns the numeric code, such as 6000 for LIVEWP_VIDEO; the enum offers no lookup from an
     * id back to a constant.
     */
    public final int getId() {
        return id;
    }
}
