/*
 * Describes a card that holds a list of BannerDto banners and a title, added to CardDto under
 * protostuff tags 101 and 102. The list is stored and returned by reference, and each banner
 * prints through its own toString.
 */
package com.oppo.cdo.card.theme.dto.v1;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

public class MultiBannerCardDto extends CardDto {

    @Tag(101)
    private List<BannerDto> banners;
    @Tag(102)
    private String title;

    public List<BannerDto> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerDto> banners) {
        this.banners = banners;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The inherited card fields follow the banners and title, via the superclass's toString.
        return "MultiBannerCardDto{" +
                "banners=" + banners +
                ", title='" + title + '\'' +
                "} " + super.toString();
    }
}
