/*
 * Holds the constants shared by the statistics code: the app code, the event IDs, the two log
 * tags, the map keys written by StatHelper and StatisticsUtil, and fixed string values for the
 * result, choice and reason fields. Keys and values are sent as they stand to the statistics
 * library. Renaming a constant changes nothing that is sent, but changing its string changes what
 * the collected data is filed under.
 */
package com.heytap.msp.sdk.common.statics;

public class StatisticsConstant {

    /**
     * Passed as the app code on every report that goes through the five-argument
     * StatisticsUtil.onCommon.
     */
    public static final int APP_CODE = 20158;
    /**
     * Each event ID begins with the log tag StatHelper sends it under: IDs starting 101 go with
     * LOG_TAG_SDK ("101") and IDs starting 102 with LOG_TAG_APP ("102"). New events should keep
     * this pairing.
     */
    public static final String EVENT_APP_START = "101002";  //App进程第一次初始化SDK
    public static final String EVENT_BIZ_START = "101001"; //用户第一次调用API。
    public static final String EVENT_CORE_BIZ= "102001"; //用来描述用户调用业务侧SDK，包括调用方式、调用时长及调用结果。
    public static final String EVENT_NETWORK = "102002"; //网络请求耗时和结果。
    public static final String EVENT_CORE_ACTIVITY = "102003";  //进程启动业务相关组件时触发。
    public static final String EVENT_APP_DOWNLOAD_STAT = "101103";  //用户手动下载业务方时，触发，代表用户点击最后的下载。
    public static final String EVENT_APP_DOWNLOAD_GUIDE = "101102";  //会在自建的选择框点击确认或取消的时候触发。
    /**
     * Sent by both onDownLoadApp and onResult4CallApp in StatHelper.
     */
    public static final String EVENT_SDK_START = "101101";
    public static final String EVENT_APP_CAPACITY_CALL = "101003"; //开发者使用了SDK的相关功能。
    public static final String EVENT_APP_DOWNLOAD_DIALOG_COUNT = "101104"; //自建选择页面出现的次数

    public static final String NO = "NO";
    public static final String YES = "YES";
    public static final String OTHER = "other";
    public static final String SUCCESS = "success";
    /**
     * onResult4Download compares resultId with this value to decide whether to add FAIL_ID.
     */
    public static final String FAIL = "fail";
    public static final String APP_ID = "appid";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String ACTIVITY_COMPONENT = "activity_component";
    public static final String ACTIVITY_PACKAGE = "activity_package";
    public static final String APP_PACKAGE = "app_package";
    public static final String CHOICE = "choice";   //自建选择框用户的选择
    public static final String DOWNLOAD_TYPE = "download_type"; //业务APK下载方式
    public static final String DOWNLOAD_REASON = "download_reason";//用户手动下载业务APK的原因
    public static final String REQUEST_ID = "request_id"; //当次连接/绑定/回调唯一标识。
    public static final String SERVICE_ID = "service_id"; //mspSDK内部接口ID
    public static final String METHOD_NAME = "method_name"; //接口名
    public static final String RESULT_ID = "result_id"; //接口返回结果编号。
    public static final String IPC_PROCESS = "ipc_process"; //IPC进程名称。
    public static final String IPC_TYPE = "ipc_type"; //IPC通道。
    public static final String DURATION = "duration"; //调用时长
    public static final String ACTICITY_ACTION = "activity_action"; //进入业务组件的方式
    /**
     * onResult4Download writes this into both the download_type map value and the entity's
     * downloadType. MANUAL_DOWNLOAD holds the same text.
     */
    public static final String DOWNLOAD_MANUAL = "用户手动下载";
    public static final String DO_COMPATIBLE ="请求兼容策略" ;
    public static final String MANUAL_CANCEL ="手动取消" ;
    public static final String NOT_OWN_BRAND ="非OPPO手机";
    public static final String OWN_BRAND_NOT_INSTALL ="OPPO，realme手机不存在业务APK";
    public static final String APP_NO_EXIST ="APP not exist";
    public static final String SERVICE_DISCONNECTED ="ServiceDisconnected";
    public static final String MANUAL_DOWNLOAD ="用户手动下载";
    public static final String OUT_MEMORY ="手机内存不足";
    public static final String OTHER_ANOMALY ="其他异常";
    public static final String NETWORK_ANOMALY ="网络异常";
    public static final String FAIL_ID = "fail_id";

    /**
     * getMap adds a StatisticsInfo's module system ID and version under these two keys, and only
     * when a StatisticsInfo is given.
     */
    public static final String SYSTEMID = "moduleSystemId";
    public static final String VERSION = "moduleVersion";
    public static final String LOG_TAG_SDK = "101";
    public static final String LOG_TAG_APP = "102";
}
