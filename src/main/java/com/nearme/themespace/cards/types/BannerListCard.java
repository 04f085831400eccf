/*
 * Card that wraps a CardDto with a fixed type code and stores the banner list handed to the
 * constructor as it is, without copying it.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

public final class BannerListCard extends BaseCard {
    private List<BannerDto> banners;

    public BannerListCard(final CardDto card, final List<BannerDto> info) {
        super(card, 70010);
        banners = info;
    }

    public final List<BannerDto> getBanners() {
        return banners;
    }
}
