/*
 * Card payload that adds a list of rank cards to CardDto under protostuff tag 101.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class RankListCardDto extends CardDto {

    @Tag(101)
    private List<RankCardDto> rankCards;

    public List<RankCardDto> getRankCards() {
        return rankCards;
    }

    public void setRankCards(List<RankCardDto> rankCards) {
        this.rankCards = rankCards;
    }
}
