/*
 * Card that carries only its wrapped CardDto and a fixed type code.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class DividerCard extends BaseCard {

    public DividerCard(CardDto card) {
        super(card, 70027);
    }
}
