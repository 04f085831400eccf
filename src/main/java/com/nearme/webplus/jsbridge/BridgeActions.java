/*
 * Turns requests from a web page's script into native actions and returns string replies to the
 * page. handleAction dispatches on the request's "type" field: event types go to the
 * EventSubscriber with integer ids parsed from the "id" and "name" fields, and the other types
 * query app or package versions or show the soft keyboard. The remaining public methods pack their
 * arguments into a JSON request through WebVersionUtils.invokeFields, which hands it to the
 * JsHandler. The WebView and the subscriber are fixed at construction, and the WebView supplies
 * the Context for package and keyboard lookups.
 */
package com.nearme.webplus.jsbridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.nearme.common.util.AppUtil;
import com.nearme.webplus.event.EventSubscriber;
import com.nearme.webplus.js.JsHandler;
import com.nearme.webplus.util.WebVersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeActions {
  private WebView webView;
  private EventSubscriber subscriber;
  private JsHandler handler;

  public BridgeActions(JsHandler handler, WebView webView, EventSubscriber subscriber) {
    this.handler = handler;
    this.webView = webView;
    this.subscriber = subscriber;
  }

  /**
   * 跳转至积分任务页
   */
  public final void jumpToEarnScore() {
    // Only the "type" field is set, and the handler's reply is discarded.
    WebVersionUtils.invokeFields(handler, "jump_earnscore", null, null, null, null, null);
  }

  /**
   * 礼品兑换后通知app结果
   */
  public final void setGiftExchangeResult(final JSONObject args) {
    // optInt gives 0 when "balance" is missing or not numeric, and optString gives "" for a
    // missing code. The balance travels in the "id" slot and the code in the "name" slot.
    int balance = args.optInt("balance");
    String code = args.optString("code");
    WebVersionUtils.invokeFields(handler, "tool_set_giftexchange_result", null, code, null,
        Integer.valueOf(balance), null);
  }

  public final void showGiftNotice(final JSONObject args) {
    // The page's whole object is forwarded under "json" and no other slot is set.
    WebVersionUtils.invokeFields(handler, "show_gift_notice", null, null, null, null,
        args);
  }

  /**
   * 根据type处理对应的调用
   */
  public final String handleAction(final JSONObject args) throws JSONException {
    // The reply stays null for an empty or unknown type and for the keyboard request, so the page
    // receives null in those cases.
    String message = null;
    final String type = args.optString("type");
    if (!TextUtils.isEmpty(type)) {
      if ("tool_get_version_and_platform".equals(type)) {
        JSONObject result = new JSONObject();
        result.put("versioncode", AppUtil.getAppVersionCode(AppUtil.getAppContext()));
        String pkgName = AppUtil.getPackageName(AppUtil.getAppContext());
        String plat = null;
        // A platform is named only for these two package names. For any other package the message
        // stays null, so the version code is not returned either.
        if ("com.oppo.market".equals(pkgName)) {
          plat = "market";
        } else if ("com.nearme.gamecenter".equals(pkgName)) {
          plat = "gamecenter";
        }
        if (!TextUtils.isEmpty(plat)) {
          result.put("platform", plat);
          message = result.toString();
        }
      } else if ("registEvent".equals(type)
          || "unregistEvent".equals(type) || "brocastEvent".equals(type)
          || "manage_native_event".equals(type)) {
        // With no subscriber the event request is ignored but is still answered with "".
        if (subscriber != null) {
          int eventType = parseId(args);
          // -1 means "id" was missing or not an integer, so no event is dispatched.
          if (-1 != eventType) {
            String eventMethodName = args.optString("type");
            if ("registEvent".equals(eventMethodName)) {
              subscriber.subscribe(eventType);
            } else if ("unregistEvent".equals(eventMethodName)) {
              subscriber.unsubscribe(eventType);
            } else if ("brocastEvent".equals(eventMethodName)) {
              subscriber.fire(eventType);
            } else if ("manage_native_event".equals(eventMethodName)) {
              // For native events the "name" field carries an integer state. -1 is passed on when
              // it is missing or not numeric.
              int state = parseName(args);
              subscriber.onAction(eventType, state);
            }
          }
        }
        // The empty string marks every event request as handled, even when nothing was dispatched.
        message = "";
      } else if ("launcher_system_keybroad".equals(type)) {
        // The WebView is focused first so the soft keyboard is shown for it.
        webView.requestFocus();
        ((InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
      } else if ("get_apk_version_code".equals(type)) {
        // Here "id" carries a package name. For example,
        // {"type":"get_apk_version_code","id":"com.example"} returns that package's versionCode as
        // a string.
        String pkg = args.optString("id");
        message = getPackageVersionCode(pkg);
      }
    }
    return message;
  }

  /**
   * Reads "id" as an int: "12" gives 12, and "" or "abc" gives -1.
   */
  private static int parseId(final JSONObject args) {
    int eventType = -1;
    String eventTypeStr = args.optString("id");
    if (!TextUtils.isEmpty(eventTypeStr)) {
      try {
        eventType = Integer.parseInt(eventTypeStr);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return eventType;
  }

  private static int parseName(final JSONObject args) {
    int actionState = -1;
    String eventName = args.optString("name");
    if (!TextUtils.isEmpty(eventName)) {
      try {
        actionState = Integer.parseInt(eventName);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return actionState;
  }

  /**
   * Returns "-1" for an empty name or for a package that is not installed.
   */
  private String getPackageVersionCode(String pkgName) {
    String versionCode = "-1";
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        versionCode = String.valueOf(webView.getContext().getPackageManager()
            .getPackageInfo(pkgName, 0).versionCode);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return versionCode;
  }

  public final String isLoggedIn() {
    String isLogin = WebVersionUtils.invokeFields(handler, "account_islogin", null,
        null, null, null, null);
    // An empty reply from the handler becomes "false". Any other reply is returned as it is.
    return TextUtils.isEmpty(isLogin) ? "false" : isLogin;
  }
}
