/*
 * Bundles several lists into one response: two ProductListResponseDto lists, three
 * AdListResponseDto lists and two int fields, each under its own Protostuff tag.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class HomeRecommendDto {

    @Tag(1)
    private ProductListResponseDto productList;

    /**
     * adList, smallAdList and inlineBarList share a type, so only the field and its tag tell them
     * apart; swapping tags would silently decode one list into another's slot.
     */
    @Tag(2)
    private AdListResponseDto adList;

    @Tag(3)
    private AdListResponseDto smallAdList;

    /**
     * hasFree is an int, not a boolean, so any int value is accepted; ProductListResponseDto has a
     * field of the same name and type, and nothing here keeps the two in step.
     */
    @Tag(4)
    private int hasFree;

    @Tag(5)
    private ProductListResponseDto discountProductList;

    @Tag(6)
    private AdListResponseDto inlineBarList;

    @Tag(7)
    private int adPlatformPos;

    public ProductListResponseDto getProductList() {
        return productList;
    }

    public void setProductList(ProductListResponseDto productList) {
        this.productList = productList;
    }

    public AdListResponseDto getAdList() {
        return adList;
    }

    public void setAdList(AdListResponseDto adList) {
        this.adList = adList;
    }

    public AdListResponseDto getSmallAdList() {
        return smallAdList;
    }

    public void setSmallAdList(AdListResponseDto smallAdList) {
        this.smallAdList = smallAdList;
    }

    public int getHasFree() {
        return hasFree;
    }

    public void setHasFree(int hasFree) {
        this.hasFree = hasFree;
    }

    public ProductListResponseDto getDiscountProductList() {
        return discountProductList;
    }

    public void setDiscountProductList(ProductListResponseDto discountProductList) {
        this.discountProductList = discountProductList;
    }

    public AdListResponseDto getInlineBarList() {
        return inlineBarList;
    }

    public void setInlineBarList(AdListResponseDto inlineBarList) {
        this.inlineBarList = inlineBarList;
    }

    public int getAdPlatformPos() {
        return adPlatformPos;
    }

    public void setAdPlatformPos(int adPlatformPos) {
        this.adPlatformPos = adPlatformPos;
    }

}
