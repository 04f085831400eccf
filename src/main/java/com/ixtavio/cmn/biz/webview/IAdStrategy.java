package com.ixtavio.cmn.biz.webview;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

/**
 * 广告快应用逻辑接口
 */
public interface IAdStrategy extends Serializable {

    /**
     * 获取快应用版本名
     * @return String 快应用版本
     */
    public String getInstantVer();

    /**
     * 获取快应用SDK版本号
     * @return String 快应用SDK版本号
     */
    public String getInstantSdkVer();
    /**
     * 安全加密,例如AES加密
     * @param context
     * @param encryptName
     * @param value
     * @return String
     */
    public String getCryptValueByKey(Context context, String encryptName, String value);

    /**
     * 获取Location
     * @return double[] double[0] 为维度, double[1]为经度
     */
    public double[] getLocation();

    /**
     * 获取Mac地址
     * @param context
     * @return String Mac地址
     */
    public String getMac(Context context);

    /**
     * 获取IMEI
     * @param context
     * @return String IMEI
     */
    public String getImei(Context context);
    public String getAnId(Context context);

    /**
     * 拉起快应用
     * @param activity
     * @param packageName
     * @return boolean true拉起成功，反之false
     */
    public boolean launchAppPage(Activity activity, String packageName);

    /**
     * 拉起快应用首页
     * @param activity
     * @param packageName
     * @return boolean true拉起成功，反之false
     */
    public boolean launchAppHomePage(Activity activity, String packageName);

    /**
     * 使用浏览器打开链接
     * @param url 打开的链接地址
     * @param activity
     * @return boolean 返回是否打开浏览器成功
     */
    public boolean launchBrowserViewPage(final Activity activity, final String url);

    /**
     * 快应用秒表达进入
     * @param activity
     * @param appId 快应用id
     * @param pkgName 快应用包名
     * @param thirdParamJson 所需提交第三方数据
     * @param path 快应用入口，同安卓组件路径
     * @param query 快应用路由地址
     */
    public void launchInstant(Activity activity, String appId, String pkgName, String thirdParamJson, String path, String query);

    /**
     * 快应用应用市场下载进入详情页
     * @param activity
     * @param apkPkgName 市场下载的快应用包名
     * @param apkUrl 快应用apk下载地址
     * @param thirdParamJson 跳转需要的从第三方获取的json数据
     * @param appName 应用名称
     * @param iconStatus
     */
    public void launchMarketDLPage(Activity activity, String apkPkgName, String apkUrl, String thirdParamJson, String appName, boolean iconStatus);
}
