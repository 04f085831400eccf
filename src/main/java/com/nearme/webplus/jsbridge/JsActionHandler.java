/*
 * Carries out the native side of page requests. The simple methods forward gift, score and login
 * events through WebPlusUtils to the JsHandler. handleAction switches on the message's "type"
 * field to report the app version, drive the EventHandler, raise the soft keyboard or look up
 * another package's version code. Every path depends on the isSafeUrl flag, which starts false and
 * must be set through setIsSafeUrl before handleAction returns anything. The forwarding methods
 * pass the flag on and get an empty string back while it is false.
 */
package com.nearme.webplus.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.nearme.common.util.AppUtil;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.event.EventHandler;
import com.nearme.webplus.util.WebPlusUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js Action 处理类
 *
 * 此类非线程安全
 *
 */
public final class JsActionHandler {

    private WebView webView;
    private EventHandler eventManager;
    private JsHandler jsCallback;
    /**
     * Defaults to false, so handleAction returns null and every forwarded event comes back empty
     * until setIsSafeUrl(true) is called.
     */
    private boolean isSafeUrl;

    public JsActionHandler(JsHandler jsCallback, WebView webView,
            EventHandler eventManager) {
        this.jsCallback = jsCallback;
        this.webView = webView;
        this.eventManager = eventManager;
    }

    public final void setIsSafeUrl(boolean isSafeUrl) {
        this.isSafeUrl = isSafeUrl;
    }

    public final void jumpToEarnScore() {
        WebPlusUtils.sendEvent(this.jsCallback, "jump_earnscore", this.isSafeUrl);
    }

    public final void onExchangeGiftResult(JSONObject args) {
        // A missing "balance" gives 0 and a missing "code" gives an empty string. The code travels
        // in the "name" slot and the balance in the "id" slot, so {"balance":5,"code":"E1"}
        // becomes {"type":"tool_set_giftexchange_result","name":"E1","id":5}.
        int balance = args.optInt("balance");
        String errorCode = args.optString("code");
        WebPlusUtils.sendEventWithParams(jsCallback, "tool_set_giftexchange_result", null, errorCode, null, balance, null, this.isSafeUrl);
    }

    public final void showGiftNotice(JSONObject args) {
        WebPlusUtils.sendEventWithParams(jsCallback, "show_gift_notice", null, null, null, null, args, this.isSafeUrl);
    }

    public final String isLoggedIn() {
        // An empty or null reply, which also comes back while the flag is false, is turned into
        // the text "false", so callers never receive null or an empty string.
        String isLogin = WebPlusUtils.sendEvent(this.jsCallback, "account_islogin", this.isSafeUrl);
        if (TextUtils.isEmpty(isLogin)) {
            isLogin = "false";
        }
        return isLogin;
    }

    public final String handleAction(JSONObject jsJson) throws JSONException {
        if (!this.isSafeUrl) {
            return null;
        }
        final String type = jsJson.optString("type");
        String result = null;
        if (!TextUtils.isEmpty(type)) {
            // Replies with JSON holding the app's version code and a platform tag. Only the two
            // listed host package names yield a tag; for any other package the result stays null
            // and nothing is reported.
            if ("tool_get_version_and_platform".equals(type)) {
                JSONObject query = new JSONObject();
                query.put("versioncode", AppUtil.getAppVersionCode(AppUtil.getAppContext()));
                String packageName = AppUtil.getPackageName(AppUtil.getAppContext());
                String platform = null;
                if ("com.heytap.market".equals(packageName)) {
                    platform = "market";
                } else if ("com.nearme.gamecenter".equals(packageName)) {
                    platform = "gamecenter";
                }
                if (!TextUtils.isEmpty(platform)) {
                    query.put("platform", platform);
                    result = query.toString();
                }
            } else if ("registEvent".equals(type)
                    || "unregistEvent".equals(type)
                    || "brocastEvent".equals(type)
                    || "manage_native_event".equals(type)) {
                // 观察者模式
                if (this.eventManager != null) {
                    // An "id" that is absent or not an integer gives -1, and the request is then
                    // dropped without any action.
                    int eventId = parseEventId(jsJson);
                    if (-1 != eventId) {
                        String registEvent = jsJson.optString("type");
                        if ("registEvent".equals(registEvent)) {
                            this.eventManager.subscribe(eventId);
                        } else if ("unregistEvent".equals(registEvent)) {
                            this.eventManager.unsubscribe(eventId);
                        } else if ("brocastEvent".equals(registEvent)) {
                            this.eventManager.dispatch(eventId);
                        } else if ("manage_native_event".equals(type)) {
                            this.eventManager.onEvent(eventId, parseEventIdByName(jsJson));
                        }
                    }
                }
                // Event requests answer with an empty string even when no event manager is set or
                // the id was invalid, unlike unknown types, which give null.
                result = "";
            } else if ("launcher_system_keybroad".equals(type)) {
                // 唤起键盘
                this.webView.requestFocus();
                // Focus is requested first because the input method service shows the keyboard for
                // the focused view; this branch leaves the result null.
                final InputMethodManager imeManager = (InputMethodManager) this.webView
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showSoftInput(this.webView, InputMethodManager.SHOW_IMPLICIT);
            } else if ("get_apk_version_code".equals(type)) {
                String packageName = jsJson.optString("id");
                // Reads the package name from "id" and answers with its version code as text, or
                // "-1".
                result = getVersionCode(packageName);
            }
        }

        return result;
    }

    /**
     * Returns -1 for an empty or non-numeric "id", printing the stack trace in the second case;
     * for example "42" gives 42 and "abc" gives -1.
     */
    private static int parseEventId(JSONObject jsJson) {
        int eventId = -1;
        String intentId = jsJson.optString("id");
        if (!TextUtils.isEmpty(intentId)) {
            try {
                eventId = Integer.parseInt(intentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventId;
    }

    /**
     * Same parsing as parseEventId but on the "name" field, producing the second argument passed
     * to onEvent.
     */
    private static int parseEventIdByName(JSONObject jsJson) {
        int eventId = -1;
        String name = jsJson.optString("name");
        if (!TextUtils.isEmpty(name)) {
            try {
                eventId = Integer.parseInt(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventId;
    }

    /**
     * Queries the WebView context's PackageManager with no flags; "-1" comes back for an empty
     * name or a package that is not installed.
     */
    private String getVersionCode(String pkgName) {
        String versionCode = "-1";
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageInfo packageInfo = this.webView.getContext().getPackageManager()
                        .getPackageInfo(pkgName, 0);
                versionCode = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

}
