package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

/**
 * Both fields are ints and read 0 when unset. productId is an int, not a long like the id in
 * DownloadResponseItemDto.
 */
public class ProductRecommendDto {

    @v(a = 1)
    private int productId;

    @v(a = 2)
    private int recommended;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

}
