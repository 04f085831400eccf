/*
 * Exposes native operations to a WebView page as a JavaScript interface object. Most methods turn
 * a page call into a named event with positional arguments and hand it to WebPlusUtils together
 * with the JsHandler and the current mIsSafeUrl flag, returning whatever string comes back. Other
 * methods work directly on the package manager, clipboard, toasts or activity launches, and these
 * return early or give a fixed value when mIsSafeUrl is false. The flag starts false, so
 * setIsSafeUrl(true) must be called before those direct methods do anything. callNativeApi lets
 * the JsActionHandler try a JSON request first, then falls back to the JS callback path.
 */
package com.nearme.webplus.jsbridge.action;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.PackageManager;
import com.nearme.common.util.StringUtils;
import com.nearme.common.util.ToastUtil;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.jsbridge.JsActionHandler;
import com.nearme.webplus.util.WebPlusUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAction {

    private JsHandler mHybridApp;
    private JsActionHandler mBridgeModule;
    /**
     * Starts false and is read at each bridge call, so a change through setIsSafeUrl affects the
     * next page call, not calls already made.
     */
    private boolean mIsSafeUrl = false;

    public MainAction(JsHandler hybridApp,
            JsActionHandler bridgeModule) {
        this.mHybridApp = hybridApp;
        this.mBridgeModule = bridgeModule;
    }

    public void setIsSafeUrl(boolean isSafeUrl) {
        mIsSafeUrl = isSafeUrl;
    }

    @JavascriptInterface
    public void openWebView(String title, String url, String option) {
        // sendEventWithParams takes its payload by position: here title and url fill the second
        // and third slots and the other slots stay null.
        WebPlusUtils.sendEventWithParams(mHybridApp, "jump_web", null, title, url, null, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void openGameDetailActivity(int appId, String Ccode, int packageType, long appid, String url, int res, int moduleId) {
        // packageType 2 selects the long appid argument and any other value selects the int appId;
        // for example appId 5 and appid 900 send 900 with packageType 2 and 5 with packageType 1.
        long packageId = packageType == 2 ? appid : appId;
        WebPlusUtils.sendEventWithParams(mHybridApp, "jump_appdetail", null, null, null, packageId, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void launHomeActivity() {
        WebPlusUtils.sendEventWithParams(mHybridApp, "jump_mainpage", null, null, null, "recommend", null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void startDuiBa(boolean isComment) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "jump_scoremarket", null, null, null, isComment, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void openGame(String pkgName) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "download_open", null, null, null, pkgName, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void openGameWithId(String pkgName, int id) {
        openGame(pkgName);
    }

    @JavascriptInterface
    public String downloadGameByPackageName(String pkgName, String url) {
        return WebPlusUtils.sendEventWithParams(mHybridApp, "download_start", null, url, null, pkgName, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public String isInstalled(String pkgName) {
        // Both conditions must hold, so with the flag off the answer is "FALSE" even for an
        // installed package; "TRUE" needs a non-null version name, and the result is a string
        // rather than a boolean.
        return mIsSafeUrl && PackageManager.getGameVersionName(AppUtil.getAppContext(), pkgName) != null
                ? "TRUE" : "FALSE";
    }

    @JavascriptInterface
    public String getPackageInfo(String pkgName) {
        // Returns an empty string rather than null when the flag is off, when the package is not
        // found (NameNotFoundException is caught below) or when any other exception occurs, so
        // callers must treat "" as no information.
        if (!mIsSafeUrl) {
            return "";
        }
        try {
            android.content.pm.PackageManager pm = AppUtil.getAppContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            if (pkgInfo != null) {
                // Only these four fields are exposed; a null sharedUserId leaves that key out,
                // because JSONObject.put with a null value removes the mapping.
                JSONObject object = new JSONObject();
                object.put("versionCode", pkgInfo.versionCode);
                object.put("versionName", pkgInfo.versionName);
                object.put("sharedUserId", pkgInfo.sharedUserId);
                object.put("sharedUserLabel", pkgInfo.sharedUserLabel);
                return object.toString();
            }
        } catch (Exception ignored) { }
        return "";
    }

    @JavascriptInterface
    public final void openAndroidBrowser(final String realURL) {
        if (!mIsSafeUrl) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(realURL));
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from the application
            // context rather than an Activity; without it Android rejects the start, the exception
            // is swallowed below, and nothing opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getAppContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns 1 when launched, 2 when launching failed, 3 when the app is not installed
     * and 4 when it has no launch intent.
     */
    @JavascriptInterface
    public final int openApp(String pkg) {
        // With the flag off the page gets 3, the same code as for an app that is not installed.
        if (!mIsSafeUrl) {
            return 3;
        }
        Intent intent = null;
        try {
            android.content.pm.PackageManager manager = AppUtil.getAppContext().getPackageManager();
            // A null manager or an empty pkg skips the launch and leaves intent null, so the
            // checks below report 3 or 4.
            if(manager != null && !TextUtils.isEmpty(pkg)){
                intent = manager.getLaunchIntentForPackage(pkg);
                if (intent != null) {
                    // setFlags replaces any flags the launch intent already carried rather than
                    // adding to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    AppUtil.getAppContext().startActivity(intent);
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when nothing was launched. An uninstalled package gives 3 whatever intent
        // holds; an installed app without a launch intent leaves intent null and gives 4; an
        // installed app whose startActivity threw keeps a non-null intent and gives 2.
        if (!AppUtil.appExistByPkgName(AppUtil.getAppContext(), pkg)) {
            return 3;
        }
        if (intent == null) {
            return 4;
        }

        return 2;
    }

    @JavascriptInterface
    public String getButtonStatus(String pkgName) {
        return WebPlusUtils.sendEventWithParams(mHybridApp, "download_get_status", null, null, null, pkgName, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public String getProgress(String pkgName) {
        String result = WebPlusUtils.sendEventWithParams(mHybridApp, "download_get_percent", null, null, null, pkgName, null, mIsSafeUrl);
        // A null or empty reply becomes "0", so the page never gets an empty progress value.
        return TextUtils.isEmpty(result) ? "0" : result;
    }

    @JavascriptInterface
    public void pauseDownload(String pkgName) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "download_pause", null, null, null, pkgName, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void cancelDownload(String pkgName) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "download_cancel", null, null, null, pkgName, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public String getLoginInfo() {
        return WebPlusUtils.sendEvent(mHybridApp, "account_get_userinfo", mIsSafeUrl);
    }

    @JavascriptInterface
    public void doStartLogin(boolean sendCallBack) {
        WebPlusUtils.sendEvent(mHybridApp, "account_start_login", mIsSafeUrl);
    }

    @JavascriptInterface
    public String isLogin() {
        // Unlike the other account calls, this goes straight to the JsActionHandler and never
        // reads mIsSafeUrl.
        return mBridgeModule.isLoggedIn();
    }

    @JavascriptInterface
    public void openVideoPlayer(String title, String url) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "tool_play_video", null, null, url, null, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void statAction(boolean isSession, String page, String mode, String action) {
        // The payload is positional, so the arguments go into slots in the order isSession, mode,
        // page, action, which differs from the signature's order; keep that mapping when editing.
        WebPlusUtils.sendEventWithParams(mHybridApp, "tool_statistic", isSession, mode, null, page, action, mIsSafeUrl);
    }

    @JavascriptInterface
    public void startShakeListener() {
        WebPlusUtils.sendEvent(mHybridApp, "start_shake", mIsSafeUrl);
    }

    @JavascriptInterface
    public void stopShakeListener() {
        WebPlusUtils.sendEvent(mHybridApp, "stop_shake", mIsSafeUrl);
    }

    @JavascriptInterface
    public void closePage() {
        WebPlusUtils.sendEvent(mHybridApp, "close_page", mIsSafeUrl);
    }

    @JavascriptInterface
    public void showScreenshotView(String[] links, int toIndex) {
        // A null or empty array, or an index outside it, drops the call without an event; with
        // three links only toIndex 0, 1 or 2 sends show_screenshots.
        if (links != null && links.length > 0 && toIndex >= 0 && toIndex < links.length) {
            WebPlusUtils.sendEventWithParams(mHybridApp, "show_screenshots", null, null, links, toIndex, null, mIsSafeUrl);
        }
    }

    @JavascriptInterface
    public void clipboardText(String info) {
        // With the flag off, the clipboard write and the toast in makeToast are both no-ops.
        if (mIsSafeUrl) {
            StringUtils.setClipboardText(info);
        }
    }

    @JavascriptInterface
    public void makeToast(final String info) {
        if (mIsSafeUrl) {
            try {
                // Any failure while showing the toast is logged and not rethrown to the calling
                // page.
                ToastUtil.getInstance(AppUtil.getAppContext()).showQuickToast(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getImei() {
        return WebPlusUtils.getDeviceInfo("get_imei", mIsSafeUrl);
    }

    @JavascriptInterface
    public String getNetworkType() {

        // Gives "" with the flag off; otherwise the name of the current network state that
        // NetworkUtil reports.
        if (!mIsSafeUrl) {
            return "";
        }
        return NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName();
    }

    @JavascriptInterface
    public String openActivity(String activityStr) {
        return WebPlusUtils.sendEventWithParams(mHybridApp, "jump_by_url", null, null, activityStr, null, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public String callNativeApi(String json) {
        try {
            // Malformed JSON throws here, is logged below, and makes the method return null.
            JSONObject jsonObject = new JSONObject(json);
            if (mBridgeModule != null) {
                // A non-null string from the JsActionHandler is returned as is; a null result, or
                // a null mBridgeModule, sends the request on to WebPlusUtils.callJsCallback with
                // the flag.
                String target = mBridgeModule.handleAction(jsonObject);
                if (target != null) {
                    return target;
                }

            }
            return WebPlusUtils.callJsCallback(mHybridApp, jsonObject, mIsSafeUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String isPay(String packageName) {
        return WebPlusUtils.sendEventWithParams(mHybridApp, "download_is_pay", null, packageName, null, null, null, mIsSafeUrl);
    }

    @JavascriptInterface
    public void startPay(String callback) {
        WebPlusUtils.sendEventWithParams(mHybridApp, "download_start_pay", null, null, null, null, callback, mIsSafeUrl);
    }

    @JavascriptInterface
    public String getPhoneBrand() {
        return WebPlusUtils.getDeviceInfo("get_phone_brand", mIsSafeUrl);
    }

    @JavascriptInterface
    public String getChannelId() {
        return WebPlusUtils.sendEvent(mHybridApp, "get_channel_id", mIsSafeUrl);
    }

    @JavascriptInterface
    public String getOpenId() {
        return WebPlusUtils.getDeviceInfo("get_open_id", mIsSafeUrl);
    }
}
