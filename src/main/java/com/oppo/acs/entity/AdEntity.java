/*
 * Describes one ad as a set of final fields, filled once by the constructor from a Builder; apart
 * from toString it has no behaviour. A caller chains the Builder setters and then calls build,
 * which passes the builder to the constructor. Anything never set keeps the builder's default:
 * posId "-1", isAd true, otherwise null, 0 or false. The int and String constants name the values
 * expected in colorType, typeCode, showLogo and orderType.
 */
package com.oppo.acs.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 广告实体类
 *
 */
public final class AdEntity {
    /**
     * 开屏颜色类型
     */
    public static final int COLOR_TYPE_BLACK_COLOR = 2;

    /**
     * colorType is 1 or 2 by these constants; a Builder that never sets colorType leaves it at 0,
     * which matches neither.
     */
    public static final int COLOR_TYPE_WHITE_COLOR = 1;

    /**
     * 点击逻辑的type
     */
    public static final String TYPE_CODE_DOWNLOAD_APP = "22";

    /**
     * typeCode has no builder default, so an entity whose setTypeCode was never called has a null
     * typeCode rather than any of these codes.
     */
    public static final String TYPE_CODE_WEB = "21";

    public static final String TYPE_CODE_JUMP_PAGE_BETWEEN_APP = "23";

    public static final String TYPE_CODE_JUMP_PAGE_IN_SELF_APP = "24";

    /**
     * 显示开屏的一些配置值
     */
    public static final int TYPE_SHOW_LOGO = 0;

    /**
     * showLogo defaults to 0 in the Builder, the same value as TYPE_SHOW_LOGO, so an unset
     * showLogo reads as that case.
     */
    public static final int TYPE_NOT_SHOW_LOGO = 1;

    /**
     * 广告订单类型
     */
    public static final int ORDER_TYPE_SALES_ORDER = 1;

    /**
     * orderType defaults to 0 in the Builder, outside the range 1 to 4 these constants cover.
     */
    public static final int ORDER_TYPE_SUPPLEMENT_ORDER = 2;

    public static final int ORDER_TYPE_TEST_ORDER = 3;

    public static final int ORDER_TYPE_OPERATION_ORDER = 4;


    /**
     * 类型编码
     */
    public final String creativeCode;

    /**
     * 标题
     */
    public final String title;

    /**
     * 描述
     */
    public final String desc;

    /**
     * 点击逻辑类型
     */
    public final String typeCode;

    /**
     * 广告位ID
     */
    public final String posId;

    /**
     * 计划ID
     */
    public final long planId;

    /**
     * 广告ID
     */
    public final long adId;

    /**
     * 素材跳转的目标地址，根据不同typeCode值表示不同内容
     */
    public final String targetUrl;

    /**
     * 图片的url地址
     */
    public final String picUrl;

    /**
     * 图片的本地存储地址
     */
    public final String storeUri;

    /**
     * 曝光开始上报地址
     */
    public final List<String> exposeBeginUrls;

    /**
     * 曝光结束上报地址
     */
    public final List<String> exposeEndUrls;

    /**
     * 点击上报地址
     */
    public final List<String> clickUrls;

    /**
     * 透传字段
     */
    public final String transparent;

    /**
     * 素材展示时长
     */
    public final int showTime;


    /**
     * 广告到期时间
     */
    public final long adExpirationTime;

    /**
     * 计划到期时间
     */
    public final long planExpirationTime;

    /**
     * 素材中是否自带Logo。1：素材不展示logo（此种情况下需要我们展示广告标识）、0：素材自带Logo（此种情况下不需要我们展示广告标识）
     */
    public final int showLogo;


    /**
     * The four template fields are copied unchanged from the builder and stay null unless their
     * setters are called.
     */
    public final String templateUrl;

    public final String templateStoreUri;

    public final String templateMd5;

    public final String templateData;

    /**
     * 订单考核类型,1:销售单、2:补量单、3:测试单、4:运营单
     */
    public final int orderType;

    /**
     * 开屏类型 1:白色，2：黑色
     */
    public final int colorType;

    /**
     * ext is a String, unlike extra below, which may hold any object; both are passed through
     * untouched.
     */
    public final String ext;

    /**
     * 目标应用包名
     */
    public final String targetPkgName;

    /**
     * 目标应用最小版本号
     */
    public final int targetMinAppVer;

