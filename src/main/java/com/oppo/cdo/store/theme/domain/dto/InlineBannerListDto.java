/*
 * Wraps a list of InlineBannerDto so the banners travel as one nested protostuff message;
 * ProductListDto and ProductListWithBannerDto both embed it.
 */
package com.oppo.cdo.store.theme.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class InlineBannerListDto {

    @Tag(1)
    private List<InlineBannerDto> banners;

    public List<InlineBannerDto> getBanners() {
        return banners;
    }

    public void setBanners(List<InlineBannerDto> banners) {
        this.banners = banners;
    }

    @Override
    public String toString() {
        return "InlineBannerListDto{" +
                "banners=" + banners +
                '}';
    }
}
