package com.nearme.themespace.model;

import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;

import java.io.Serializable;

/**
 * 在线产品详情信息
 * 由服务端的 PublishProductItem 转换而来，在列表、详情与下载之间传递
 */
public class ProductDetilsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long masterId;

    public String name;

    /**
     * 资源类型
     */
    public int type;

    public String packageName;

    public double price;

    public int purchaseStatus;

    /**
     * 限时免费
     */
    public boolean isLimitedFree;

    public boolean isGlobal;

    public String thumbUrl;

    public int position;

    public String sourceCode;

    public String childModuleCode;

    public int parentId;

    public String pushTitle;

    public String designerName;

    public String enginePackageName;

    public int engineVersionCode;

    public String themeOSVersion;

    public int sourceType;

    public String localThemePath;

    public String packegeUrl;

    public String ringDuration;

    public String mDownloadUUID;

    public long getMasterId() {
        return masterId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    /**
     * Inside the item's discount window the new price applies; a price of 0 or less there makes
     * the product limited free.
     */
    public static ProductDetilsInfo getProductDetilsInfo(PublishProductItem item) {
        ProductDetilsInfo info = new ProductDetilsInfo();
        info.masterId = item.getMasterId();
        info.name = item.getName();
        info.type = item.getAppType();
        info.packageName = item.getPackageName();
        info.position = item.getPosition();
        info.isGlobal = item.getIsGlobal() == 1;
        long now = System.currentTimeMillis();
        boolean inDiscount = item.getStartTime() <= now && now <= item.getEndTime();
        info.price = inDiscount ? item.getNewPrice() : item.getPrice();
        info.isLimitedFree = inDiscount && info.price <= 0;
        if (item.getPicUrlCount() > 0) {
            info.thumbUrl = item.getPicUrl(0);
        }
        info.themeOSVersion = String.valueOf(item.getEditVerion());
        return info;
    }

    /**
     * Builds the local record of an item, as used for upgrade checks. Returns null for a null item.
     */
    public static LocalProductInfo getLocalProductInfo(PublishProductItem item) {
        if (item == null) {
            return null;
        }
        LocalProductInfo localInfo = new LocalProductInfo();
        localInfo.masterId = item.getMasterId();
        localInfo.name = item.getName();
        localInfo.appType = item.getAppType();
        localInfo.packageName = item.getPackageName();
        localInfo.price = item.getPrice();
        localInfo.fileSize = item.getFileSize();
        localInfo.apkVersion = item.getApkVers();
        localInfo.editVersion = String.valueOf(item.getEditVerion());
        localInfo.productKey = item.getEncryptKey();
        localInfo.global = item.getIsGlobal() == 1;
        if (item.getPicUrlCount() > 0) {
            localInfo.thumbnailUrl = item.getPicUrl(0);
        }
        return localInfo;
    }
}
