/*
 * Pairs an int productId with an int recommended value; the id is an int here, while
 * DownloadResponseItemDto keeps its id as a long.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ProductRecommendDto {

    @Tag(1)
    private int productId;

    @Tag(2)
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
