/*
 * Wraps one list entry that is either a resource given as an AdInfo or an advertisement given as
 * an AdEntity; the constructor chosen decides which, sets isAd to match, and leaves the other
 * reference null. Ad entries always get sourceType 10, resource entries take the caller's value.
 * The index is fixed at construction, while selectedIndex can change later and starts at 0.
 */
package com.nearme.themespace.model;

import com.oppo.acs.entity.AdEntity;
import com.oppo.cdo.theme.domain.dto.response.AdInfo;

/**
 * @des 包含cdo返回的资源信息或广告信息
 */
public final class ProductSourceWrapper {
    private final boolean isAd;
    private AdInfo productInfo;
    private AdEntity adEntity;
    private final int sourceType;
    private final int index;

    /**
     * The only field changeable after construction; 0 until setSelectedIndex is called.
     */
    private int selectedIndex;

    public ProductSourceWrapper(AdInfo productInfo, int sourceType, int index) {
        this.isAd = false;
        this.productInfo = productInfo;
        this.sourceType = sourceType;
        this.index = index;
    }

    /**
     * Leaves productInfo null, so callers should test isAd() before choosing between
     * getProductInfo() and getAdEntity().
     */
    public ProductSourceWrapper(AdEntity adEntity, int index) {
        this.isAd = true;
        this.adEntity = adEntity;
        this.sourceType = 10;
        this.index = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final boolean isAd() {
        return isAd;
    }

    public final AdInfo getProductInfo() {
        return productInfo;
    }

    public final AdEntity getAdEntity() {
        return adEntity;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final int getIndex() {
        return index;
    }
}
