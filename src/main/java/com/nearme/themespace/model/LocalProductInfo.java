/*
 * Adds download state to the product detail model for resources stored on the device: sizes,
 * status, URLs, MD5, paths, the engine list and the update code. fromPublishDto builds an instance
 * from a server PublishProductItemDto and works out price, price text and the limited-free flag
 * from VIP state and the promotion window. writeToParcel and CREATOR move the object through a
 * Parcel in their own shared field order. Extras and engines travel inside the parcel as JSON
 * text, through the parent's extrasToJson and parseExtras and through parseNeedEngine.
 */
package com.nearme.themespace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.theme.domain.dto.EngineDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地下载产品的信息类
 *
 */
public class LocalProductInfo extends ProductDetailsInfo implements Cloneable {
    public String downloadUrl; //下载地址

    public long fileSize = 0;      //资源文件大小
    public long currentSize = 0;    //已下载的字节数

    //下载状态
    public int downloadStatus = 1;
    public String resourceUrl = null;

    public long downloadTime = 0;
    // Not 0 while the product is listed in the download manager (column visible_in_download_manager).
    public int retryCount = 0;
    public String fileMd5 = "";
    //当前需要更新的内部版本号,默认0不需要更新
    public int needUpdateCode;

    public String productKey;

    public long lastModified;

    public String installPath;

    public String fileName;

    public String resFrom="";

    public int bindState = -1;

    /**
     * 依赖的引擎：引擎包名、最低版本号及其下载地址
     */
    public List<EngineDto> engines;

    /**
     * 资源来源
     */
    public int sourceType;

    /**
     * 1 for a lock found on the device itself, 0 for an imported theme
     */
    public int localFlag;

    /**
     * 主题依赖的锁屏引擎类型（描述文件中的 engineType）
     */
    public int engineType;

    /**
     * 动态壁纸的服务名
     */
    public String serviceName;

    public String ringDuration;

    public String wallpaperResourceName;

    /**
     * 增量升级包的地址与本地路径
     */
    public String patchUrl;

    public String patchLocalPath;

    /**
     * 完整包的下载地址（增量升级失败时使用）
     */
    public String fullUrl;

    /**
     * 备用下载地址
     */
    public String backDownloadUrl;

    /**
     * True only for a positive code: the default 0 and any negative value mean no update, while 3
     * gives true.
     */
    public final boolean needsUpdate() {
        return (needUpdateCode > 0);
    }

