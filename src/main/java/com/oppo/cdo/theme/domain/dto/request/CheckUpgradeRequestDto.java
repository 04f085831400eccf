/*
 * Bundles imei, an int os, a screenSize string and a long userId with a list of
 * PublishProductItemDto entries, as one protostuff request message under tags 1 to 5.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class CheckUpgradeRequestDto {

    @Tag(1)
    private String imei;
    @Tag(2)
    private int os;
    /**
     * screenSize is a free-form String, and no format is parsed or checked here.
     */
    @Tag(3)
    private String screenSize;
    @Tag(4)
    private long userId;
    /**
     * The element type comes from the response package, so this request reuses that class, and any
     * change to its tags also changes what this message carries.
     */
    @Tag(5)
    private List<PublishProductItemDto> productList;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<PublishProductItemDto> getProductList() {
        return productList;
    }

    public void setProductList(List<PublishProductItemDto> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "CheckUpgradeRequestDto{" +
                "imei='" + imei + '\'' +
                ", os=" + os +
                ", screenSize='" + screenSize + '\'' +
                ", userId=" + userId +
                ", productList=" + productList +
                '}';
    }
}
