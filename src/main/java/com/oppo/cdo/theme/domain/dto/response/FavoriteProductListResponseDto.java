/*
 * Splits favorites into two lists of FavoriteProductItemDto, promotionProducts and otherProducts,
 * each with its own int total, plus an fsUrl string.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class FavoriteProductListResponseDto {

    /**
     * Both lists share one element type, so only their tags, 1 and 2, keep promotion entries and
     * other entries apart on the wire.
     */
    @Tag(1)
    private List<FavoriteProductItemDto> promotionProducts;

    @Tag(2)
    private List<FavoriteProductItemDto> otherProducts;

    /**
     * promotionTotal and otherFavoriteTotal are set separately from the lists, and nothing here
     * ties them to the list sizes, so they may differ from getPromotionProducts().size() and
     * getOtherProducts().size().
     */
    @Tag(3)
    private int promotionTotal;

    @Tag(4)
    private int otherFavoriteTotal;

    @Tag(5)
    private String fsUrl;

    public List<FavoriteProductItemDto> getPromotionProducts() {
        return promotionProducts;
    }

    public void setPromotionProducts(List<FavoriteProductItemDto> promotionProducts) {
        this.promotionProducts = promotionProducts;
    }

    public List<FavoriteProductItemDto> getOtherProducts() {
        return otherProducts;
    }

    public void setOtherProducts(List<FavoriteProductItemDto> otherProducts) {
        this.otherProducts = otherProducts;
    }

    public int getPromotionTotal() {
        return promotionTotal;
    }

    public void setPromotionTotal(int promotionTotal) {
        this.promotionTotal = promotionTotal;
    }

    public int getOtherFavoriteTotal() {
        return otherFavoriteTotal;
    }

    public void setOtherFavoriteTotal(int otherFavoriteTotal) {
        this.otherFavoriteTotal = otherFavoriteTotal;
    }

    public String getFsUrl() {
        return fsUrl;
    }

    public void setFsUrl(String fsUrl) {
        this.fsUrl = fsUrl;
    }
}