    /**
     * 目标应用最大版本号
     */
    public final int targetMaxAppVer;

    /**
     * 图片素材Md5值
     */
    public final String picMd5;

    /**
     * 作为开屏接口扩展字段
     */
    public final Object extra;

    /**
     * 是否是广告
     */
    public final boolean isAd;

    /**
     * 广告图片
     */
    public final Bitmap picBitmap;

    /**
     * 跳过按钮文案
     */
    public final String skipText;

    /**
     * 快应用跳转地址
     */
    public final String deeplinkUrl;

    /**
     * Copies every builder field into the matching final field, one by one. References are copied,
     * not contents: the three url lists, picBitmap and extra are the same objects the builder
     * holds, so changing such a list after build is visible through the entity. Primitives and
     * string references are fixed at this point, so setting them on the builder afterwards does
     * not affect this instance. The constructor is public, so calling it directly with a builder
     * has the same effect as build.
     */
    public AdEntity(Builder builder) {
        posId = builder.posId;
        adId = builder.adId;
        planId = builder.planId;
        typeCode = builder.typeCode;
        creativeCode = builder.creativeCode;
        title = builder.title;
        desc = builder.desc;
        targetUrl = builder.targetUrl;
        picUrl = builder.picUrl;
        storeUri = builder.storeUri;
        // No null checks: lists never set on the builder arrive here as null, and readers must
        // allow for that.
        exposeBeginUrls = builder.exposeBeginUrls;
        exposeEndUrls = builder.exposeEndUrls;
        clickUrls = builder.clickUrls;
        transparent = builder.transparent;
        showTime = builder.showTime;
        adExpirationTime = builder.adExpirationTime;
        planExpirationTime = builder.planExpirationTime;
        showLogo = builder.showLogo;
        templateUrl = builder.templateUrl;
        templateStoreUri = builder.templateStoreUri;
        templateMd5 = builder.templateMd5;
        templateData = builder.templateData;
        orderType = builder.orderType;
        colorType = builder.colorType;
        ext = builder.ext;
        targetPkgName = builder.targetPkgName;
        targetMinAppVer = builder.targetMinAppVer;
        targetMaxAppVer = builder.targetMaxAppVer;
        picMd5 = builder.picMd5;
        extra = builder.extra;
        isAd = builder.isAd;
        picBitmap = builder.picBitmap;
        skipText = builder.skipText;
        deeplinkUrl = builder.deeplinkUrl;

    }

    /**
     * Lists every field, including extra and picBitmap through their own toString. Strings are
     * wrapped in single quotes, so a null one prints as 'null'; for example, build on a fresh
     * Builder gives text starting AdEntity{posId='-1', adId=0, planId=0, typeCode='null'.
     */
    @Override
    public final String toString() {
        return "AdEntity{" +
                "posId='" + posId + '\'' +
                ", adId=" + adId +
                ", planId=" + planId +
                ", typeCode='" + typeCode + '\'' +
                ", creativeCode='" + creativeCode + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", storeUri='" + storeUri + '\'' +
                ", exposeBeginUrls=" + exposeBeginUrls +
                ", exposeEndUrls=" + exposeEndUrls +
                ", clickUrls=" + clickUrls +
                ", transparent='" + transparent + '\'' +
                ", showTime=" + showTime +
                ", adExpirationTime=" + adExpirationTime +
                ", planExpirationTime=" + planExpirationTime +
                ", showLogo=" + showLogo +
                ", templateUrl='" + templateUrl + '\'' +
                ", templateStoreUri='" + templateStoreUri + '\'' +
                ", templateMd5='" + templateMd5 + '\'' +
                ", templateData='" + templateData + '\'' +
                ", orderType=" + orderType +
                ", colorType=" + colorType +
                ", ext='" + ext + '\'' +
                ", targetPkgName='" + targetPkgName + '\'' +
                ", targetMinAppVer=" + targetMinAppVer +
                ", targetMaxAppVer=" + targetMaxAppVer +
                ", picMd5='" + picMd5 + '\'' +
                ", isAd=" + isAd +
                ", picBitmap=" + picBitmap +
                ", extra=" + extra +
                ", skipText='" + skipText + '\'' +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                '}';
    }

