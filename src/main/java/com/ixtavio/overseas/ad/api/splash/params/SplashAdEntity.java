package com.ixtavio.overseas.ad.api.splash.params;

import android.graphics.Bitmap;

import com.ixtavio.acs.entity.AdEntity;

import java.util.List;

/**
 * Snapshot of one splash ad, usually filled from an AdEntity through Builder.setAdEntity. A
 * Builder that never gets a non-null AdEntity builds with posId "-1", isAd true, and zero, false
 * or null in every other field.
 */
public class SplashAdEntity {
    /**
     * Type codes are strings, so compare them with equals, not ==.
     */
    public final static String TYPE_CODE_WEB = "21";
    public final static String TYPE_CODE_DOWNLOAD_APP = "22";
    public final static String TYPE_CODE_JUMP_PAGE_BETWEEN_APP = "23";
    public final static String TYPE_CODE_JUMP_PAGE_IN_SELF_APP = "24";
    /**
     * 显示LOGO
     */
    public static final int TYPE_SHOW_LOGO = 0;
    /**
     * 不显示LOGO
     */
    public static final int TYPE_NOT_SHOW_LOGO = 1;
    /**
     * 白底色字
     */
    public static final int COLOR_TYPE_WHITE_COLOR = 1;
    /**
     * 黑底色字
     */
    public static final int COLOR_TYPE_BLACK_COLOR = 2;

    /**
     * 售卖
     */
    public static final int ORDER_TYPE_SALES_ORDER = 1;
    /**
     * 补量
     */
    public static final int ORDER_TYPE_SUPPLEMENT_ORDER = 2;
    /**
     * 测试
     */
    public static final int ORDER_TYPE_TEST_ORDER = 3;

    /**
     * 运营
     */
    public static final int ORDER_TYPE_OPERATION_ORDER = 4;

    /**
     * 广告位ID
     */
    public final String posId;
    /**
     * 广告ID
     */
    public final long adId;

    /**
     * 投放计划ID
     */
    public final long planId;

    /**
     * 投放形式码
     */
    public final String typeCode;

    /**
     * 创意码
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
     * 图文广告展示的时候，表示落地页；应用广告的时候，表示跳链
     */
    public final String targetUrl;

    /**
     * 展示图片地址
     */
    public final String picUrl;

    /**
     * Copied unchanged from AdEntity.storeUri.
     */
    public final String storeUri;

    /**
     * 展示前曝光监测地址
     */
    public final List<String> exposeBeginUrls;

    /**
     * 展示后曝光监测地址
     */
    public final List<String> exposeEndUrls;

    /**
     * 点击监测地址
     */
    public final List<String> clickUrls;

    /**
     * logo透明度，取值0~1
     */
    public final String transparent;

    /**
     * 展示时间
     */
    public final int showTime;

    /**
     * 广告过期时间
     */
    public final long adExpirationTime;

    /**
     * 投放计划过期时间
     */
    public final long planExpirationTime;

    /**
     * 0表示显示，1表示不显示
     */
    public final int showLogo;

    /**
     * html地址
     */
    public final String templateUrl;

    /**
     * html deeplink
     */
    public final String templateStoreUri;

    /**
     * html md5
     */
    public final String templateMd5;

    /**
     * html数据格式
     */
    public final String templateData;

    /**
     * 订单类型
     */
    public final int orderType;

    /**
     * LOGO颜色
     */
    public final int colorType;

    /**
     * 扩展字段
     */
    public final String ext;

    /**
     * 定向包名
     */
    public final String targetPkgName;

    /**
     * 目标app最低版本
     */
    public final int targetMinAppVer;

    /**
     * 目标app最高版本
     */
    public final int targetMaxAppVer;

    /**
     * Copied unchanged from AdEntity.picMd5.
     */
    public final String picMd5;

    /**
     * 物料扩展数据
     */
    public final Object extra;

    /**
     * 是否是广告数据，如广告数据是补量数据的时候，应该屏蔽广告标识
     */
    public final boolean isAd;

    /**
     * 图片Bitmap
     */
    public final Bitmap picBitmap;

    /**
     * AdEntity 适配
     */
    public final AdEntity adEntity;

    /**
     * Copies every Builder field one by one. A new field must be added in four places: here, in
     * the public fields, in the Builder fields, and in setAdEntity. Otherwise it silently stays at
     * its default.
     */
    public SplashAdEntity(Builder builder) {
        // The source AdEntity is kept alongside the copied values. Later changes to its primitive
        // or String fields show up through adEntity but not in this entity's own fields.
        this.adEntity = builder.adEntity;
        this.posId = builder.posId;
        this.adId = builder.adId;
        this.planId = builder.planId;
        this.typeCode = builder.typeCode;
        this.creativeCode = builder.creativeCode;
        this.title = builder.title;
        this.desc = builder.desc;
        this.targetUrl = builder.targetUrl;
        this.picUrl = builder.picUrl;
        this.storeUri = builder.storeUri;
        // The list is assigned, not copied. This entity, the builder and the AdEntity all refer to
        // the same list object, so a change made through one is seen through all of them.
        this.exposeBeginUrls = builder.exposeBeginUrls;
        this.exposeEndUrls = builder.exposeEndUrls;
        this.clickUrls = builder.clickUrls;
        this.transparent = builder.transparent;
        this.showTime = builder.showTime;
        this.adExpirationTime = builder.adExpirationTime;
        this.planExpirationTime = builder.planExpirationTime;
        this.showLogo = builder.showLogo;
        this.templateUrl = builder.templateUrl;
        this.templateStoreUri = builder.templateStoreUri;
        this.templateMd5 = builder.templateMd5;
        this.templateData = builder.templateData;
        this.orderType = builder.orderType;
        this.colorType = builder.colorType;
        this.ext = builder.ext;
        this.targetPkgName = builder.targetPkgName;
        this.targetMinAppVer = builder.targetMinAppVer;
        this.targetMaxAppVer = builder.targetMaxAppVer;
        this.picMd5 = builder.picMd5;
        this.extra = builder.extra;
        this.isAd = builder.isAd;
        // The Bitmap is shared by reference in the same way as the lists.
        this.picBitmap = builder.picBitmap;
    }

