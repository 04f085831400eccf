/*
 * A mutable set of string fields describing one statistics event, which the StatHelper methods
 * read field by field into their maps. The constructor fills appPackage and appId from the Context
 * through AppUtils. Every other field starts null and is set by the caller before the entity is
 * passed on; a field left null is sent as a null map value.
 */
package com.heytap.msp.sdk.common.statics;

import android.content.Context;

import com.heytap.msp.sdk.base.common.util.AppUtils;

/**
 * 统计Entity类
 */
public class StaticsInfo {

    public String appPackage;
    public String appId;
    public String serviceId;
    public String resultId;
    public String requestId;
    public String choice;        //自建选择页的选择
    public String downloadType;   //下载方式
    public String ipcType;
    public String ipcProcess;
    public String activityId;
    public String activityType;
    public String activityComponent;
    public String activityPackage;
    public String methodName;
    public String duration;
    public String activityAction;
    public String downLoadReason;
    public String failCause;

    /**
     * The two values are read once, at construction, and are not refreshed if the entity is reused
     * for later events.
     */
    public StaticsInfo(Context context) {
        this.appPackage = AppUtils.getPackageName(context);
        this.appId = AppUtils.getAppID(context);
    }

    @Override
    public String toString() {
        // StatHelper does not call this; it copies fields into maps instead.
        return "StaticsInfo{" +
                "appPackage='" + appPackage + '\'' +
                ", appId='" + appId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", resultId='" + resultId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", choice='" + choice + '\'' +
                ", downloadType='" + downloadType + '\'' +
                ", ipcType='" + ipcType + '\'' +
                ", ipcProcess='" + ipcProcess + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityType='" + activityType + '\'' +
                ", activityComponent='" + activityComponent + '\'' +
                ", activityPackage='" + activityPackage + '\'' +
                ", methodName='" + methodName + '\'' +
                ", duration='" + duration + '\'' +
                ", activityAction='" + activityAction + '\'' +
                ", failCause='" + failCause + '\'' +
                '}';
    }
}
