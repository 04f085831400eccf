/*
 * Returns search output as two objects of the same type, productList at tag 1 and recommendList at
 * tag 2. Either may be null if never set, and the class does no merging or ordering between them.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class SearchResponseDto {
    
    @Tag(1)
    private ProductListResponseDto productList;
    
    @Tag(2)
    private ProductListResponseDto recommendList;

    public ProductListResponseDto getProductList() {
        return productList;
    }

    public void setProductList(ProductListResponseDto productList) {
        this.productList = productList;
    }

    public ProductListResponseDto getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ProductListResponseDto recommendList) {
        this.recommendList = recommendList;
    }

    
    
}
