/*
 * Card holding only its wrapped CardDto and a fixed type code.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class ExtraCard extends BaseCard {
    public ExtraCard(CardDto card) {
        super(card, 70300);
    }
}
