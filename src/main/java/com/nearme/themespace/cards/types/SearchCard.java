/*
 * Search card with caller-set text and flag, plus two one-way switches: enabled starts true and
 * disable clears it, while finished starts false and markFinished sets it. No method in this class
 * reverses either one.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

/**
 * Desc: 搜索卡片
 */
public final class SearchCard extends BaseCard {

    private String text;

    private boolean flag;

    private boolean enabled = true;

    private boolean finished;

    public SearchCard(CardDto card) {
        super(card, 70014);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }
    
    public final boolean isFinished() {
        return finished;
    }
    
    public final void markFinished() {
        this.finished = true;
    }
}
