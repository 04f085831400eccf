/*
 * Plain data holder for a splash ad response: logo and app icon as MatData references, text,
 * countdown, skip-button and toast flags, a request interval, a material id and several integer
 * action codes, all read and written through unchecked getter and setter pairs. No field has a
 * default other than Java's, so unset ints read 0, booleans false and references null.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * 开屏返回类
 *
 */
public class SplashData {
    /**
     * logo
     */
    private MatData adLogo;
    /**
     * 广告文案
     */
    private String adText;
    /**
     * 倒计时
     */
    private long countdown;
    /**
     * 是否显示跳过按钮
     */
    private boolean showSkipBn;

    /**
     * 请求间隔时间
     */
    private int reqInterval;

    /**
     * 动作
     */
    private int actionType;
    /**
     * 素材id
     */
    private String meterialId;

    /**
     * APP 应用图标
     */
    private MatData iconFile;

    /**
     * 是否强制初始化JS
     */
    private boolean forceJsInit;
    /**
     * 安装包已安装的广告动作
     */
    private int installedAction;

    /**
     * 额外动作
     */
    private int extraAction;

    /**
     * 安装完成监控
     */
    private int installCompletedAction;

    /**
     * 浏览方式
     */
    private int surfingType;

    /**
     * 点击后是否需要toast
     */
    private boolean gbClickToast;

    /**
     * Returns the stored MatData reference itself, so changes a caller makes to it are seen by
     * every other holder of this SplashData.
     */
    public MatData getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(MatData adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * countdown is a long while reqInterval is an int, and neither setter rejects zero or negative
     * values.
     */
    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public boolean isShowSkipBn() {
        return showSkipBn;
    }

    public void setShowSkipBn(boolean showSkipBn) {
        this.showSkipBn = showSkipBn;
    }

    public int getReqInterval() {
        return reqInterval;
    }

    public void setReqInterval(int reqInterval) {
        this.reqInterval = reqInterval;
    }

    /**
     * actionType, installedAction, extraAction, installCompletedAction and surfingType are raw
     * ints with no named constants in this class, so the meaning of each code lies with the code
     * that reads it.
     */
    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * The name meterialId is used as spelled in the field, getter, setter and toString, so any
     * code matching on the property name must use that spelling.
     */
    public String getMeterialId() {
        return meterialId;
    }

    public void setMeterialId(String meterialId) {
        this.meterialId = meterialId;
    }

    public MatData getIconFile() {
        return iconFile;
    }

    /**
     * Stores the reference without copying, like setAdLogo.
     */
    public void setIconFile(MatData iconFile) {
        this.iconFile = iconFile;
    }

    public boolean isForceJsInit() {
        return forceJsInit;
    }

    public void setForceJsInit(boolean forceJsInit) {
        this.forceJsInit = forceJsInit;
    }

    public int getInstalledAction() {
        return installedAction;
    }

    public void setInstalledAction(int installedAction) {
        this.installedAction = installedAction;
    }

    public int getExtraAction() {
        return extraAction;
    }

    public void setExtraAction(int extraAction) {
        this.extraAction = extraAction;
    }

    public int getInstallCompletedAction() {
        return installCompletedAction;
    }

    public void setInstallCompletedAction(int installCompletedAction) {
        this.installCompletedAction = installCompletedAction;
    }

    public int getSurfingType() {
        return surfingType;
    }

    public void setSurfingType(int surfingType) {
        this.surfingType = surfingType;
    }

    public boolean isGbClickToast() {
        return gbClickToast;
    }

    public void setGbClickToast(boolean gbClickToast) {
        this.gbClickToast = gbClickToast;
    }

    @Override
    public String toString() {
        // Prints every field. adLogo and iconFile appear through their own toString, and adText
        // and meterialId are wrapped in single quotes so leading or trailing spaces stay visible.
        return "SplashData{" +
                "adLogo=" + adLogo +
                ", adText='" + adText + '\'' +
                ", countdown=" + countdown +
                ", showSkipBn=" + showSkipBn +
                ", reqInterval=" + reqInterval +
                ", actionType=" + actionType +
                ", meterialId='" + meterialId + '\'' +
                ", iconFile=" + iconFile +
                ", forceJsInit=" + forceJsInit +
                ", installedAction=" + installedAction +
                ", extraAction=" + extraAction +
                ", installCompletedAction=" + installCompletedAction +
                ", surfingType=" + surfingType +
                ", gbClickToast=" + gbClickToast +
                '}';
    }
}
