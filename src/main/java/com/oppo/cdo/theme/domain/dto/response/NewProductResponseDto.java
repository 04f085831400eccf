/*
 * Groups three ProductListResponseDto lists, themeList, liveWallpaperList and screenLockList,
 * under tags 1 to 3. All three share one type, so the field and its tag alone decide where a
 * decoded list lands, and any of them may be null when not set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class NewProductResponseDto {

    @Tag(1)
    private ProductListResponseDto themeList;

    @Tag(2)
    private ProductListResponseDto liveWallpaperList;

    @Tag(3)
    private ProductListResponseDto screenLockList;

    public ProductListResponseDto getThemeList() {
        return themeList;
    }

    public void setThemeList(ProductListResponseDto themeList) {
        this.themeList = themeList;
    }

    public ProductListResponseDto getLiveWallpaperList() {
        return liveWallpaperList;
    }

    public void setLiveWallpaperList(ProductListResponseDto liveWallpaperList) {
        this.liveWallpaperList = liveWallpaperList;
    }

    public ProductListResponseDto getScreenLockList() {
        return screenLockList;
    }

    public void setScreenLockList(ProductListResponseDto screenLockList) {
        this.screenLockList = screenLockList;
    }

}
