/*
 * Card whose type code, banner list and title all come from the caller and are fixed at
 * construction; the banner list is kept as passed, so changes to that list show through
 * getBanners.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

public final class TitledBannerCard extends BaseCard {
    private final List<BannerDto> banners;
    private final String title;
    public TitledBannerCard(final CardDto card, final List<BannerDto> banners, int cardType,
                                final String title) {
        super(card, cardType);
        this.banners = banners;
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
    public final List<BannerDto> getBanners() {
        return this.banners;
    }
}
