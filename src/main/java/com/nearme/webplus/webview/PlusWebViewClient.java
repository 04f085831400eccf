/*
 * Handles page lifecycle, navigation and resource loading for PlusWebView. A load error records
 * the failing URL and a flag and hides the view; when that URL starts or finishes again, error()
 * stops the view and sends a page_error event whose callback clears the flag. Non-web schemes
 * become intents, one payment host gets a Referer chained from the previous such URL, and web
 * loads raise show_loading. With the safe flag set, GET requests whose URL passes isCParamNotZero
 * go through interceptRequest, which tries the forbid interceptor, the replace interceptor, the
 * cache store and a native fetch in that order, each gated by the view's flags.
 */
package com.nearme.webplus.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.webplus.FileCallback;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.cache.CacheStore;
import com.nearme.webplus.cache.ResourceInterceptor;
import com.nearme.webplus.cache.ResourceInputStream;
import com.nearme.webplus.cache.CachedResponse;
import com.nearme.webplus.net.NetRequestEngine;
import com.nearme.webplus.net.ResourceLoader;
import com.nearme.webplus.net.ResponseCache;
import com.nearme.webplus.util.PendingResponse;
import com.nearme.webplus.util.UrlUtils;
import com.nearme.webplus.util.WebPlusUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;
import com.nearme.webplus.webview.intercept.RequestInterceptor;

import java.util.HashMap;
import java.util.Map;

public class PlusWebViewClient extends WebViewClient {

	private JsHandler mHybridApp;

	private CacheStore mCache;

	private ResourceLoader mNetManager;

	/**
	 * URL of the last failed load; paired with hasErrorPage to replay the error when that URL
	 * loads again.
	 */
	private String tempErrorUrl = "";

	/**
	 * Previous URL on the payment host, sent as Referer on the next one; null on the first.
	 */
	String mReferer;

	/**
	 * Set on every page start; receivedError acts only for this URL.
	 */
	private String baseUrl = "";

	private boolean hasErrorPage = false;

	/**
	 * Copied from PlusWebView on its first load; false keeps every request on the default path.
	 */
	private boolean isSafeUrl = false;

	public void setIsSafeUrl(boolean isSafeUrl) {
		this.isSafeUrl = isSafeUrl;
	}

	public PlusWebViewClient(JsHandler hybridApp, CacheStore cache, NetRequestEngine netManager) {
		super();
		mHybridApp = hybridApp;
		mCache = cache;
		// Native fetches in getNetRequestWebResourceResponse go through this loader, with a new
		// ResponseCache per client.
		mNetManager = new ResourceLoader(netManager, new ResponseCache());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		baseUrl = url;

		// 如果之前发生了错误，则在这里调用error()
		if (tempErrorUrl == null) {
			return;
		}
		// The error is replayed only when the started URL is the one that failed.
		if (hasErrorPage) {
			if (tempErrorUrl.equals(url)) {
				error(view, tempErrorUrl);
			}
		}
	}

	private void error(WebView view, String url) {
		if (view == null) {
			return;
		}
		view.stopLoading();
		view.clearHistory();
		view.clearView();
		boolean isGround = true;
		FileCallback callback = new FileCallback() {
			@Override
			public void onResult(Object obj) {
				hasErrorPage = false;
			}
		};
		// The callback clears hasErrorPage once the host has handled the error, so the next load
		// of the URL goes ahead normally.
		WebPlusUtils.sendEventWithParams(mHybridApp, "page_error", callback , null, url, tempErrorUrl, null, isGround);
	}

