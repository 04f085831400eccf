/*
 * Declares the VIP agent entry point. The dispatcher and image-loader setters and regist all
 * return the interface, so setup can be written as one chain. The remaining methods start pages,
 * fetch or sign in account data, open the buy page and fetch a business URL, all reporting results
 * through the callbacks passed in.
 */
package com.heytap.vip.sdk.view.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;
import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.ResultCallback;

/**
 * VIP代理接口
 */
public interface VIPAgentInterface {

    /**
     * Each setter returns VIPAgentInterface, so setup can be chained and can end in regist.
     */
    VIPAgentInterface setOapsDispatcher(UCIOapsDispatcher uciOapsDispatcher);

    VIPAgentInterface setInstantDispatcher(UCIInstantDispatcher uciInstantDispatcher);

    /**
     * Unlike the three dispatcher setters, which take UCI dispatcher types, this one takes an
     * IImageLoad image loader.
     */
    VIPAgentInterface setImageLoadDispatcher(IImageLoad imgDispatcher);

    VIPAgentInterface setStatisticsDispatcher(UCIStatisticsDispatcher statisticsDispatcher);

    /**
     * Takes a Context and a service code and, like the setters, returns the interface so further
     * calls can be chained.
     */
    VIPAgentInterface regist(Context context, String serviceCode);

    /**
     * 通过携带ID的Uri启动需启动的页面
     *
     * @param context
     * @param uri     携带ID的Uri
     */
    void startLinkActivity(Context context, Uri uri);

    /**
     * 启动首页
     *
     * @param context
     */
    void startVipMainPage(Context context);

    /**
     * 获取VIP基本信息
     *
     * @param context
     * @param callback
     */
    void getVipAccount(Context context,
                       boolean sync, VipAccountResultCallback callback);

    /**
     * 签约并获取VIP账户信息
     *
     * @param context  context
     * @param callback 回调
     */
    void reqSignInVipAccount(Context context, boolean sync, VipAccountResultCallback callback);

    /**
     * 启动Vip页面
     *
     * @param context  context
     * @param taskCallback 回调
     */
    void openBuyVipPage(Context context, PayTaskCallback taskCallback);

    /**
     * 获取VIP业务地址
     *
     * @param channelId  渠道ID
     * @param callBack   回调
     */
    void getVipBusinessUrl(Context context, String channelId, ResultCallback<UCCommonResponse<String>> callBack);
}
