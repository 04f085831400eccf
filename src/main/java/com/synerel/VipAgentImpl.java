/*
 * Implements the VIP agent interface on top of the account and web extension libraries. regist
 * binds JavaScript APIs and the web fragment style, and stores the client id in SecurityUtil.MARK,
 * which the account lookups here read. getVipAccount loads the account entity on a worker thread
 * and reports cached member and card data through notifyAccountResult. It then posts a network
 * query; handleVipInfoResponse turns the reply into a second callback and writes it back to the
 * cache. reqSignInVipAccount reaches the same network step after a sign-in request on its own
 * thread. The portal and pay URLs taken from member info are kept in SecurityUtil.cachedValueOne
 * and cachedValueTwo, which startVipMainPage and openBuyVipPage need before they do anything.
 */
package com.synerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;
import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;
import com.heytap.usercenter.accountsdk.imageload.ImageLoadManager;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.platform.usercenter.common.helper.NetInfoHelper;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.ResultCallback;
import com.heytap.vip.http.VIPAccountProtocol;
import com.heytap.vip.http.VIPCardOperationProtocol;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.model.VIPInfo;
import com.heytap.vip.sdk.view.callback.VIPAgentInterface;
import com.heytap.vip.sdk.view.callback.VipAccountResultCallback;
import com.heytap.vip.webview.Executor.AppInstalledExecutor;
import com.heytap.vip.webview.Executor.CopyCodeExecutor;
import com.heytap.vip.webview.Executor.DecryptTicketNoExecutor;
import com.heytap.vip.webview.Executor.EncryptQidExecutor;
import com.heytap.vip.webview.Executor.GetClientContextExecutor;
import com.heytap.vip.webview.Executor.GetHeaderJsonExecutor;
import com.heytap.vip.webview.Executor.GetTokenExecutor;
import com.heytap.vip.webview.Executor.LaunchActivityExecutor;
import com.heytap.vip.webview.Executor.LogExecutor;
import com.heytap.vip.webview.Executor.LoginExecutor;
import com.heytap.vip.webview.Executor.OpenActivityExecutor;
import com.heytap.vip.webview.Executor.PayTaskExecutor;
import com.heytap.vip.webview.Executor.StartSmsCodeExecutor;
import com.heytap.vip.webview.Executor.StatisticsExecutor;
import com.heytap.vip.webview.VipFragment;
import com.heytap.webview.extension.WebExtConfiguration;
import com.heytap.webview.extension.WebExtManager;
import com.heytap.webview.extension.activity.StyleFragmentRegister;
import com.heytap.webview.extension.activity.WebExtRouter;
import com.heytap.webview.extension.jsapi.JsApiRegister;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.helper.ApkInfoHelper;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipAgentImpl implements VIPAgentInterface {

    /**
     * 日志Tag
     */
    public String logTag = "VIpAgent";

    /**
     * Reports member status in up to two rounds: cached data first, then fresh data once the
     * network query answers. The callback can therefore fire more than once, for both account and
     * card results.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public final void getVipAccount(Context context,
                                    boolean isCardOperation,
                                    VipAccountResultCallback callback) {
        // The anonymous task overrides fetchAccountEntity so it also captures the AccountResult.
        // execute passes SecurityUtil.MARK, which arrives as params[0].
        new AccountEntityTask(context) {
            // Written on the worker thread in fetchAccountEntity and read in onPostExecute on the
            // main thread. AsyncTask runs the two in that order, so the value is set before it is
            // read.
            public AccountResult mAccountResult;

            @Override
            public final void onPostExecute(AccountEntity accountEntity) {
                super.onPostExecute(accountEntity);
                // A missing entity or an empty token ends here with result code 1001, and no
                // member-info query is sent.
                if (null == accountEntity || TextUtils.isEmpty(accountEntity.authToken)) {
                    if (null != callback) {
                        VIPAccount vipAccount = new VIPAccount();
                        vipAccount.isLogin
                                = false;
                        vipAccount.resultCode
                                = "1001";
                        vipAccount.resultMsg
                                = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                        callback.onVipAccountResult(vipAccount);
                    }
                    // Card data is still requested, but with a null token.
                    if (isCardOperation) {
                        VipAgentImpl.queryCardOperation(context, null, callback);
                    }

                    return;
                }
                // Cached data is reported before the network query starts. The later reply reports
                // again through handleVipInfoResponse.
                notifyAccountResult(context, accountEntity, isCardOperation, mAccountResult, callback);
                // Passing the entity lets the reply be handled directly, without a second account
                // lookup through VipInfoTask.
                queryVipInfo(
                        context,
                        accountEntity.authToken,
                        accountEntity,
                        SecurityUtil.MARK,
                        isCardOperation,
                        callback
                );
            }

            @Override
            public final AccountEntity fetchAccountEntity(String... params) {
                // Fetched alongside the entity so that notifyAccountResult can fall back to the
                // account's user name and avatar when no member info is cached.
                mAccountResult
                        = AccountAgent.
                        getAccountResult(context, SecurityUtil.MARK);
                // Same lookup as the base fetchAccountEntity. When isVersionUpV320 holds,
                // AccountHelper supplies the whole entity; otherwise only the token and user name
                // are read and packed into a new entity.
                if (AccountAgent.isVersionUpV320(appContext)) {
                    return AccountHelper.
                            getAccountEntity(appContext);
                } else {
                    String token
                            = AccountAgent.
                            getToken(appContext, params[0]);
                    String userName
                            = AccountAgent.
                            getUserName(appContext, params[0]);
                    // An empty token yields null, so onPostExecute reports 1001.
                    if (!TextUtils.isEmpty(token)) {
                        AccountEntity accountEntity = new AccountEntity();
                        accountEntity.authToken
                                = token;
                        if (null == userName) {
                            userName = "";
                        }
                        accountEntity.accountName
                                = userName;
                        return accountEntity;
                    }
                }

                return null;
            }

        }.execute(
                SecurityUtil.MARK
        );
    }

    /**
     * 查询会员信息
     *
     * @param context：上下文实例
     * @param token：oauth token
     * @param accountEntity：账号信息实例
     * @param clientId：查询账号信息时使用的标识
     * @param isCardOperation：是否需要查询卡片运营信息
     * @param callback：返回结果
     */
    public final void queryVipInfo(Context context,
                                   String token,
                                   AccountEntity accountEntity,
                                   String clientId,
                                   boolean isCardOperation,
                                   VipAccountResultCallback callback) {
        // Offline, the method returns without any callback. On the getVipAccount path the cached
        // result has already been delivered, but a reqSignInVipAccount caller receives nothing.
        if (!NetInfoHelper.isConnectNet(context)) {
            return;
        }
        ResultCallback<UCCommonResponse<VIPInfo>> vipInfoCallback
                = new ResultCallback<UCCommonResponse<VIPInfo>>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(UCCommonResponse<VIPInfo> infoUCCommonResponse) {
                // With an entity at hand the reply is handled at once. Without one (the sign-in
                // path), VipInfoTask first loads the entity on a worker thread, using clientId.
                if (null != accountEntity) {
                    VipAgentImpl.handleVipInfoResponse(context, accountEntity, infoUCCommonResponse, callback);
                } else {
                    new VipInfoTask(context, infoUCCommonResponse, callback).execute(clientId);
                }
                // Card data is queried with the token only when member info came back
                // successfully; otherwise the card query runs with a null token.
                if (isCardOperation) {
                    if (null != infoUCCommonResponse && infoUCCommonResponse.isSuccess()) {
                        VipAgentImpl.queryCardOperation(context, token, callback);
                    } else {
                        VipAgentImpl.queryCardOperation(context, null, callback);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failure becomes a result only when no entity was given. onSuccess(null) then
                // reaches handleVipInfoResponse, which reports 1003 if the entity loads, or 1002
                // if it does not. With an entity, the failure is dropped and the cached report
                // stands.
                if (null == accountEntity) {
                    onSuccess(null);
                }
            }
        };
        // The request is built from the token alone. VipInfoCallback wraps vipInfoCallback as the
        // response handler for SecurityUtil.postContent.
        VIPAccountProtocol.VIPInfoParam vipInfoParam
                = new VIPAccountProtocol.VIPInfoParam(token);
        VipInfoCallback responseCallback = new VipInfoCallback(vipInfoCallback);
        SecurityUtil.postContent(
                vipInfoParam.getUrl(),
                vipInfoParam.getRequestBody(),
                responseCallback
        );
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public final void getVipBusinessUrl(Context context,
                                        String business,
                                        ResultCallback<UCCommonResponse<String>> callback) {
        // The task adds the account token on completion; SecurityUtil.MARK is the client id it
        // looks up with.
        new QueryBusinessUrlTask(context, business, callback).execute(SecurityUtil.MARK);
    }

    @Override
    public final void openBuyVipPage(Context context, PayTaskCallback callback) {
        // cachedValueTwo holds the pay URL stored by notifyAccountResult or handleVipInfoResponse.
        // Until one of them has seen a non-empty payUrl, the call does nothing.
        if (TextUtils.isEmpty(SecurityUtil.cachedValueTwo)) {
            return;
        }
        // The receiver is registered on the application context rather than the caller's. It
        // listens for both pay response actions and the web activity exit action.
        RawPayResultReceiver payResultReceiver = new RawPayResultReceiver(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("nearme.pay.response");
        filter.addAction("nearme.pay.response.order");
        filter.addAction("com.heytap.vip.sdk.action_web_activity_exit");
        context.getApplicationContext().registerReceiver(payResultReceiver, filter);
        // The exit action put into the page arguments is the same string the receiver above
        // filters on. A JSONException is only printed, and the partly built arguments are still
        // used.
        JSONObject urlArguments = new JSONObject();
        try {
            urlArguments.put("business", "purchaseVip");
            urlArguments.put("localBroadcast", false);
            urlArguments.put("packageName", context.getPackageName());
            urlArguments.put("action", "com.heytap.vip.sdk.action_web_activity_exit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A ucvip pay URL opens in the web fragment from any context; other schemes open only when
        // context is an Activity.
        launchUri(context, Uri.parse(SecurityUtil.cachedValueTwo), urlArguments.toString());
    }

    /**
     * Opens a URI inside the web extension router with VipFragment, passing urlArguments under
     * jsonArguments. It serves as the fallback when no installed app handles the URI.
     */
    private static void launchUri(Context context, Uri uri, String urlArguments) {
        if (TextUtils.isEmpty(uri.toString())) {
            return;
        }
        // A ucvip URI carries the real page address in its html parameter. Every other parameter
        // is forwarded as one encoded deepLinkParams value.
        if ("ucvip".equalsIgnoreCase(uri.getScheme())) {
            // getQueryParameter returns the decoded value; without html there is nothing to open.
            String webUrl = uri.getQueryParameter("html");
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }
            StringBuilder deepLinkParams = new StringBuilder();
            for (String name : uri.getQueryParameterNames()) {
                if ("html".equals(name)) {
                    continue;
                }
                // The separator is added only before the second and later pairs, giving
                // name=value&name=value.
                if (!TextUtils.isEmpty(deepLinkParams)) {
                    deepLinkParams.append("&");
                }
                deepLinkParams.append(String.format("%s=%s", name, uri.getQueryParameter(name)));
            }
            // Example: html value W with other parameters from=app and id=7 gives deepLinkParams
            // from=app&id=7, encoded as from%3Dapp%26id%3D7, so the url is
            // W&deepLinkParams=from%3Dapp%26id%3D7. Appending with & assumes W already has a query
            // string.
            String url = webUrl + "&deepLinkParams=" + URLEncoder.encode(deepLinkParams.toString());
            new WebExtRouter()
                    .setUrl(url)
                    .setFragment(VipFragment.class.getName())
                    .addString("jsonArguments", urlArguments)
                    .start(context);
        } else if (context instanceof Activity) {
            // Non-ucvip URIs are opened unchanged, but only from an Activity context; from any
            // other context nothing happens.
            new WebExtRouter()
                    .setUrl(uri.toString())
                    .setFragment(VipFragment.class.getName())
                    .addString("jsonArguments", urlArguments)
                    .start(context);
        }
    }

    @Override
    public final void startVipMainPage(Context context) {
        // cachedValueOne holds the portal URL stored from member info; while it is empty the call
        // does nothing.
        if (!TextUtils.isEmpty(SecurityUtil.cachedValueOne)) {
            // Encoding keeps the portal URL's own ? and & inside the html value, so launchUri can
            // read it back whole with getQueryParameter.
            Uri uri
                    = Uri.parse("ucvip://vip.usercenter.heytap.com/vipMain?html="
                    + URLEncoder.encode(SecurityUtil.cachedValueOne));
            startLinkActivity(context, uri);
        }
    }

    @Override
    public final void startLinkActivity(Context context, Uri uri) {
        // A null URI is rejected before anything else is done.
        if (uri == null) {
            throw new IllegalArgumentException("uri can not be null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If any activity resolves the ACTION_VIEW intent, it is started with the client id and
        // the caller's package as extras. Otherwise launchUri opens the link in the web fragment.
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent.putExtra("APP_CODE", SecurityUtil.MARK);
            intent.putExtra("KEY_FROM_PKG", context.getPackageName());
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Failures from startActivity are only printed, so the caller gets no signal.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For the ucvip main-page URI built in startVipMainPage, this path reads back the html
            // parameter and opens that page.
            launchUri(context, uri, "");
        }
    }

    /**
     * 注册核心
     *
     * @param context：上下文实例
     * @param channelName：渠道ID
     */
    @Override
    public final VIPAgentInterface regist(Context context, String channelName) {
        // Each JavaScript API name is bound to its executor class; pages in the web fragment call
        // them by these names.
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.isPackageInstalled",
                AppInstalledExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.copyCode",
                CopyCodeExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.decryptTicketNo",
                DecryptTicketNoExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.encryptQid",
                EncryptQidExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.getClientContext",
                GetClientContextExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.getHeaderJson",
                GetHeaderJsonExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.getToken",
                GetTokenExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.launchActivity",
                LaunchActivityExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.printLog",
                LogExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.showLogin",
                LoginExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.startActivity",
                OpenActivityExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.nativePay",
                PayTaskExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.onStartSmsCode",
                StartSmsCodeExecutor.class
        );
        JsApiRegister.INSTANCE.registerJsApiExecutor(
                "vip.statisticsDCS",
                StatisticsExecutor.class
        );
        // Registers VipFragment under the style name vip.
        StyleFragmentRegister.INSTANCE.registerFragment(
                "vip",
                VipFragment.class
        );
        // The account lookups and startLinkActivity read SecurityUtil.MARK, so regist has to run
        // before them.
        SecurityUtil.MARK = channelName;
        UCLogUtil.init(logTag);
        WebExtManager.INSTANCE.init(
                new WebExtConfiguration.Builder()
                        .build()
        );
        // Returns this so the dispatcher setters can be chained after it.
        return this;
    }

    @Override
    public final void reqSignInVipAccount(final Context context,
                                          final boolean isCardOperation,
                                          final VipAccountResultCallback callback) {
        // The handler runs on the main looper, so the callback fires on the main thread while
        // ReSignInThread makes the account calls on another thread.
        @SuppressLint("HandlerLeak") Handler handle
                = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The message object is cast to UserEntity.
                UserEntity data
                        = (UserEntity) msg.obj;
                // No data, or any result other than 30001001, is reported as 1002 with isLogin
                // false. Card data is then queried with a null token.
                if (null == data || data.getResult() != 30001001) {
                    if (null != callback) {
                        VIPAccount vipAccount = new VIPAccount();
                        vipAccount.isLogin
                                = false;
                        vipAccount.resultCode
                                = "1002";
                        vipAccount.resultMsg
                                = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                        callback.onVipAccountResult(vipAccount);
                    }
                    if (isCardOperation) {
                        queryCardOperation(context, null, callback);
                    }
                    return;
                }
                // A null entity sends the reply through VipInfoTask, which loads the entity before
                // handleVipInfoResponse runs.
                queryVipInfo(
                        context,
                        data.getAuthToken(),
                        null,
                        SecurityUtil.MARK,
                        isCardOperation,
                        callback
                );
            }
        };
        // The thread issues the request using this handler.
        new ReSignInThread(context, handle).start();

    }

    @Override
    public final VIPAgentInterface setImageLoadDispatcher(IImageLoad load) {
        // Each setter registers into a singleton manager and returns this for chaining.
        ImageLoadManager.getInstance().setInstall(load);
        return this;
    }

    @Override
    public final VIPAgentInterface setInstantDispatcher(UCIInstantDispatcher dispatcher) {
        UCDispatcherManager.getInstance().registInstantDispatcher(dispatcher);
        return this;
    }

    @Override
    public final VIPAgentInterface setOapsDispatcher(UCIOapsDispatcher dispatcher) {
        UCDispatcherManager.getInstance().registOapsDispatcher(dispatcher);
        return this;
    }

    @Override
    public final VIPAgentInterface setStatisticsDispatcher(UCIStatisticsDispatcher dispatcher) {
        UCDispatcherManager.getInstance().register(null, dispatcher);
        return this;
    }

    //读取本地缓存的会员信息和卡片运营信息并回调
    @SuppressLint("StaticFieldLeak")
    public static void notifyAccountResult(Context context,
                                           AccountEntity accountEntity,
                                           boolean isCardOperation,
                                           AccountResult accountResult,
                                           VipAccountResultCallback callback) {
        // Nothing is reported without a callback. The account part also stays silent when the
        // entity is null or has neither accountName nor ssoid.
        if (null != callback) {
            VIPAccount vipAccount = new VIPAccount();
            vipAccount.isLogin = false;
            if (null != accountEntity && (!TextUtils.isEmpty(accountEntity.accountName) || !TextUtils.isEmpty(accountEntity.ssoid))) {
                // The cache key is the prefix plus ssoid, or plus accountName when ssoid is empty.
                // For example, an empty ssoid with accountName u1 gives key_sp_vip_account_info
                // followed by u1. handleVipInfoResponse writes under the same key.
                String content
                        = AccountPrefUtils
                        .getString(
                                context,
                                "key_sp_vip_account_info" + (TextUtils.isEmpty(accountEntity.ssoid) ? accountEntity.accountName : accountEntity.ssoid)
                        );
                VIPInfo vipInfo
                        = null;
                if (!TextUtils.isEmpty(content)) {
                    // 缓存内容按字符偏移8位存储，读取时还原
                    char[] chars = content.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        // Reverses the +8 applied in handleVipInfoResponse: a stored char 131
                        // becomes 123, the { that opens the JSON.
                        chars[i] = (char) (chars[i] - 8);
                    }
                    vipInfo = VIPInfo.fromJson(new String(chars));
                }

                // Cached member info is reported as code 2000 with isLogin true. It also refreshes
                // the cached portal and pay URLs that startVipMainPage and openBuyVipPage depend
                // on.
                if (null != vipInfo) {
                    vipAccount.isLogin
                            = true;
                    vipAccount.resultCode
                            = "2000";
                    vipAccount.resultMsg
                            = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                    vipAccount.vipInfo
                            = vipInfo;
                    vipAccount.token
                            = accountEntity.authToken;
                    vipAccount.deviceId
                            = accountEntity.deviceId;
                    vipAccount.jsonString
                            = vipAccount.vipInfo.toJson();
                    if (!TextUtils.isEmpty(vipAccount.vipInfo.portalUrl)) {
                        SecurityUtil.cachedValueOne
                                = vipAccount.vipInfo.portalUrl;
                    }
                    if (!TextUtils.isEmpty(vipAccount.vipInfo.payUrl)) {
                        SecurityUtil.cachedValueTwo
                                = vipAccount.vipInfo.payUrl;
                    }
                    callback.onVipAccountResult(vipAccount);
                } else if (null != accountResult && !TextUtils.isEmpty(accountEntity.accountName)) {
                    // With no cached member info but an account result and a name, a minimal
                    // VIPInfo is built from the account's user name and avatar. It is reported as
                    // logged in with code 2001.
                    vipAccount.isLogin
                            = true;
                    vipAccount.vipInfo
                            = new VIPInfo();
                    vipAccount.vipInfo.userName
                            = accountResult.getOldUserName();
                    vipAccount.vipInfo.avatar
                            = accountResult.getAvatar();
                    vipAccount.token
                            = accountEntity.authToken;
                    vipAccount.deviceId
                            = accountEntity.deviceId;
                    vipAccount.jsonString
                            = vipAccount.vipInfo.toJson();
                    vipAccount.resultCode
                            = "2001";
                    vipAccount.resultMsg
                            = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                    callback.onVipAccountResult(vipAccount);
                } else {
                    // Otherwise code 2001 is reported with isLogin still false and no VIPInfo.
                    vipAccount.resultCode
                            = "2001";
                    vipAccount.resultMsg
                            = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                    callback.onVipAccountResult(vipAccount);
                }
            }
        }
        // Card data here comes only from the cache; the network refresh happens in
        // queryCardOperation.
        if (isCardOperation && callback != null) {
            VIPCardOperationResult cardOperationInfo
                    = new VIPCardOperationResult();
            String localCache
                    = AccountPrefUtils
                    .getString(
                            context,
                            "key_sp_vip_card_operation_info"
                    );
            // A non-empty cache is reported as success with code 2000. An empty one, including one
            // never written, is reported as failure with code 2001.
            if (!TextUtils.isEmpty(localCache)) {
                cardOperationInfo.isSuccess
                        = true;
                cardOperationInfo.info
                        = VIPCardOperationResult.OperationInfo.fromJson(localCache);
                cardOperationInfo.jsonString
                        = localCache;
                cardOperationInfo.code
                        = "2000";
                cardOperationInfo.msg
                        = StatusCodeUtil.matchResultMsg(cardOperationInfo.code);
                callback.onVipOperationResult(cardOperationInfo);
            } else {
                cardOperationInfo.isSuccess
                        = false;
                cardOperationInfo.code
                        = "2001";
                cardOperationInfo.msg
                        = StatusCodeUtil.matchResultMsg(cardOperationInfo.code);
                callback.onVipOperationResult(cardOperationInfo);
            }
        }
    }

    /**
     * Posts a card operation query, with a null token when no signed-in member info is available,
     * and reports only successful replies.
     */
    @SuppressLint("StaticFieldLeak")
    public static void queryCardOperation(Context context,
                                          String token,
                                          VipAccountResultCallback callback) {
        ResultCallback<UCCommonResponse<VIPCardOperationResult.OperationInfo>>
                desc
                = new ResultCallback<UCCommonResponse<VIPCardOperationResult.OperationInfo>>() {
            @Override
            public void onSuccess(UCCommonResponse<VIPCardOperationResult.OperationInfo> infoUCCommonResponse) {
                // Null replies, unsuccessful replies and onFailure produce no callback. After a
                // cache miss the caller may therefore have only the 2001 result from
                // notifyAccountResult.
                if (null != callback && null != infoUCCommonResponse) {
                    VIPCardOperationResult cardOperationInfo
                            = new VIPCardOperationResult();
                    if (infoUCCommonResponse.isSuccess()) {
                        cardOperationInfo.isSuccess
                                = true;
                        // A successful reply without data stores and reports an empty jsonString.
                        cardOperationInfo.jsonString
                                = infoUCCommonResponse.data == null ? "" : infoUCCommonResponse.data.jsonString;
                        cardOperationInfo.info
                                = infoUCCommonResponse.data;
                        // The reply overwrites the cache that notifyAccountResult reads, before
                        // the callback runs.
                        AccountPrefUtils.setString(
                                context,
                                "key_sp_vip_card_operation_info",
                                cardOperationInfo.jsonString
                        );
                        callback.onVipOperationResult(cardOperationInfo);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        };

        // par carries the token; cert adapts desc as the response handler for
        // SecurityUtil.postContent.
        VIPCardOperationProtocol.VIPCardOperationParam par
                = new VIPCardOperationProtocol.VIPCardOperationParam(token);
        ResponseCallback cert
                = new ResponseCallback(desc);
        SecurityUtil.postContent(
                par.getUrl(),
                par.getRequestBody(),
                cert
        );
    }

    /**
     * Turns a member-info reply into a callback and keeps the local cache in step: success writes
     * the shifted JSON, and failure blanks the entry.
     */
    public static void handleVipInfoResponse(Context context,
                                             AccountEntity accountEntity,
                                             UCCommonResponse<VIPInfo> infoUCCommonResponse,
                                             VipAccountResultCallback callback) {
        VIPAccount vipAccount = new VIPAccount();

        // No account entity gives result code 1002 and leaves the cache unchanged, since there is
        // no key to write.
        if (null == accountEntity) {
            vipAccount.isLogin
                    = false;
            vipAccount.resultCode
                    = "1002";
            vipAccount.resultMsg
                    = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
            if (null != callback) {
                callback.onVipAccountResult(vipAccount);
            }
            return;
        }
        // A null reply, an unsuccessful one, or one without data all count as failure.
        if (null == infoUCCommonResponse || !infoUCCommonResponse.isSuccess() || infoUCCommonResponse.data == null) {
            vipAccount.isLogin
                    = false;
            // The server's own error code and message are passed through when present; otherwise
            // code 1003 is used.
            if (null != infoUCCommonResponse && null != infoUCCommonResponse.error) {
                vipAccount.resultCode
                        = infoUCCommonResponse.error.code;
                vipAccount.resultMsg
                        = infoUCCommonResponse.error.message;
            } else {
                vipAccount.resultCode
                        = "1003";
                vipAccount.resultMsg = StatusCodeUtil.
                        matchResultMsg(vipAccount.resultCode);
            }
            if (null != callback) {
                callback.onVipAccountResult(vipAccount);
            }
            // Writing an empty string clears the cached info. A later notifyAccountResult then
            // finds nothing under this key and reports code 2001.
            AccountPrefUtils
                    .setString(
                            context,
                            "key_sp_vip_account_info" + (TextUtils.isEmpty(accountEntity.ssoid) ? accountEntity.accountName : accountEntity.ssoid),
                            ""
                    );
        } else {
            vipAccount.isLogin
                    = true;
            vipAccount.resultCode
                    = "1000";
            vipAccount.resultMsg
                    = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
            vipAccount.token
                    = accountEntity.authToken;
            vipAccount.deviceId
                    = accountEntity.deviceId;
            vipAccount.vipInfo
                    = infoUCCommonResponse.data;
            // The server may omit ssoid. It is filled in from the account.
            if (TextUtils.isEmpty(vipAccount.vipInfo.ssoid)) {
                vipAccount.vipInfo.ssoid
                        = accountEntity.ssoid;
            }
            vipAccount.jsonString
                    = infoUCCommonResponse.data.toJson();

            // Only non-empty URLs replace the cached ones, so an earlier portal or pay URL
            // survives a reply that omits them.
            if (!TextUtils.isEmpty(vipAccount.vipInfo.portalUrl)) {
                SecurityUtil.cachedValueOne
                        = vipAccount.vipInfo.portalUrl;
            }
            if (!TextUtils.isEmpty(vipAccount.vipInfo.payUrl)) {
                SecurityUtil.cachedValueTwo
                        = vipAccount.vipInfo.payUrl;
            }
            // The key uses the account entity's ssoid, not the reply's, matching what
            // notifyAccountResult reads.
            String vipInfoKey = "key_sp_vip_account_info" + (TextUtils.isEmpty(accountEntity.ssoid) ? accountEntity.accountName : accountEntity.ssoid);
            // 缓存前按字符偏移8位
            char[] chars = vipAccount.jsonString.toCharArray();
            // The cast keeps the low 16 bits, so a char near 0xFFFF wraps to a small value. The
            // subtraction in notifyAccountResult wraps it back, so the round trip stays exact.
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] + 8);
            }
            // The cache is written before the callback, so a caller that reads the cache inside
            // the callback sees the new data.
            AccountPrefUtils.setString(
                    context,
                    vipInfoKey,
                    new String(chars)
            );
            if (null != callback) {
                callback.onVipAccountResult(vipAccount);
            }
        }
    }


    /**
     * Loads the signed-in account entity on a worker thread. Subclasses handle the result in
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public static class AccountEntityTask extends AsyncTask<String, Void, AccountEntity> {

        /**
         * Holds the application context rather than the given one, so a pending task does not keep
         * an Activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;

        public AccountEntityTask(Context context) {
            this.appContext
                    = context.getApplicationContext();
        }

        /**
         * Callers must pass the client id as the first argument, because the lookup without
         * isVersionUpV320 reads clientId[0].
         */
        public AccountEntity fetchAccountEntity(String... clientId) {
            // When isVersionUpV320 holds, AccountHelper gives the whole entity. Otherwise only the
            // token and user name are read, and a null user name becomes an empty string.
            if (AccountAgent.isVersionUpV320(appContext)) {
                return AccountHelper.
                        getAccountEntity(appContext);
            } else {
                String token
                        = AccountAgent.
                        getToken(appContext, clientId[0]);
                String userName
                        = AccountAgent.
                        getUserName(appContext, clientId[0]);
                // An empty token yields null rather than an entity.
                if (!TextUtils.isEmpty(token)) {
                    AccountEntity accountEntity = new AccountEntity();
                    accountEntity.authToken
                            = token;
                    if (null == userName) {
                        userName = "";
                    }
                    accountEntity.accountName
                            = userName;
                    return accountEntity;
                }
            }

            return null;
        }

        /**
         * Runs on the worker thread; overriding fetchAccountEntity changes the lookup without
         * touching this method.
         */
        @Override
        public AccountEntity doInBackground(String... clientId) {
            return fetchAccountEntity(clientId);
        }
    }

}
