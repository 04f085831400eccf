/*
 * Abstract WebView that wires the bridge, event subscriber and both clients together and decides
 * once per setup whether the page is trusted. setupClients runs initSettings, builds a
 * WebEventSubscriber that pushes native events into window.nativeEventManager, and creates the
 * client, JsBridge and chrome client around the same JsHandler. The first loadUrl after setup
 * copies the safe flag into the client, bridge and chrome client; later changes to the flag do not
 * reach them until destroy or setupClients resets the state. Subclasses supply the interceptors
 * and flags that PlusWebViewClient queries per request.
 */
package com.nearme.webplus.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.ToastUtil;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.cache.CacheStore;
import com.nearme.webplus.event.EventHandler;
import com.nearme.webplus.event.WebEventSubscriber;
import com.nearme.webplus.jsbridge.JsBridge;
import com.nearme.webplus.net.NetRequestEngine;
import com.nearme.webplus.util.WebPlusUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;
import com.nearme.webplus.webview.intercept.RequestInterceptor;

import org.json.JSONObject;

public abstract class PlusWebView extends BaseWebView {

	private boolean loadJs = true;
	private boolean firstLoad = true;
	/**
	 * Null means never set and reads as false in hasSafeUrl.
	 */
	private Boolean safeUrl = null;
	private boolean jumpFromOutside = false; // page loaded from outside
	private JsBridge jsBridge;
	private EventHandler nativeEventHandler;
	protected PlusWebViewClient webViewClient;
	protected PlusWebChromeClient chromeClient;

	private String mainUrl;

	public String getMainUrl() {
		return mainUrl;
	}

	public PlusWebView(Context context) {
		super(context);
	}

	public PlusWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlusWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setupClients(final JsHandler hybridApp, CacheStore mCache, NetRequestEngine netManager) {
		super.initSettings();

		nativeEventHandler = new WebEventSubscriber(this) {
			@Override
			public void onMessage(int eventCode, JSONObject msg) {
				if (msg == null) {
					// Example: event 5 with msg {"a":1} runs window.nativeEventManager(5,
					// {"a":1}); the guard makes it a no-op on pages without that function.
					executeJs("if(window.nativeEventManager){window.nativeEventManager(" + eventCode + ")}");
				} else {
					executeJs("if(window.nativeEventManager){window.nativeEventManager(" + eventCode + ", " + msg + ")}");
				}
			}

			@Override
			public void addSubscription(int eventCode) {
				super.addSubscription(eventCode);
				// Parameter 1 reports a subscription to the host and 2 below reports a removal;
				// the safe flag is read at call time.
				WebPlusUtils.sendEventWithParams(hybridApp, "manage_native_event", eventCode, null, null, 1, null, hasSafeUrl());
			}

			@Override
			public void removeSubscription(int eventCode) {
				super.removeSubscription(eventCode);
				WebPlusUtils.sendEventWithParams(hybridApp, "manage_native_event", eventCode, null, null, 2, null, hasSafeUrl());
			}
		};

		// Resets the first-load and safe flags so a new setup computes them again.
		resetState();

		webViewClient = new PlusWebViewClient(hybridApp, mCache, netManager);
		jsBridge = new JsBridge(hybridApp, this, nativeEventHandler);
		chromeClient = new PlusWebChromeClient(hybridApp, jsBridge);

		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);
	}

	@Override
	public void loadUrl(String url) {
		// isInitialized is true only after setupClients ran initSettings, which also means the
		// clients used below exist.
		if (!isInitialized() || TextUtils.isEmpty(url)) {
			return;
		}
		if (TextUtils.isEmpty(mainUrl)) {
			mainUrl = url;
		}

		if (firstLoad) {
			firstLoad = false;

			hasSafeUrl();
			// Done on first load only, so the flag set through setIsSafeUrl before this call
			// decides bridge and interception access for the session.
			webViewClient.setIsSafeUrl(hasSafeUrl());
			jsBridge.setEnabled(hasSafeUrl());
			chromeClient.setIsSafeUrl(hasSafeUrl());
			StringBuilder sBuilder = new StringBuilder("file://").append(AppUtil.getAppContext().getFilesDir().getAbsolutePath());
			if (!url.startsWith("http")) {
				if (jumpFromOutside && !url.startsWith(sBuilder.toString())) {
					ToastUtil.getInstance(getContext()).showQuickToast("lllegal call,please contact market supporter");
					return;
				}
			}

		}
		super.loadUrl(url);
	}



	/*
	 * 页面销毁时调用
	 */
	@Override
	public void destroy() {
		// Clients are nulled before the bridge is notified and state reset; setupClients must run
		// again before any load.
		webViewClient = null;
		chromeClient = null;
		jsBridge.notifyHostAction();
		resetState();
		super.destroy();
	}

	private void resetState() {
		firstLoad = true;
		safeUrl = null;
	}

	public void setJumpFromOutside(boolean jumpFromOutside) {
		this.jumpFromOutside = jumpFromOutside;
	}

	public final void executeJs(String js) {
		jsBridge.evaluateJs(js);
	}

	public final boolean isLoadJs() {
		return loadJs;
	}

	public void setLoadJS(boolean loadJS) {
		this.loadJs = loadJS;
	}

	private boolean hasSafeUrl() {
		// Unboxes the flag, treating null as false.
		return this.safeUrl == null ? false : this.safeUrl.booleanValue();
	}

	public final boolean isSafeUrl() {
		return hasSafeUrl();
	}

	public void setIsSafeUrl(boolean isSafeUrl) {
		this.safeUrl = isSafeUrl;
	}

	public abstract RequestInterceptor getRequestIntercepter();

	public abstract ReplaceInterceptor getReplaceIntercepter();

	public abstract boolean getCacheEnable();

	public abstract boolean getNativeWebRequestEnable();
}
