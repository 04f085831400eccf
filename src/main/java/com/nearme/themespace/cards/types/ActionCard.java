/*
 * A product list card that also carries display text, icon, colour, description and jump link, all
 * set by the caller. It keeps its own action type and parameter and overrides the BaseCard
 * getters, which would otherwise read them from the wrapped CardDto, so these values stay null
 * until the setters run. Items, the item cap and the list offsets come from ProductListCard.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public final class ActionCard extends ProductListCard {
    private String title;
    private String subtitle;
    private String iconUrl;
    private String color;
    private String desc;
    private String jumpUrl;
    private int count;
    /**
     * Stored on this card rather than on the wrapped CardDto; the overrides below never read the
     * card's own action fields.
     */
    private String actionType;
    private String actionParam;

    @Override
    public final String getActionType() {
        return actionType;
    }

    @Override
    public final void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public final String getActionParam() {
        return actionParam;
    }

    @Override
    public final void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public ActionCard(CardDto card, int code, int maxCount) {
        super(card, code, maxCount);
    }

    /**
     * Delegates to ProductListCard: with copy true the card keeps its own list, otherwise later
     * appends go into the caller's list.
     */
    @Override
    public final void setItems(List<PublishProductItemDto> it, boolean copy) {
        super.setItems(it, copy);
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public final String getColor() {
        return color;
    }
    public final void setColor(String color) {
        this.color = color;
    }
    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getJumpUrl() {
        return jumpUrl;
    }

    public final void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
