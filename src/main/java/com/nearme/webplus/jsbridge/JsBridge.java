/*
 * Routes each JSON message a page posts through handleMessage to one of several handlers. These
 * cover environment lookups, JsActionHandler calls, cross-domain request channels and captcha data
 * forwarded as an event. The channels are kept in a SparseArray keyed by ids the page chooses. The
 * constructor builds a JsActionHandler and three action objects sharing one JsHandler, and
 * registers the actions as JavaScript interfaces. setEnabled hands one flag to all of them;
 * evaluateJs runs script in the page on the main thread.
 */
package com.nearme.webplus.jsbridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.ThreadUtils;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.event.EventHandler;
import com.nearme.webplus.jsbridge.action.MainAction;
import com.nearme.webplus.jsbridge.action.NetHijackAction;
import com.nearme.webplus.jsbridge.action.UserAction;
import com.nearme.webplus.jsbridge.request.BridgeRequest;
import com.nearme.webplus.jsbridge.request.XhrCallback;
import com.nearme.webplus.util.WebPlusUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js与Java交互的通道
 *
 */
public final class JsBridge implements JsMessageHandler {

    private WebView webView;
    private com.nearme.webplus.event.EventHandler eventManager;
    private JsHandler jsCallback;

    /**
     * Holds the open cross-domain request channels, keyed by the id the page supplied.
     */
    private final SparseArray<XhrCallback> channels = new SparseArray<XhrCallback>();

    private JsActionHandler actionHandler;

    private MainAction mainAction;
    private UserAction userAction;
    private NetHijackAction netHijackAction;
    /**
     * Starts true while the helpers' isSafeUrl flags start false. Until setEnabled runs, calls
     * routed through JsActionHandler get empty replies, but getEnv and postCaptchaData pass this
     * field directly and do go through.
     */
    private boolean enabled = true;

    public JsBridge(JsHandler jsCallback, WebView webView, EventHandler eventManager) {
        this.jsCallback = jsCallback;
        this.webView = webView;
        this.eventManager = eventManager;

        actionHandler = new JsActionHandler(this.jsCallback, this.webView, this.eventManager);

        this.mainAction = new MainAction(this.jsCallback, actionHandler);
        this.userAction = new UserAction(jsCallback);
        // A hijack report becomes a tool_stat_h5_exception event, with status in the "name" slot,
        // the url in "url" and the message in "id".
        this.netHijackAction = new NetHijackAction() {
            @Override
            public void reportHijack(String status, String message, String url, boolean isSafeUrl) {
                WebPlusUtils.sendEventWithParams(
                                                jsCallback,
                                                "tool_stat_h5_exception",
                                                null,
                                                status,
                                                url,
                                                message,
                                                null,
                                                isSafeUrl);
            }
        };

        // Page scripts reach these objects under the global names android, user and hijack.
        this.webView.addJavascriptInterface(mainAction, "android");
        this.webView.addJavascriptInterface(userAction, "user");
        this.webView.addJavascriptInterface(netHijackAction, "hijack");
    }

    /**
     * The same flag gates the bridge itself and is handed to the action handler and all three
     * interface objects, so one call switches the whole bridge on or off for the current page.
     */
    public final void setEnabled(boolean isSafeUrl) {
        this.enabled = isSafeUrl;
        this.actionHandler.setIsSafeUrl(isSafeUrl);
        this.mainAction.setIsSafeUrl(enabled);
        this.userAction.setIsSafeUrl(enabled);
        this.netHijackAction.setIsSafeUrl(enabled);
    }

