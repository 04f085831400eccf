/*
 * One page of DownloadProductItemDto entries plus a hasMore flag, protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class DownloadProductListResponseDto {

    @Tag(1)
    private List<DownloadProductItemDto> downloadProducts;
    /**
     * False when never set, so a page whose producer forgets it reads as the last page; the getter
     * uses the get prefix.
     */
    @Tag(2)
    private boolean hasMore;

    public List<DownloadProductItemDto> getDownloadProducts() {
        return downloadProducts;
    }

    public void setDownloadProducts(List<DownloadProductItemDto> downloadProducts) {
        this.downloadProducts = downloadProducts;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public String toString() {
        return "DownloadProductListResponseDto{" +
                "downloadProducts=" + downloadProducts +
                ", hasMore=" + hasMore +
                '}';
    }
}