    /**
     * isAd starts as true, posId as "-1", and every other field as zero, false or null until
     * setAdEntity is called.
     */
    public static class Builder {
        private AdEntity adEntity;

        /**
         * Stays "-1" when setAdEntity is never called with a non-null entity.
         */
        private String posId = "-1";

        /**
         * 广告ID
         */
        private long adId;

        /**
         * 投放计划ID
         */
        private long planId;

        /**
         * 投放形式码
         */
        private String typeCode;

        /**
         * 创意码
         */
        private String creativeCode;

        /**
         * 标题
         */
        private String title;

        /**
         * 描述
         */
        private String desc;

        /**
         * 图文广告展示的时候，表示落地页；应用广告的时候，表示跳链
         */
        private String targetUrl;

        /**
         * 展示图片地址
         */
        private String picUrl;

        private String storeUri;

        /**
         * 展示前曝光监测地址
         */
        private List<String> exposeBeginUrls;

        /**
         * 展示后曝光监测地址
         */
        private List<String> exposeEndUrls;

        /**
         * 点击监测地址
         */
        private List<String> clickUrls;

        /**
         * logo透明度，取值0~1
         */
        private String transparent;

        /**
         * 展示时间
         */
        private int showTime;

        /**
         * 广告过期时间
         */
        private long adExpirationTime;

        /**
         * 投放计划过期时间
         */
        private long planExpirationTime;

        /**
         * 0表示显示，1表示不显示
         */
        private int showLogo;

        /**
         * html地址
         */
        private String templateUrl;

        /**
         * html deeplink
         */
        private String templateStoreUri;

        /**
         * html md5
         */
        private String templateMd5;

        /**
         * html数据格式
         */
        private String templateData;

        /**
         * 订单类型
         */
        private int orderType;

        /**
         * LOGO颜色
         */
        public int colorType;

        /**
         * 扩展字段
         */
        private String ext;

        /**
         * 定向包名
         */
        private String targetPkgName;

        /**
         * 目标app最低版本
         */
        private int targetMinAppVer;

        /**
         * 目标app最高版本
         */
        private int targetMaxAppVer;

        private String picMd5;

        /**
         * 物料扩展数据
         */
        private Object extra;

        /**
         * 是否是广告数据，如广告数据是补量数据的时候，应该屏蔽广告标识
         */
        private boolean isAd = true;

        /**
         * 图片Bitmap
         */
        private Bitmap picBitmap;


        /**
         * 从AdEntity复制全部字段
         */
        public Builder setAdEntity(AdEntity adEntity) {
            // A null entity is ignored, and the current values, including any from an earlier
            // call, are kept.
            if(adEntity != null) {
                this.adEntity = adEntity;
                // A non-null entity overwrites every field, including the true default of isAd.
                this.posId = adEntity.posId;
                this.adId = adEntity.adId;
                this.planId = adEntity.planId;
                this.typeCode = adEntity.typeCode;
                this.creativeCode = adEntity.creativeCode;
                this.title = adEntity.title;
                this.desc = adEntity.desc;
                this.targetUrl = adEntity.targetUrl;
                this.picUrl = adEntity.picUrl;
                this.storeUri = adEntity.storeUri;
                this.exposeBeginUrls = adEntity.exposeBeginUrls;
                this.exposeEndUrls = adEntity.exposeEndUrls;
                this.clickUrls = adEntity.clickUrls;
                this.transparent = adEntity.transparent;
                this.showTime = adEntity.showTime;
                this.adExpirationTime = adEntity.adExpirationTime;
                this.planExpirationTime = adEntity.planExpirationTime;
                this.showLogo = adEntity.showLogo;
                this.templateUrl = adEntity.templateUrl;
                this.templateStoreUri = adEntity.templateStoreUri;
                this.templateMd5 = adEntity.templateMd5;
                this.templateData = adEntity.templateData;
                this.orderType = adEntity.orderType;
                this.colorType = adEntity.colorType;
                this.ext = adEntity.ext;
                this.targetPkgName = adEntity.targetPkgName;
                this.targetMinAppVer = adEntity.targetMinAppVer;
                this.targetMaxAppVer = adEntity.targetMaxAppVer;
                this.picMd5 = adEntity.picMd5;
                this.extra = adEntity.extra;
                this.isAd = adEntity.isAd;
                this.picBitmap = adEntity.picBitmap;
            }
            return this;

        }

        /**
         * Can be called more than once. Each result shares the same lists and Bitmap.
         */
        public SplashAdEntity build() {
            return new SplashAdEntity(this);
        }
    }
}
