/*
 * Pages a list of ProductItemDto with an int end marker and an optional nested
 * InlineBannerListDto, all as one protostuff message.
 */
package com.oppo.cdo.store.theme.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class ProductListDto {

    @Tag(1)
    private List<ProductItemDto> products;
    /**
     * An unset end reads as 0, which a reader cannot tell apart from an explicit 0.
     */
    @Tag(2)
    private int end;
    /**
     * Null unless set. ProductListWithBannerDto also has an inlineBanners field, and nothing here
     * keeps the two in step.
     */
    @Tag(3)
    private InlineBannerListDto inlineBanners;

    public List<ProductItemDto> getProducts() {
        return products;
    }

    public void setProducts(List<ProductItemDto> products) {
        this.products = products;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public InlineBannerListDto getInlineBanners() {
        return inlineBanners;
    }

    public void setInlineBanners(InlineBannerListDto inlineBanners) {
        this.inlineBanners = inlineBanners;
    }

    @Override
    public String toString() {
        return "ProductListDto{" +
                "products=" + products +
                ", end=" + end +
                ", inlineBanners=" + inlineBanners +
                '}';
    }
}