    /**
     * Uses its own layout, not the parent's: after the first five fields it writes sizes and
     * download state, and it omits price, hdPicUrls, tag, bannerUrl, prePicCount, the engine
     * package and version code, favoriteStatus, priceText and vip. A copy read back therefore
     * keeps a new instance's defaults for those fields, and it must be read with
     * LocalProductInfo.CREATOR, because the parent's CREATOR would read these slots as other
     * fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(masterId);
        out.writeString(name);
        out.writeInt(appType);
        out.writeString(uuid);
        out.writeString(iconUrl);
        out.writeLong(fileSize);
        out.writeLong(currentSize);
        out.writeInt(downloadStatus);
        out.writeInt(position);
        out.writeInt(apkVersion);
        out.writeString(productKey);

        out.writeString(resourceUrl);
        out.writeString(downloadUrl);
        out.writeString(localPath);
        out.writeInt(needUpdateCode);
        out.writeString(packageName);
        out.writeLong(lastModified);
        out.writeString(description);
        out.writeString(thumbnailUrl);

        out.writeString(installPath); //主题安装以后的文件路径
        out.writeString(localThumbnailUrl);
        out.writeString(sizeText);
        out.writeInt(themeType);
        out.writeString(author);//author
        out.writeString(fileName);
        out.writeInt(purchaseStatus);
        out.writeString(previewPath);
        out.writeInt(limitedFree ? 1 : 0);
        out.writeInt(licenseType);
        out.writeString(summary);
        out.writeString(editVersion);
        out.writeInt(global ? 1 : 0);
        out.writeString(fileMd5);
        out.writeLong(updateTime);
        out.writeString(resFrom);
        out.writeInt(resourceCategory);
        // extrasToJson gives null for a null or empty map, and parseExtras skips null text on the
        // read side, so extras stays null in the copy.
        out.writeString(extrasToJson());// extras to json
        out.writeInt(bindState);
        out.writeInt(subType);
        out.writeInt(thumbMasked ? 1 : 0);
        // engines travel as JSON text in the last slot and is read back by parseNeedEngine at
        // the same position.
        String jsonString = JSON.toJSONString(engines);
        out.writeString(jsonString);
    }

    @Override
    public String toString() {
        // Builds on ProductDetailsInfo.toString, so packageName and enginePackageName come before
        // the download fields.
        return super.toString() +
                ", downloadTime = " + downloadTime +
                ", downloadStatus = " + downloadStatus +
                ", currentSize = " + currentSize +
                ", fileSize = " + fileSize +
                ", purchaseStatus : " + purchaseStatus +
                ",needUpdateCode = " + needUpdateCode +
                ", mFileMD5 : " + fileMd5 +
                ", mResFrom : " + resFrom +
                ", mBind:" + bindState +
                ", mSubType : " + subType +
                ", mIsThumbMask : " + thumbMasked +
                ", engines:" + JSON.toJSONString(engines)
                ;
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            // If super.clone throws, the exception is dropped and null is returned, so callers
            // must check the result for null.
            object = super.clone();
        } catch (Exception e) {
        }
        return object;
    }

    public static final Parcelable.Creator<LocalProductInfo> CREATOR
            = new Parcelable.Creator<LocalProductInfo>() {
        // Reads the fields in exactly writeToParcel's order, so a new field needs its write and
        // its read at the same position, or every later value lands in the wrong field. For
        // example, bindState is the int read after the extras string, which in turn follows
        // resourceCategory.
        public LocalProductInfo createFromParcel(Parcel in) {
            LocalProductInfo local = new LocalProductInfo();
            local.masterId = in.readLong();
            local.name = in.readString();
            local.appType = in.readInt();
            local.uuid = in.readString();
            local.iconUrl = in.readString();
            local.fileSize = in.readLong();
            local.currentSize = in.readLong();
            local.downloadStatus = in.readInt();
            local.position = in.readInt();
            local.apkVersion = in.readInt();
            local.productKey = in.readString();
            local.resourceUrl = in.readString();
            local.downloadUrl = in.readString();
            local.localPath = in.readString();
            local.needUpdateCode = in.readInt();
            local.packageName = in.readString();
            local.lastModified = in.readLong();///lastModified
            local.description = in.readString();
            local.thumbnailUrl = in.readString();
            local.installPath = in.readString();
            local.localThumbnailUrl = in.readString();
            local.sizeText = in.readString();
            local.themeType = in.readInt();//themeType
            local.author = in.readString();//author
            local.fileName = in.readString();
            local.purchaseStatus = in.readInt();//purchaseStatus
            local.previewPath = in.readString();
            local.limitedFree = in.readInt() == 1;
            local.licenseType = in.readInt();
            local.summary = in.readString();
            local.editVersion = in.readString();
            local.global = in.readInt() == 1;
            local.fileMd5 = in.readString();
            local.updateTime = in.readLong();
            local.resFrom = in.readString();
            local.resourceCategory = in.readInt();
            local.parseExtras(in.readString());
            local.bindState = in.readInt();
            local.subType = in.readInt();
            local.thumbMasked = in.readInt() == 1;
            // The engines JSON is the final slot; when that text is null or empty, engines stays
            // null on this fresh instance.
            local.parseNeedEngine(in.readString());
            return local;
        }

        public LocalProductInfo[] newArray(int size) {
            return new LocalProductInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the engines JSON written by writeToParcel. Empty text leaves engines as they are.
     */
    public final void parseNeedEngine(String engineText) {
        if (engineText == null || engineText.length() == 0) {
            return;
        }
        // parseArray replaces the whole list. Malformed text is not caught here, so its exception
        // reaches the caller, createFromParcel included.
        engines = JSON.parseArray(engineText, EngineDto.class);
    }

