package com.oppo.cdo.card.theme.dto;

import b.a.v;

import java.util.List;

public class RichBellCardDto extends CardDto{

    /**
     * items is returned as stored and may be null.
     */
    @v(a = 101)
    private List<BellDto> items;

    @v(a = 102)
    private String subTitle;

    @v(a = 103)
    private String title;

    /**
     * Both colors are kept as plain strings. No format is checked here.
     */
    @v(a = 104)
    private String titleBgColor;
    
    @v(a = 105)
    private String bgColor;

    public List<BellDto> getItems() {
        return items;
    }

    public void setItems(List<BellDto> items) {
        this.items = items;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
