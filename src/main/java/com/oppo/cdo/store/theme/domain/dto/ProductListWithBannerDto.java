/*
 * Pairs a ProductListDto with a separate InlineBannerListDto in one protostuff message, nesting
 * both as sub-messages under tags 1 and 2.
 */
package com.oppo.cdo.store.theme.domain.dto;

import io.protostuff.Tag;

public class ProductListWithBannerDto {

    @Tag(1)
    private ProductListDto productList;
    /**
     * Independent of productList.inlineBanners, so either, both or neither may be filled, and
     * readers must choose which one to use.
     */
    @Tag(2)
    private InlineBannerListDto inlineBanners;

    public ProductListDto getProductList() {
        return productList;
    }

    public void setProductList(ProductListDto productList) {
        this.productList = productList;
    }

    public InlineBannerListDto getInlineBanners() {
        return inlineBanners;
    }

    public void setInlineBanners(InlineBannerListDto inlineBanners) {
        this.inlineBanners = inlineBanners;
    }

    @Override
    public String toString() {
        return "ProductListWithBannerDto{" +
                "productList=" + productList +
                ", inlineBanners=" + inlineBanners +
                '}';
    }
}
