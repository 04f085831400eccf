/*
 * Adds per-page switches to PlusWebView: request and replace interceptors, a cache flag and a
 * native request flag that the web view client reads through the abstract getters. parseHybridUrl
 * reads short query parameters from a URL, applies the c and r parameters to those flags as a side
 * effect, may swap the URL for a local base HTML path, and returns display options as a
 * JSONObject. loadSafeUrl sets the safe flag before loading, so it is in place when PlusWebView's
 * first load copies it to the clients. setupClients must run first, since it stores the handler
 * parseHybridUrl needs.
 */
package com.nearme.webplus.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.cache.CacheStore;
import com.nearme.webplus.util.UrlUtils;
import com.nearme.webplus.util.WebPlusUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;
import com.nearme.webplus.webview.intercept.RequestInterceptor;
import com.nearme.webplus.net.NetRequestEngine;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridWebView extends PlusWebView{

	/**
	 * Stored by setupClients; parseHybridUrl returns null while it is null.
	 */
	private JsHandler hybridApp = null;
	private RequestInterceptor requestIntercepter = null;

	private ReplaceInterceptor replaceIntercepter = null;

	/**
	 * Both default to false; parseHybridUrl changes them only for c or r values of exactly "0" or
	 * "1".
	 */
	private boolean cacheEnable = false;
	private boolean nativeWebRequestEnable = false;

	/**
	 * Last non-empty URL passed to loadUrl.
	 */
	private String currentUrl;

	@Override
	public RequestInterceptor getRequestIntercepter() {
		return requestIntercepter;
	}

	public void setRequestIntercepter(RequestInterceptor requestIntercepter) {
		this.requestIntercepter = requestIntercepter;
	}

	@Override
	public ReplaceInterceptor getReplaceIntercepter() {
		return replaceIntercepter;
	}

	public void setReplaceIntercepter(ReplaceInterceptor replaceIntercepter) {
		this.replaceIntercepter = replaceIntercepter;
	}

	@Override
	public boolean getCacheEnable() {
		return cacheEnable;
	}

	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}

	@Override
	public boolean getNativeWebRequestEnable() {
		return nativeWebRequestEnable;
	}

	public void setNativeWebRequestEnable(boolean nativeWebRequestEnable) {
		this.nativeWebRequestEnable = nativeWebRequestEnable;
	}

	public HybridWebView(Context context) {
		super(context);
	}

	public HybridWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void setupClients(JsHandler hybridApp, CacheStore mCache, NetRequestEngine netManager) {
		// The super call runs initSettings and builds the clients before the handler is stored
		// here.
		super.setupClients(hybridApp, mCache, netManager);
		this.hybridApp = hybridApp;
	}

	@Override
	public void loadUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		currentUrl = url;
		super.loadUrl(currentUrl);
	}

	/**
	 * 区别安全url和非安全的，非安全的JSBridge不可用
	 */
	public final void loadSafeUrl(String url, boolean isSafeUrl) {
		// Must come before loadUrl: PlusWebView reads the flag only on the first load after setup.
		setIsSafeUrl(isSafeUrl);
		loadUrl(url);
	}

	/**
	 * 通过参数来控制HybridWebView
	 * V:
	 * 配置版本
	 * HB:
	 * hb="1" 且 0 < v <= 当前HTML版本时，使用本地基础HTML加上原url的参数
	 * C:
	 * C="0"	不支持客户端缓存
	 * C="1"	支持客户端缓存
	 * R:
	 * r=“0"	不拦截请求
	 * r=“1"	拦截请求
	 * AT:actionbarTranslucent
	 * '1'		actionbarTranslucent is true
	 * !'1'		actionbarTranslucent is False
	 * TA:actionbarAlpha	actionbar transparency
	 * STB:showActionbar
	 * '1'		showActionbar is true
	 * !'1'		showActionbar is False
	 * LS:loadingStyle
	 * RN:nativeResName
	 * HT:useH5Title
	 * '1'		useH5Title is true
	 * !'1'		useH5Title is False
	 * AI:actionbarInverse
	 * '1'		actionbarInverse is True
	 * !'1'		actionbarInverse is False
	 */
	public final JSONObject parseHybridUrl(String url) {
		if (TextUtils.isEmpty(url) || hybridApp == null) {
			return null;
		}

		HashMap<String, String> queryParams = UrlUtils.parseQueryParams(url);
		// A URL with no query parameters yields null, and no flags change.
		if (queryParams.isEmpty()) {
			return null;
		}

		JSONObject info = null;

		boolean h = false;
		String hs = queryParams.get("hb");
		if (!TextUtils.isEmpty(hs)) {
			// Only the exact value "1" enables base HTML; any other non-empty value leaves it
			// false.
			h = "1".equals(hs) ? true : false;
		}

		int version = -1;
		String vs = queryParams.get("v");
		if (!TextUtils.isEmpty(vs)) {
			try {
				// A non-numeric v leaves version at -1, which fails the v > 0 test below.
				version = Integer.valueOf(vs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// hb=1 时使用本地基础HTML
		// condition v > 0 && v <= htmlVersion
		if (h && version > 0 && version <= WebPlusUtils.getHtmlVersion()) {
			// Example: hb=1&v=2 with a local HTML version of 3 passes the test, so url becomes the
			// returned path followed by the original query string, and the returned JSON carries
			// that rewritten url.
			String htmlPath = WebPlusUtils.sendEvent(hybridApp, "tool_basehtml_path", isSafeUrl());
			url = htmlPath + UrlUtils.getQueryString(url);

		}
		info = new JSONObject();
		String cValue = queryParams.get("c");
		// An absent or other value leaves the current cache setting unchanged; the same holds for
		// r below.
		if ("0".equals(cValue)) {
			setCacheEnable(false);
		} else if ("1".equals(cValue)) {
			setCacheEnable(true);
		}

		String value = queryParams.get("r");
		if ("0".equals(value)) {
			setNativeWebRequestEnable(false);
		} else if ("1".equals(value)) {
			setNativeWebRequestEnable(true);
		}

		String tmp = queryParams.get("at");// actionbarTranslucent
		String ta = queryParams.get("ta");// actionbarAlpha
		String stb = queryParams.get("stb");// showActionbar
		String ls = queryParams.get("ls");//LS: loadingStyle
		String rn = queryParams.get("rn");//RN: nativeResName
		String ht = queryParams.get("ht");//HT:useH5Title
		String ai = queryParams.get("ai");//AI:actionbarInverse
		try {
			// url is always present in the result; each other key is added only when its parameter
			// is non-empty.
			info.put("url", url);
			if (!TextUtils.isEmpty(tmp)) {
				// Boolean keys are true only for exactly "1"; for example at=true gives false.
				info.put("actionbarTranslucent", "1".equals(tmp));
			}
			if (!TextUtils.isEmpty(ta)) {
				try {
					// A value that does not parse as a float, such as ta=abc, is printed and the
					// key is left out.
					info.put("actionbarAlpha", Float.valueOf(ta));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(stb)) {
				info.put("showActionbar", "1".equals(stb));
			}
			if (!TextUtils.isEmpty(ls)) {
				info.put("loadingStyle", ls);
			}
			if (!TextUtils.isEmpty(rn)) {
				info.put("nativeResName", rn);
			}
			if (!TextUtils.isEmpty(ht)) {
				info.put("useH5Title", "1".equals(ht));
			}
			if (!TextUtils.isEmpty(ai)) {
				info.put("actionbarInverse", "1".equals(ai));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;

	}

}
