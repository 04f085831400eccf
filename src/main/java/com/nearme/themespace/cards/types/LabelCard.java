package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class LabelCard extends BaseCard {

    /**
     * Card with the fixed type 70025 that holds only the wrapped card.
     */
    public LabelCard(CardDto card) {
        super(card, 70025);
    }
}
