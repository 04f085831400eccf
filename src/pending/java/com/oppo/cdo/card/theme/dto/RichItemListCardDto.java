package com.oppo.cdo.card.theme.dto;

import b.a.v;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class RichItemListCardDto extends CardDto {

    /**
     * items is returned as stored and may be null.
     */
    @v(a = 101)
    private List<PublishProductItemDto> items;
    @v(a = 102)
    private String subTitle;
    @v(a = 103)
    private String title;
    @v(a = 104)
    private String image;
    /**
     * The two gradient colors, buttonRgb and image are plain strings, stored without parsing or
     * checks. Nothing here makes gradientRgb1 and gradientRgb2 be set together.
     */
    @v(a = 105)
    private String gradientRgb1;
    @v(a = 106)
    private String gradientRgb2;
    @v(a = 107)
    private String buttonRgb;

    public List<PublishProductItemDto> getItems() {
        return items;
    }

    public void setItems(List<PublishProductItemDto> items) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGradientRgb1() {
        return gradientRgb1;
    }

    public void setGradientRgb1(String gradientRgb1) {
        this.gradientRgb1 = gradientRgb1;
    }

    public String getGradientRgb2() {
        return gradientRgb2;
    }

    public void setGradientRgb2(String gradientRgb2) {
        this.gradientRgb2 = gradientRgb2;
    }

    public String getButtonRgb() {
        return buttonRgb;
    }

    public void setButtonRgb(String buttonRgb) {
        this.buttonRgb = buttonRgb;
    }
}
