/*
 * Card with a fixed type code whose main text and sub text start null and are filled by the caller
 * through the setters rather than taken from the wrapped CardDto.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

/**
 * Desc: 标题卡片，用来展示一级标题和二级标题。
 */
public final class TitleCard extends BaseCard {

    private String mainText;
    private String subText;

    public TitleCard(CardDto card) {
        super(card, 70001);
    }

    public final void setMainText(String text) {
        this.mainText = text;
    }

    public final void setSubText(String text) {
        this.subText = text;
    }

    public final String getMainText() {
        return mainText;
    }

    public final String getSubText() {
        return subText;
    }
}
