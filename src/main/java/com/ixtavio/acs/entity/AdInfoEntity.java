/*
 * Holds the details of one ad as a plain mutable bean: each private field has a getter and a
 * setter that read or replace it directly, and toString prints them all. Unlike AdEntity it keeps
 * a list of picture URLs instead of one, plus pkgName, adType, minSdkVer and a list of time
 * ranges, and it has no local storage paths, Bitmap, picture MD5 or isAd flag. Nothing is
 * validated or defaulted beyond Java's own defaults, so objects stay null and numbers 0 until set.
 */
package com.ixtavio.acs.entity;

import java.util.List;

/**
 * 广告信息详情
 *
 */
public class AdInfoEntity extends BaseEntity{
    /**
     * 广告位ID
     */
    private String posId;


    /**
     * 包名
     */
    private String pkgName;

    /**
     * 广告ID
     */
    private long adId;

    /**
     * 计划ID
     */
    private long planId;

    /**
     * 点击逻辑类型
     */
    private String typeCode;

    /**
     * 素材类型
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
     * 广告类型
     */
    private int adType;


    /**
     * 图片的url地址列表
     */
    private List<String> picUrls;


    /**
     * 跳链地址
     */
    private String targetUrl;

    /**
     * 透传字段
     */
    private String transparent;

    /**
     * 展示时长
     */
    private int showTime;

    /**
     * 时间段
     */
    private List<TimeRangeEntity> timeSecEntities;


    /**
     * 曝光开始上报地址
     */
    private List<String> exposeBeginUrls;

    /**
     * 曝光结束
     */
    private List<String> exposeEndUrls;

    /**
     * 点击上报地址
     */
    private List<String> clickUrls;

    /**
     * 广告到期时间
     */
    private long adExpirationTime;

    /**
     * 计划到期时间
     */
    private long planExpirationTime;

    /**
     * 素材中是否自带Logo。1：素材不展示logo（此种情况下需要我们展示广告标识）、0：素材自带Logo（此种情况下不需要我们展示广告标识）
     */
    private int showLogo;

    /**
     * 扩展字段
     */
    private String ext;

    /**
     * 最小SDK版本号
     */
    private String minSdkVer;

    /**
     * 模版地址
     */
    private String templateUrl;

    /**
     * 模版地址md5
     */
    private String templateMd5;

    /**
     * 模版数据
     */
    private String templateData;

    /**
     * 订单考核类型,1:销售单、2:补量单、3:测试单、4:运营单
     */
    private int orderType;

    /**
     * 开屏类型 1:白色，2：黑色
     */
    private int colorType;

    /**
     * 目标应用包名
     */
    private String targetPkgName;

    /**
     * 目标应用最小版本号
     */
    private int targetMinAppVer;

    /**
     * 目标应用最大版本号
     */
    private int targetMaxAppVer;

    /**
     * ui上的跳过
     */
    private String skipText;

    /**
     * Null until setPosId is called; there is no "-1" default here as there is in
     * AdEntity.Builder.
     */
    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Setters replace the field outright with no checks, so the last call wins.
     */
    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    /**
     * Display duration as an int; the unit is not fixed in this class, and zero or negative values
     * are stored as given.
     */
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entity; null
     * if never set.
     */
    public List<TimeRangeEntity> getTimeSecEntities() {
        return timeSecEntities;
    }

    public void setTimeSecEntities(List<TimeRangeEntity> timeSecEntities) {
        this.timeSecEntities = timeSecEntities;
    }

    public List<String> getExposeBeginUrls() {
        return exposeBeginUrls;
    }

    /**
     * The three reporting URL lists are kept by reference as handed in; setters do not copy them.
     */
    public void setExposeBeginUrls(List<String> exposeBeginUrls) {
        this.exposeBeginUrls = exposeBeginUrls;
    }

    public List<String> getExposeEndUrls() {
        return exposeEndUrls;
    }

