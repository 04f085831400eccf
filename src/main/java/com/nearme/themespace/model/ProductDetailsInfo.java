/*
 * Product model for detail screens. It adds pictures, paths, purchase, engine, licensing, VIP and
 * statistics fields to ProductInfo, plus a string-to-string extras map. fromPublishItem builds an
 * instance from a server item with VIP- and window-dependent price rules, and writeToParcel and
 * CREATOR serialize it in one fixed order. The extras map travels as JSON text through
 * extrasToJson, parseExtras and restoreExtras, which subclasses reuse inside their own parcel
 * layouts.
 */
package com.nearme.themespace.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 产品详情信息类
 * 继承自产品信息类
 *
 */
public class ProductDetailsInfo extends ProductInfo {
    /**
     * 产品展示图片链路
     */
    public List<String> hdPicUrls;

    public String thumbnailUrl;

    /**
     * 产品存放的本地路径
     */
    public String localPath;

    public String bannerUrl;

    public ProductDetailResponseDto detailResponse;

    public String localThumbnailUrl;

    public String description;

    public String previewPath;

    public String author;

    public int purchaseStatus;

    /**
     * 排序
     */
    public int position = 0;

    /**
     * 标签
     */
    public int tag = -1; //默认值

    /**
     * 产品包名
     */

    public String packageName = "";

    /**
     * 依赖引擎包名
     */
    public String enginePackageName = "";
    /**
     * enginePackageName defaults to an empty string and engineVerCode to -1 until fromPublishItem
     * or a parcel sets them.
     */
    public int engineVerCode = -1;



    /**
     * 是否限免
     */
    public boolean limitedFree = false;

    /**
     * 全球化产品，true表示是全球化的，否则为false
     */
    public boolean global = false;
    /**
     * 产品授权类型
     */
    public int licenseType;

    public String editVersion;

    public int favoriteStatus;

    /**
     * apkVersion, subType and tag all default to -1, so an instance filled neither from a server
     * item nor from a parcel reports -1 for them.
     */
    public int apkVersion = -1; //版本

    public int resourceCategory;

    public String category;

    public int subType = -1;

    public String priceText; //价格描述

    public boolean vip;//是否vip

    public boolean thumbMasked;

    /**
     * 分享链接（详情 ext 中的 SHARE_URL）
     */
    public String shareUrl;

    /**
     * 从推送进入时推送的标题，随统计上报
     */
    public String pushTitle;

    /**
     * 统计：来源的推荐算法标识、深度链接带来的附加标记
     */
    public String sourceKey;

    public String getSourceKey() {
        return sourceKey;
    }

    /** 统计：打开详情的列表的来源码（本地列表的适配器设置） */
    public String sourceCode;

    public String extraTag;

    /**
     * 详情页请求的列表类型
     */
    public int listType;

    /**
     * praiseCount and commentCount are not written to the parcel, so a parceled copy starts both
     * at 0.
     */
    private int praiseCount;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 统计：资源来自的模块与页面（本地表的 module_id、page_id）
     */
    public String moduleId;

    public String pageId;

    public static final Parcelable.Creator<ProductDetailsInfo> CREATOR = new Parcelable.Creator<ProductDetailsInfo>() {
        // Reads in writeToParcel's order, so a new field needs its write and its read at the same
        // position, or every later value shifts. A LocalProductInfo parcel uses another layout and
        // cannot be read here.
        public ProductDetailsInfo createFromParcel(Parcel in) {
            ProductDetailsInfo product = new ProductDetailsInfo();
            product.masterId = in.readLong();
            product.name = in.readString();
            product.appType = in.readInt();
            product.uuid = in.readString();
            product.iconUrl = in.readString();
            // createStringArrayList pairs with writeStringList, so a list written as null comes
            // back as null.
            product.hdPicUrls = in.createStringArrayList();
            product.position = in.readInt();
            product.tag = in.readInt();
            product.packageName = in.readString();
            product.price = in.readDouble();
            product.description = in.readString();
            product.prePicCount = in.readInt();
            product.thumbnailUrl = in.readString();
            product.bannerUrl= in.readString();
            product.themeType = in.readInt();
            product.sizeText = in.readString();
            product.author = in.readString();
            product.enginePackageName = in.readString();
            product.engineVerCode = in.readInt();
            product.purchaseStatus = in.readInt();
            product.previewPath = in.readString();
            product.limitedFree = in.readInt() == 1;
            product.licenseType = in.readInt();
            product.summary = in.readString();
            product.editVersion = in.readString();
            product.global = in.readInt() == 1;
            product.favoriteStatus = in.readInt();
            product.updateTime = in.readLong();
            product.apkVersion = in.readInt();
            product.resourceCategory = in.readInt();
            product.subType = in.readInt();
            // Extras come back from JSON text between subType and priceText, as they were written;
            // null text leaves extras null.
            product.parseExtras(in.readString());
            product.priceText=in.readString();
            product.vip=in.readInt()==1;
            product.thumbMasked = in.readInt() == 1;
            return product;
        }

        public ProductDetailsInfo[] newArray(int size) {
            return new ProductDetailsInfo[size];
        }
    };

