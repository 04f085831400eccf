/*
 * Card with just its wrapped CardDto and a fixed type code.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class FeatureCard extends BaseCard {

    public FeatureCard(CardDto card) {
        super(card, 70015);
    }
}
