package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

/**
 * productList and discountProductList share one type, and so do adList, smallAdList and
 * inlineBarList. Swapping them still compiles without complaint. Each nested DTO is null until
 * set.
 */
public class HomeRecommendDto {

    @v(a = 1)
    private ProductListResponseDto productList;

    @v(a = 2)
    private AdListResponseDto adList;

    @v(a = 3)
    private AdListResponseDto smallAdList;

    /**
     * This is an int, not a boolean, matching hasFree in ProductListResponseDto.
     */
    @v(a = 4)
    private int hasFree;

    @v(a = 5)
    private ProductListResponseDto discountProductList;

    @v(a = 6)
    private AdListResponseDto inlineBarList;

    @v(a = 7)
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
