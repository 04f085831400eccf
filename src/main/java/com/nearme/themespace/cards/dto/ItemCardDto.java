/*
 * Data card that carries one payload of any type together with its width and height, an image type
 * that starts as normal, and an enabled flag that starts as true.
 */
package com.nearme.themespace.cards.dto;

import com.nearme.themespace.cards.types.BaseCard;
import com.oppo.cdo.card.theme.dto.CardDto;

/**
 * 携带一个数据项及其宽高的卡片数据
 */
public final class ItemCardDto<T> extends BaseCard {

    public T payload;
    /**
     * The only constructor assigns both sizes, so these -1 initializers never survive
     * construction.
     */
    int width  = -1;
    int height = -1;
    public ImageCardType imageType = ImageCardType.normal;

    public boolean enabled = true;

    public ItemCardDto(CardDto srcCard, int viewType, T payload, int width, int height) {
        super(srcCard, viewType);
        this.payload = payload;
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public enum ImageCardType{
        normal,
        blurAd,
        ad
    }
}
