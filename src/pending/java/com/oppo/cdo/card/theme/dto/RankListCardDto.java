package com.oppo.cdo.card.theme.dto;

import b.a.v;

import java.util.List;

public class RankListCardDto extends CardDto {

    /**
     * rankCards may be null when unset. The getter returns the stored list itself.
     */
    @v(a=101)
    private List<RankCardDto> rankCards;

    public List<RankCardDto> getRankCards() {
        return rankCards;
    }

    public void setRankCards(List<RankCardDto> rankCards) {
        this.rankCards = rankCards;
    }
}