	@Override
	public void onPageFinished(WebView view, final String url) {
		// Schemes other than file and http(s), such as javascript: URLs, stop here with no event.
		if (!url.startsWith("file") && !url.startsWith("http")) {
			return;
		}

		if (hasErrorPage && tempErrorUrl != null && tempErrorUrl.equals(url)) {
			error(view,url);
		} else if (url.startsWith("http")) {
			boolean isForeground = true;
			WebPlusUtils.sendEvent(mHybridApp, "hide_loading", isForeground);
		}

		// Runs a script that passes the page URL and body HTML to window.hijack.checkHtml, which
		// the page must define.
		if (url.startsWith("http") && ((PlusWebView) view).isLoadJs()) {
			String evaljs = "javascript:window.hijack.checkHtml(window.location.href, document.body.innerHTML);";
			view.loadUrl(evaljs);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		// Hides the view and records the URL; the error page is shown later from onPageStarted or
		// onPageFinished.
		hasErrorPage = true;
		view.setVisibility(View.GONE);
    	tempErrorUrl = failingUrl;
	}

	public void receivedError(final WebView view, final String errorUrl) {
		// Errors for any URL other than the current page are ignored.
		if (!baseUrl.equals(errorUrl)) {
			return;
		}

		try {
			hasErrorPage = true;
			// The visibility change is posted to the main thread, so this method may be called
			// from another thread.
			WebPlusUtils.postToMainThread(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			});
			tempErrorUrl = errorUrl;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((!url.startsWith("http://")) && (!url.startsWith("https://"))  && (!url.startsWith("file://"))) {
            try {
            	Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            	intent.addCategory(Intent.CATEGORY_BROWSABLE);
            	intent.setComponent(null);
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            		intent.setSelector(null);
            	}
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				view.getContext().startActivity(intent);
				return true;
            } catch (Exception e) {
                return false;
            }
        }

        //微信支付
        if (url.startsWith("weixin://wap/pay?")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				view.getRootView().getContext().startActivity(intent);
				return true;
		}

    	// Local pages load normally without a loading event.
    	if(url.startsWith("file:///")) {
        	return super.shouldOverrideUrlLoading(view, url);
    	}

    	Map<String, String> extraHeaders = new HashMap<String, String>();
	    // URLs on this host are loaded here with the previous such URL as Referer, then remembered
	    // for the next hop.
	    if (url.startsWith("https://wx.tenpay.com")) {
        	extraHeaders.put("Referer", mReferer);
        	view.loadUrl(url, extraHeaders);
    		mReferer = url;

    		boolean isForeground = true;
    		WebPlusUtils.sendEvent(mHybridApp, "show_loading", isForeground);
    		return true;
    	}

    	boolean isForeground = true;
		WebPlusUtils.sendEvent(mHybridApp, "show_loading", isForeground);
    	// False lets the WebView load the URL itself after show_loading is sent.
    	return false;
    }

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// API 21+ path; POST requests, unsafe pages and a null request fall back to default
		// loading.
		if (!this.isSafeUrl || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
				request == null || "POST".equalsIgnoreCase(request.getMethod())) {
			return super.shouldInterceptRequest(view, request);
		}
		String url = request.getUrl().toString();
		if (TextUtils.isEmpty(url) || !UrlUtils.isCParamNotZero(url)) {
			return super.shouldInterceptRequest(view, request);
		}

		return interceptRequest(view, url);
	}

	@SuppressWarnings("deprecation")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Pre-21 path with the same checks as above except the method test, which this callback
		// cannot see.
		if (!this.isSafeUrl || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || TextUtils.isEmpty(url)
				|| !UrlUtils.isCParamNotZero(url)) {
			return super.shouldInterceptRequest(view, url);
		}

		return interceptRequest(view, url);
	}

	private WebResourceResponse interceptRequest(WebView view, String url) {
		WebResourceResponse response = null;

		//本地资源跳过
		if (url.startsWith("file:///")) {
			// Null tells the WebView to load the resource itself.
			return response;
		}

		if (view instanceof PlusWebView) {
			// Pages whose main URL is local get no interception for any resource.
			if (!TextUtils.isEmpty(((PlusWebView)view).getMainUrl()) && ((PlusWebView)view).getMainUrl().startsWith("file:///")) {
				return response;
			}
			RequestInterceptor requestInterceptor = ((PlusWebView)view).getRequestIntercepter();
			if (requestInterceptor != null && requestInterceptor.forbidRequest(url)) {
				// A forbidden URL gets an empty response with a null stream and a MIME type taken
				// from the URL.
				return new WebResourceResponse(UrlUtils.getMimeType(url), "utf-8", null);
			}
			ReplaceInterceptor replaceInterceptor = ((PlusWebView)view).getReplaceIntercepter();
			if (replaceInterceptor != null) {
				response = replaceInterceptor.replaceResponse(url);
			}
			if (response != null) {
				return response;
			}
			// With caching off for the view, neither the cache store nor the native fetch is
			// tried.
			if (!((PlusWebView)view).getCacheEnable()) {
				return response;
			}
		}

		// The cache store decides per URL; when it claims a URL its result is returned even if
		// null.
		if (ResourceInterceptor.get(mCache).shouldIntercept(url)) {
			response = ResourceInterceptor.get(mCache).intercept(view, mNetManager, url);
			return response;
		}
		ResourceInterceptor.get(mCache);
		// The native fetch runs only when the view allows native requests.
		if (!((PlusWebView)view).getNativeWebRequestEnable()) {
			return response;
		}

		response = getNetRequestWebResourceResponse(view, url);
		return response;
	}

	private WebResourceResponse getNetRequestWebResourceResponse(WebView view, String url) {
		// The stream is built on the pending response, and both are handed to fetch below while
		// the response object holds the stream.
		PendingResponse mPendingResponse = new PendingResponse();
		ResourceInputStream mResourceInputStream = new ResourceInputStream(mPendingResponse);
		CachedResponse mWebResponse = new CachedResponse();
		// The MIME type is left empty here.
		mWebResponse.setMimeType("");
		mWebResponse.setStream(mResourceInputStream);

		view.getRootView().getContext();
		// When fetch returns false the result is null and the WebView loads the URL itself.
		if (mNetManager.fetch(url, mResourceInputStream, mPendingResponse)) {
			return new WebResourceResponse(mWebResponse.getMimeType(), "utf-8", mWebResponse.getStream());
		}
		return null;
	}

}
