/*
 * Card of a caller-chosen type with a public position field kept separate from BaseCard's index.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class IndexedCard extends BaseCard {
    public int position;
    public IndexedCard(CardDto card, int type) {
        super(card, type);
    }
}
