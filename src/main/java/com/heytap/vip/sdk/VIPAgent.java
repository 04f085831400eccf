/*
 * A static facade that forwards each call unchanged to one shared VIPAgentInterface delegate,
 * created as VipAgentImpl when the class loads. The name plate view and the router activity call
 * these methods, so the delegate alone decides how accounts are fetched, sign-in is requested and
 * pages are opened. The field is public and not final, so assigning a different delegate redirects
 * every call.
 */
package com.heytap.vip.sdk;

import android.content.Context;
import android.net.Uri;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.ResultCallback;
import com.heytap.vip.sdk.view.callback.VIPAgentInterface;
import com.heytap.vip.sdk.view.callback.VipAccountResultCallback;
import com.platform.usercenter.annotation.Keep;
import com.synerel.VipAgentImpl;

@Keep
public class VIPAgent {

    /**
     * Each static method below reads this field at call time.
     */
    public static VIPAgentInterface mAgentDelegate = new VipAgentImpl();

    /**
     * 初始化会员SDK
     */
    public static VIPAgentInterface regist(Context context, String secret) {
        // Returns whatever the delegate returns.
        return mAgentDelegate.regist(context, secret);
    }

    /**
     * 获取会员信息
     */
    public static void getVipAccount(Context context, boolean forceRequest, VipAccountResultCallback callback) {
        // The name plate passes true as forceRequest on refresh.
        mAgentDelegate.getVipAccount(context, forceRequest, callback);
    }


    /**
     * 请求登录并获取会员信息
     */
    public static void reqSignInVipAccount(Context context, boolean forceRequest, VipAccountResultCallback callback) {
        mAgentDelegate.reqSignInVipAccount(context, forceRequest, callback);
    }

    /**
     * 启动顽主内部链接
     */
    public static void startLinkActivity(Context context, Uri uri) {
        mAgentDelegate.startLinkActivity(context, uri);
    }

    /**
     * 启动顽主主页面
     */
    public static void startVipMainPage(Context context) {
        mAgentDelegate.startVipMainPage(context);
    }


    /**
     * 打开购买会员页面
     */
    public static void openBuyVipPage(Context context, PayTaskCallback payTaskCallback) {
        mAgentDelegate.openBuyVipPage(context, payTaskCallback);
    }


    /**
     * 获取顽主的业务连接
     *
     * @param bId 业务 ID
     */
    public static void getVipBusinessUrl(Context context, String bId, final ResultCallback<UCCommonResponse<String>> callback) {
        // RouterActivity passes the link's pageType as bId.
        mAgentDelegate.getVipBusinessUrl(context, bId, callback);
    }

}
