/*
 * Serializable holder pairing a master id with a published product item; the id can be reached
 * through its getter and setter and also directly, since the field itself is public.
 */
package com.nearme.themespace.model;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.io.Serializable;

public class RingDetailInfo implements Serializable {
    public long mMasterId;
    private PublishProductItemDto product;

    public long getMasterId() {
        return mMasterId;
    }

    public void setMasterId(long mMasterId) {
        this.mMasterId = mMasterId;
    }

    public PublishProductItemDto getProduct() {
        return product;
    }

    public void setProduct(PublishProductItemDto product) {
        this.product = product;
    }
}
