/*
 * Copies a page layer's cards, end flag, page key, title and ext into a subclass that also carries
 * one MultiBannerCardDto, which is set separately after construction.
 */
package com.nearme.themespace.model;

import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;

/**
 * 多Banner卡片包装类
 */
public final class MultiBannerLayer extends ViewLayerWrapDto {
    private MultiBannerCardDto multiBannerCard;

    private MultiBannerLayer() {

    }

    /**
     * The multi-banner card stays null until setMultiBannerCard is called on the new layer.
     */
    public MultiBannerLayer(ViewLayerWrapDto layerWrap) {
        setCards(layerWrap.getCards());
        setIsEnd(layerWrap.getIsEnd());
        setPageKey(layerWrap.getPageKey());
        setTitle(layerWrap.getTitle());
        setExt(layerWrap.getExt());
    }


    public void setMultiBannerCard(MultiBannerCardDto multiBannerCardDto){
        this.multiBannerCard = multiBannerCardDto;
    }

    public MultiBannerCardDto getMultiBannerCard(){
        return multiBannerCard;
    }
}