    /**
     * Mutable builder whose setters each store one value and return this, so calls can be chained
     * in any order; a setter called twice keeps the last value. One builder can produce several
     * entities, each taking the values current at its build call.
     */
    public static class Builder {
        /**
         * Defaults to "-1" rather than null, so an entity built without setPosId still has a
         * non-null posId.
         */
        private String posId = "-1";
        private long adId;
        private long planId;
        private String typeCode;
        private String creativeCode;
        private String title;
        private String desc;
        private String targetUrl;
        private String picUrl;
        /**
         * Public, like colorType below, so it can be assigned directly as well as through
         * setStoreUri; both routes end in the same field the constructor copies.
         */
        public String storeUri;
        private List<String> exposeBeginUrls;
        private List<String> exposeEndUrls;
        private List<String> clickUrls;
        private String transparent;
        private int showTime;
        private long adExpirationTime;
        private long planExpirationTime;
        private int showLogo;
        private String templateUrl;
        private String templateStoreUri;
        private String templateMd5;
        private String templateData;
        private int orderType;
        public int colorType;
        private String ext;
        private String targetPkgName;
        private int targetMinAppVer;
        private int targetMaxAppVer;
        private String picMd5;
        private Object extra;
        /**
         * 默认是广告
         */
        private boolean isAd = true;
        private Bitmap picBitmap;
        private String skipText;
        private String deeplinkUrl;

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public Builder setPlanId(long planId) {
            this.planId = planId;
            return this;
        }

        public Builder setTypeCode(String typeCode) {
            this.typeCode = typeCode;
            return this;
        }

        public Builder setCreativeCode(String creativeCode) {
            this.creativeCode = creativeCode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder setStoreUri(String storeUri) {
            this.storeUri = storeUri;
            return this;
        }

        /**
         * Stores the list itself, not a copy; the same list object ends up in the entity.
         */
        public Builder setExposeBeginUrls(List<String> exposeBeginUrls) {
            this.exposeBeginUrls = exposeBeginUrls;
            return this;
        }

        public Builder setExposeEndUrls(List<String> exposeEndUrls) {
            this.exposeEndUrls = exposeEndUrls;
            return this;
        }

        public Builder setClickUrls(List<String> clickUrls) {
            this.clickUrls = clickUrls;
            return this;
        }

        public Builder setTransparent(String transparent) {
            this.transparent = transparent;
            return this;
        }

        public Builder setShowTime(int showTime) {
            this.showTime = showTime;
            return this;
        }

        /**
         * Stored as given; neither the builder nor the entity checks it against planExpirationTime
         * or the current time.
         */
        public Builder setAdExpirationTime(long adExpirationTime) {
            this.adExpirationTime = adExpirationTime;
            return this;
        }

        public Builder setPlanExpirationTime(long planExpirationTime) {
            this.planExpirationTime = planExpirationTime;
            return this;
        }


        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Keeps the bitmap reference; the entity and its toString use this same object.
         */
        public Builder setPicBitmap(Bitmap picBitmap) {
            this.picBitmap = picBitmap;
            return this;
        }

        /**
         * The only way to make isAd false, since the field starts as true.
         */
        public Builder setIsAd(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder setShowLogo(int showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            return this;
        }

        public Builder setTemplateStoreUri(String templateStoreUri) {
            this.templateStoreUri = templateStoreUri;
            return this;
        }

        public Builder setTemplateMd5(String templateMd5) {
            this.templateMd5 = templateMd5;
            return this;
        }

        public Builder setTemplateData(String templateData) {
            this.templateData = templateData;
            return this;
        }

        public Builder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setColorType(int colorType) {
            this.colorType = colorType;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setTargetPkgName(String targetPkgName) {
            this.targetPkgName = targetPkgName;
            return this;
        }

        public Builder setTargetMinAppVer(int targetMinAppVer) {
            this.targetMinAppVer = targetMinAppVer;
            return this;
        }

        public Builder setTargetMaxAppVer(int targetMaxAppVer) {
            this.targetMaxAppVer = targetMaxAppVer;
            return this;
        }

        public Builder setPicMd5(String picMd5) {
            this.picMd5 = picMd5;
            return this;
        }

        public Builder setSkipText(String skipText) {
            this.skipText = skipText;
            return this;
        }

        public Builder setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
            return this;
        }

        /**
         * Builds a new entity from the current values; calling it again after more setters yields
         * a separate entity and leaves earlier ones unchanged, apart from objects they share by
         * reference.
         */
        public AdEntity build() {
            return new AdEntity(this);
        }
    }


}
