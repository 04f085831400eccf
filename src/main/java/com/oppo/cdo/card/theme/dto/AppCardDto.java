/*
 * Card payload that adds one app object to CardDto, stored under protostuff tag 101.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class AppCardDto extends CardDto {

    @Tag(101)
    private AppDto app;

    public AppDto getApp() {
        return app;
    }

    public void setApp(AppDto app) {
        this.app = app;
    }
}
