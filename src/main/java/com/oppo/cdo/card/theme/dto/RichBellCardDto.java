/*
 * Card payload that adds a list of BellDto items, a title and subtitle and two colour strings to
 * CardDto, tagged 101 to 105 for protostuff.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class RichBellCardDto extends CardDto{

    /**
     * Holds the BellDto entries; null when never set.
     */
    @Tag(101)
    private List<BellDto> items;

    @Tag(102)
    private String subTitle;

    @Tag(103)
    private String title;

    /**
     * Both colour fields are plain Strings; nothing here checks or parses their format.
     */
    @Tag(104)
    private String titleBgColor;
    
    @Tag(105)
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