    @Override
    public String handleMessage(final String jsonMessage) {
        String result = null;
        // An empty message or a disabled bridge skips all dispatch, so the reply becomes an empty
        // string below.
        if (!TextUtils.isEmpty(jsonMessage) && this.enabled) {
            try {
                final BridgeRequest request = new BridgeRequest(jsonMessage);
                final String method = request.getMethod();
                // Only getEnv produces a reply; the other methods act for their side effects and
                // leave the result null. Any exception while parsing or dispatching is printed and
                // likewise yields an empty reply.
                if ("getEnv".equals(method)) {
                    final JSONObject args = request.getArgs();
                    result = getEnvValue(args);
                } else if ("jump2EarnBeanActivity".equals(method)) {
                    this.actionHandler.jumpToEarnScore();
                } else if ("setExchangeGiftResult".equals(method)) {
                    this.actionHandler.onExchangeGiftResult(request.getArgs());
                } else if ("setExchangeGiftDialog".equals(method)) {
                    this.actionHandler.showGiftNotice(request.getArgs());
                } else if ("open".equals(method)) {
                    openChannel(request.getArgs());
                } else if ("send".equals(method)) {
                    JSONObject args = request.getArgs();
                    try {
                        // getInt throws when "id" is missing or not numeric, which is caught here;
                        // an id with no open channel is ignored.
                        XhrCallback channel = channels.get(args.getInt("id"));
                        if (channel != null) {
                            channel.send();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("postCaptchaData".equals(method)) {
                    JSONObject args = request.getArgs();
                    WebPlusUtils.sendEventWithParams(
                            jsCallback,
                            "post_captcha_data",
                            null,
                            null,
                            null,
                            null,
                            args,
                            enabled);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both a null result and the literal text "null" are mapped to an empty string, so the
        // page never sees a null reply.
        if ("null".equals(result) || result == null) {
            return "";
        }
        return result;
    }

    /**
     * 执行JS语句
     */
    public void evaluateJs(final String jsCode) {
        // Script runs by loading a javascript: URL, so "foo()" becomes "javascript:foo()". WebView
        // calls must happen on the main thread, so a call from any other thread posts the load
        // there.
        final String url = "javascript:" + jsCode;
        if (ThreadUtils.isMainThread()) {
            webView.loadUrl(url);
        } else {
            WebPlusUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    public void notifyHostAction() {
        // Drops every event subscription held by the event manager.
        this.eventManager.unsubscribeAll();
    }

    private String getEnvValue(JSONObject args) {
        String result = "";
        try {
            // getString throws for a missing key, and the catch below then returns an empty
            // string; unknown keys also return empty.
            String key = args.getString("key");
            if ("model".equalsIgnoreCase(key)) {
                // The model name is URL-encoded as UTF-8, so a space becomes "+".
                result = URLEncoder.encode(Build.MODEL, "UTF-8");
            } else if ("imei".equalsIgnoreCase(key)) {
                result = DeviceUtil.getIMEI(AppUtil.getAppContext());
                result = WebPlusUtils.sendEvent(jsCallback, "get_imei", enabled);
            } else if ("network".equalsIgnoreCase(key)) {
                result = NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName();
            } else if ("apkversion".equalsIgnoreCase(key)) {
                result = String.valueOf(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
            } else if ("userId".equalsIgnoreCase(key)) {
                result = WebPlusUtils.sendEvent(jsCallback, "account_get_userid", enabled);
            } else if ("isLogin".equalsIgnoreCase(key)) {
                result = this.actionHandler.isLoggedIn();
            } else if ("url".equalsIgnoreCase(key)) {
                // A missing "name" stays null and is then left out of the event JSON.
                String urlName = args.optString("name", null);
                result = WebPlusUtils.sendEventWithParams(jsCallback, "tool_baseurl", null, urlName, null, null, null, enabled);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 打开跨域请求
     *
     * @param args 参数
     */
    private void openChannel(JSONObject args) {
        try {
            int id = args.getInt("id");
            String url = args.getString("url");

            // A channel already open under this id is cancelled before it is replaced, so at most
            // one channel exists per id.
            XhrCallback channel = channels.get(id);
            if (channel != null) {
                channel.cancel();
            }
            channel = new XhrCallback(jsCallback, this, id);

            synchronized (channels) {
                channels.put(id, channel);
            }

            // The URL is set only after the channel is stored, so the channel can already be found
            // by id when a later send message arrives.
            channel.setUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeChannel(int xDomainRequestId) {
        channels.remove(xDomainRequestId);
    }

}
