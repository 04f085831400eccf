/*
 * Card with a fixed type code whose text is not read from the wrapped CardDto and has to be set by
 * the caller.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

public final class TextCard extends BaseCard {

    private String text;

    public TextCard(CardDto card) {
        super(card, 70026);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
