/*
 * Card whose type code comes from the caller. When the wrapped card is a HotWordCardDto, its item
 * list and title are read once at construction; for any other card, or for null, both stay null.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.HotWordCardDto;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.List;

public final class HotWordCard extends BaseCard {

    private List<SearchWordDto> items;
    private String title;

    public HotWordCard(CardDto card, int cardCode) {
        super(card, cardCode);
        if (card instanceof HotWordCardDto) {
            HotWordCardDto data = (HotWordCardDto) card;
            this.items = data.getItems();
            this.title = data.getTitle();
        }
    }

    public final String getTitle() {
        return title;
    }

    public final List<SearchWordDto> getItems() {
        return items;
    }
}
