package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class SelfRingCardDto extends CardDto {

    @Tag(101)
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SelfRingCardDto{" +
                "title='" + title + '\'' +
                "} " + super.toString();
    }
}