    /**
     * create local product info from publish product item
     * @param productItem product item from cdo
     * @return LocalProductInfo
     */
    public static LocalProductInfo fromPublishDto(PublishProductItemDto productItem) {
        // Download fields are not touched here, so they keep their defaults, for example
        // downloadStatus 1 and fileSize 0.
        LocalProductInfo localInfo = new LocalProductInfo();
        localInfo.masterId = productItem.getMasterId();
        localInfo.appType = productItem.getAppType();
        localInfo.subType = ResourceUtil.getSecType(productItem);
        localInfo.name = productItem.getName();
        localInfo.author = productItem.getAuthor();

        // vip takes VipProductPrice.isFree for the item, whatever the current user's VIP state.
        final boolean productIsFree = VipProductPrice.isFree(productItem);
        localInfo.vip=productIsFree;
        // For app types 0 and 4 with a VIP user, price is 0 when isFree holds, the display price
        // inside the VIP period, and the list price otherwise; priceText is not set on this path.
        // Example: list price 10, not free, in the VIP period with display price 8 gives price 8.
        if ((productItem.getAppType() == 0 || productItem.getAppType() == 4)
                && VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP) {
            // 会员免费，会员打折
            if (productIsFree) {
                localInfo.price = (0);
            } else if (VipProductPrice.isInVipPeriod(productItem)) {
                localInfo.price = (VipProductPrice.getDisplayPrice(productItem));
            } else {
                localInfo.price = (productItem.getPrice());
            }
        } else if (NetworkUtil2.isInWindow(productItem.getStartTime(), productItem.getEndTime())) {
            // Reached for non-VIP users or other app types when isInWindow holds: the new price is
            // used and priceText stays null.
            localInfo.price = productItem.getNewPrice();
        } else {
            // Outside the window the list price is kept. priceText comes from formatDiscount, with
            // the discount set to 0 when free, to the display price during a VIP period, and to
            // the list price itself otherwise; list 10 with display price 8 gives
            // formatDiscount(8, 10).
            localInfo.price = (productItem.getPrice());
            // 非会员折扣信息统一处理
            double discountPercent = productItem.getPrice();
            if (VipProductPrice.isFree(productItem)) {
                discountPercent = 0;
            } else if (VipProductPrice.isInVipPeriod(productItem)) {
                discountPercent = VipProductPrice.getDisplayPrice(productItem);
            }
            localInfo.priceText = PayUtils.formatDiscount(discountPercent, productItem.getPrice());
        }

        localInfo.coinUnitName = PayUtils.getCoinUnitName(productItem);

        // Only the first HD picture URL is kept, formatted by UrlUtil; a null or empty server list
        // leaves an empty, non-null list.
        if (localInfo.hdPicUrls == null) {
            localInfo.hdPicUrls = new ArrayList<>();
            List<String> picUrls = productItem.getHdPicUrl();
            if (picUrls != null && picUrls.size() > 0) {
                localInfo.hdPicUrls.add(UrlUtil.formatPicUrl(picUrls.get(0)));
            }
        }
        localInfo.position = productItem.getPosition();
        localInfo.tag = productItem.getTag();
        localInfo.packageName = productItem.getPackageName();
        localInfo.prePicCount = productItem.getPrePicCount();
        localInfo.themeType = productItem.getThemeType();
        localInfo.enginePackageName = productItem.getEnginePackageName();
        localInfo.engineVerCode = productItem.getEngineverCode();
        // Needs both a price of 0 or less and isInWindow true. A non-VIP item with new price 0
        // inside the window qualifies, while a VIP-free item outside the window has price 0 but
        // does not.
        localInfo.limitedFree = (localInfo.price <= 0) && NetworkUtil2.isInWindow(productItem.getStartTime(), productItem.getEndTime());
        localInfo.global = productItem.getIsGlobal() == 1;
        // String.valueOf turns the server edit version into text, so 12 becomes "12".
        localInfo.editVersion = String.valueOf(productItem.getEditVerion());

        List<String> thumbPicList = productItem.getPicUrl();
        // The thumbnail is the first formatted picture URL; with no pictures, thumbnailUrl stays
        // null.
        if (thumbPicList != null && thumbPicList.size() > 0) {
            localInfo.thumbnailUrl = UrlUtil.formatPicUrl(thumbPicList.get(0));
        }
        localInfo.favoriteStatus = productItem.getFavoriteStatus();
        localInfo.apkVersion = productItem.getApkVers();
        localInfo.resourceCategory = ResourceUtil.getVipFlag(productItem);
        return localInfo;
    }

}
