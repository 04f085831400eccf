package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

/**
 * Both fields share one type. Keep search results and recommendations apart when filling them in.
 */
public class SearchResponseDto {
    
    @v(a = 1)
    private ProductListResponseDto productList;
    
    @v(a = 2)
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
