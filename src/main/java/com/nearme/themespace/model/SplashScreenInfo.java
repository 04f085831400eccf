package com.nearme.themespace.model;

/**
 * 闪屏推送信息
 */
public class SplashScreenInfo {

    public long splashId;

    public String desc;

    /**
     * 推送类型：单个资源、专题、资源分类、网页等
     */
    public int pushType;

    public String picUrl;

    /**
     * 展示时长
     */
    public int showTime;

    public long startTime;

    public long endTime;

    /**
     * 关联资源ID
     */
    public long rescId;

    public int rescType;

    public String webUrl;
}
