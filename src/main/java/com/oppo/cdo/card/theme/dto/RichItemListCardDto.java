/*
 * Card payload that extends CardDto with a list of published product items, a title, subtitle and
 * image, two gradient colour strings and a button colour string, tagged 101 to 107 for protostuff;
 * the class only stores and returns these values.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class RichItemListCardDto extends CardDto {

    @Tag(101)
    private List<PublishProductItemDto> items;
    @Tag(102)
    private String subTitle;
    @Tag(103)
    private String title;
    /**
     * The image is stored as a String; nothing here loads or checks it.
     */
    @Tag(104)
    private String image;
    /**
     * The two gradient fields are set and read independently, so either may be null while the
     * other holds a value.
     */
    @Tag(105)
    private String gradientRgb1;
    @Tag(106)
    private String gradientRgb2;
    @Tag(107)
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