    public void setExposeEndUrls(List<String> exposeEndUrls) {
        this.exposeEndUrls = exposeEndUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * Several picture URLs may be held here, where AdEntity carries a single picUrl; the list may
     * also be null or empty.
     */
    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreativeCode() {
        return creativeCode;
    }

    public void setCreativeCode(String creativeCode) {
        this.creativeCode = creativeCode;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * adType has no named constants in this class; any int is accepted.
     */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Expiration times are plain long values; nothing here compares them with the clock.
     */
    public long getAdExpirationTime() {
        return adExpirationTime;
    }

    public void setAdExpirationTime(long adExpirationTime) {
        this.adExpirationTime = adExpirationTime;
    }

    public long getPlanExpirationTime() {
        return planExpirationTime;
    }

    public void setPlanExpirationTime(long planExpirationTime) {
        this.planExpirationTime = planExpirationTime;
    }

    /**
     * 0 and 1 match AdEntity.TYPE_SHOW_LOGO and AdEntity.TYPE_NOT_SHOW_LOGO, with the meanings
     * given in the field comment.
     */
    public int getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(int showLogo) {
        this.showLogo = showLogo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Kept as a String, unlike the int target version fields, so any comparison against a version
     * number needs its own parsing.
     */
    public String getMinSdkVer() {
        return minSdkVer;
    }

    public void setMinSdkVer(String minSdkVer) {
        this.minSdkVer = minSdkVer;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTemplateMd5() {
        return templateMd5;
    }

    public void setTemplateMd5(String templateMd5) {
        this.templateMd5 = templateMd5;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    /**
     * Codes 1 to 4 match AdEntity's ORDER_TYPE constants; the default 0 matches none of them.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * 1 and 2 match AdEntity's COLOR_TYPE constants; the default 0 matches neither.
     */
    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    /**
     * No check ties this to getTargetMaxAppVer; both default to 0.
     */
    public int getTargetMinAppVer() {
        return targetMinAppVer;
    }

    public void setTargetMinAppVer(int targetMinAppVer) {
        this.targetMinAppVer = targetMinAppVer;
    }

    public int getTargetMaxAppVer() {
        return targetMaxAppVer;
    }

    public void setTargetMaxAppVer(int targetMaxAppVer) {
        this.targetMaxAppVer = targetMaxAppVer;
    }

    public String getSkipText() {
        return skipText;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    /**
     * Prints every field; quoted strings show null as 'null' and lists print through their own
     * toString, so a fresh object begins AdInfoEntity{posId='null', adId=0, pkgName='null'.
     */
    @Override
    public String toString() {
        return "AdInfoEntity{" +
                "posId='" + posId + '\'' +
                ", adId=" + adId +
                ", pkgName='" + pkgName + '\'' +
                ", adType=" + adType +
                ", planId=" + planId +
                ", typeCode='" + typeCode + '\'' +
                ", creativeCode='" + creativeCode + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", picUrls=" + picUrls +
                ", exposeBeginUrls=" + exposeBeginUrls +
                ", exposeEndUrls=" + exposeEndUrls +
                ", clickUrls=" + clickUrls +
                ", transparent='" + transparent + '\'' +
                ", showTime=" + showTime +
                ", timeSecEntities=" + timeSecEntities +
                ", adExpirationTime=" + adExpirationTime +
                ", planExpirationTime=" + planExpirationTime +
                ", showLogo=" + showLogo +
                ", ext='" + ext + '\'' +
                ", minSdkVer='" + minSdkVer + '\'' +
                ", templateUrl='" + templateUrl + '\'' +
                ", templateMd5='" + templateMd5 + '\'' +
                ", templateData='" + templateData + '\'' +
                ", orderType=" + orderType +
                ", colorType=" + colorType +
                ", targetPkgName='" + targetPkgName + '\'' +
                ", targetMinAppVer=" + targetMinAppVer +
                ", targetMaxAppVer=" + targetMaxAppVer +
                ", skipText='" + skipText + '\'' +
                '}';
    }
}