    /**
     * 维护私有拓展信息
     */
    public Map<String, String> extras;

    /**
     * Skips a null name and a null or empty value, so an empty value never reaches the map. The
     * map is created on the first accepted pair, and a repeated name overwrites the earlier value.
     */
    public final void putExtra(String name, String value) {
        if (name != null && !TextUtils.isEmpty(value)) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(name, value);
        }
    }

    /**
     * Fills a fresh map and assigns it only after the whole text parses, so a parse error prints
     * its trace and leaves the current extras untouched; empty text also leaves them. Only
     * non-empty keys with non-empty string values survive, so {"a":"x","b":1,"c":""} gives {a=x},
     * and valid JSON without such pairs gives an empty, non-null map.
     */
    protected final void parseExtras(String extraText) {
        if (TextUtils.isEmpty(extraText)) {
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        try {
            JSONObject extraJson = new JSONObject(extraText);
            Iterator<String> it = extraJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    Object object = extraJson.opt(key);
                    if (object instanceof String) {
                        String value = (String) object;
                        if (value.length() > 0) {
                            extras.put(key, value);
                        }
                    }
                }
            }
            this.extras = extras;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty map. Otherwise only entries with a non-empty key and value
     * go in, so a map whose entries are all filtered out gives the text {}. An exception prints
     * its trace and falls through to null.
     */
    protected final String extrasToJson() {
        if (extras != null && extras.size() > 0) {
            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> en : extras.entrySet()) {
                    if (en != null) {
                        String key = en.getKey();
                        String value = en.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            json.put(key, value);
                        }
                    }
                }
                return json.toString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike parseExtras, this always overwrites extras. Null text, text of two characters or
     * fewer such as {}, invalid JSON, and JSON without a non-empty string value all leave extras
     * null. Keys are not checked for emptiness, and {"a":"x","b":2} gives {a=x}.
     */
    public final void restoreExtras(String extraText) {
        Map<String, String> extras = null;
        if (extraText != null && extraText.length() > 2) {
            try {
                JSONObject extraJson = new JSONObject(extraText);
                Iterator<String> it = extraJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object object = extraJson.opt(key);
                    if (object instanceof String) {
                        String value = (String) object;
                        if (!TextUtils.isEmpty(value)) {
                            if (extras == null) {
                                extras = new HashMap<String, String>();
                            }
                            extras.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        this.extras = extras;
    }

    /**
     * Ends by storing the caller's list itself, so later changes to that list show here, and a
     * null argument leaves hdPicUrls null.
     */
    public final void setHdPicUrls(List<String> hdPicUrls) {
        this.hdPicUrls = new ArrayList<>();
        if (null != this.hdPicUrls) {
            this.hdPicUrls.clear();
        }
        this.hdPicUrls = hdPicUrls;
    }

    /**
     * Must stay in step with CREATOR, and booleans are written as 1 or 0. localPath,
     * localThumbnailUrl, detailResponse, category, the counts and the statistics fields are not
     * written, so a parceled copy has their defaults. LocalProductInfo overrides this with its own
     * layout.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(masterId);
        out.writeString(name);
        out.writeInt(appType);
        out.writeString(uuid);
        out.writeString(iconUrl);
        out.writeStringList(hdPicUrls);
        out.writeInt(position);
        out.writeInt(tag);
        out.writeString(packageName);
        out.writeDouble(price);
        out.writeString(description);
        out.writeInt(prePicCount);
        out.writeString(thumbnailUrl);
        out.writeString(bannerUrl);
        out.writeInt(themeType);
        out.writeString(sizeText);
        out.writeString(author);
        out.writeString(enginePackageName);
        out.writeInt(engineVerCode);
        out.writeInt(purchaseStatus);
        out.writeString(previewPath);
        out.writeInt(limitedFree ? 1 : 0);
        out.writeInt(licenseType);
        out.writeString(summary);
        out.writeString(editVersion);
        out.writeInt(global ? 1 : 0);
        out.writeInt(favoriteStatus);
        out.writeLong(updateTime);
        out.writeInt(apkVersion);
        out.writeInt(resourceCategory);
        out.writeInt(subType);
        // This slot may hold null; the read side then treats it as no extras.
        out.writeString(extrasToJson());
        out.writeString(priceText);
        out.writeInt(vip?1:0);
        out.writeInt(thumbMasked ? 1 : 0);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Adds only packageName and enginePackageName to ProductInfo's text.
        return super.toString()
                + ", packageName = " + packageName
                + ", enginePackageName = " + enginePackageName;
    }

    /**
     * create product details info from publish product item
     * @param productItem product item from cdo
     * @return ProductDetailsInfo
     */
    public static ProductDetailsInfo fromPublishItem(PublishProductItemDto productItem) {
        // Copies a server item field by field and works out the price; fields the item doesn't
        // supply keep their defaults.
        ProductDetailsInfo localInfo = new ProductDetailsInfo();
        localInfo.masterId = productItem.getMasterId();
        localInfo.appType = productItem.getAppType();
        localInfo.subType = ResourceUtil.getSecType(productItem);
        localInfo.name = productItem.getName();
        localInfo.author = productItem.getAuthor();

        final boolean productIsFree = VipProductPrice.isFree(productItem);
        // vip stores isFree for the item, regardless of the current VIP state.
        localInfo.vip=productIsFree;
        // For VIP users with app type 0 or 4, price is 0 when isFree holds, the display price in
        // the VIP period, and the list price otherwise; priceText stays null. Example: list 6 in
        // the VIP period with display price 3 gives price 3.
        if ((productItem.getAppType() == 0 || productItem.getAppType() == 4)
                && com.nearme.themespace.vip.VipUserManager.getCurrentVipState()
                == com.nearme.themespace.vip.VipUserManager.VipStatus.VIP) {
            // 会员免费，会员打折
            if (productIsFree) {
                localInfo.price = (0);
            } else if (VipProductPrice.isInVipPeriod(productItem)) {
                localInfo.price = (VipProductPrice.getDisplayPrice(productItem));
            } else {
                localInfo.price = (productItem.getPrice());
            }
        } else if (NetworkUtil2.isInWindow(productItem.getStartTime(), productItem.getEndTime())) {
            // Other users or app types inside the start/end window get the new price, and
            // priceText is not set.
            localInfo.price = productItem.getNewPrice();
        } else {
            // Outside the window the list price is kept. priceText is formatDiscount(discount,
            // list), where discount is 0 if free, the display price in a VIP period, and the list
            // price otherwise; list 10 with display 7 gives formatDiscount(7, 10).
            localInfo.price = productItem.getPrice();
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

        // hdPicUrls gets only the first formatted HD picture, or stays empty but non-null when the
        // server list is null or empty.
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
        // True only when price is at most 0 and isInWindow holds: new price 0 inside the window
        // gives true, but a VIP-free price of 0 outside it gives false.
        localInfo.limitedFree = (localInfo.price <= 0)
                && NetworkUtil2.isInWindow(productItem.getStartTime(), productItem.getEndTime());
        localInfo.global = productItem.getIsGlobal() == 1;
        localInfo.editVersion = String.valueOf(productItem.getEditVerion());

        List<String> thumbPicList = productItem.getPicUrl();
        // With no pictures, thumbnailUrl stays null.
        if (thumbPicList != null && thumbPicList.size() > 0) {
            localInfo.thumbnailUrl = UrlUtil.formatPicUrl(thumbPicList.get(0));
        }
        localInfo.favoriteStatus= productItem.getFavoriteStatus();
        localInfo.apkVersion = productItem.getApkVers();
        localInfo.resourceCategory = ResourceUtil.getVipFlag(productItem);
        return localInfo;
    }
}
