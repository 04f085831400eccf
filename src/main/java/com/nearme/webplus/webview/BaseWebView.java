/*
 * Configures a WebView subclass for hosting app pages and gates loading on that setup.
 * initSettings applies fixed settings once: no sound effects, long presses swallowed, JavaScript,
 * DOM storage, databases and an app cache under the app's files directory, cookies including
 * third-party ones from Lollipop on, a prefixed user agent, and downloads handed to an ACTION_VIEW
 * intent. It sets the initialized flag last, and loadUrl ignores every call until then, so
 * subclasses must call initSettings before loading. destroy clears the flag before teardown, so
 * later loads are dropped too.
 */
package com.nearme.webplus.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nearme.common.util.DeviceUtil;

public class BaseWebView extends WebView {

	/**
	 * Set only at the end of initSettings and cleared by destroy; loadUrl checks it before doing
	 * anything.
	 */
	private boolean initialized;

	public BaseWebView(Context context) {
		super(context);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected final void initSettings() {
		// Disable SoundEffects
		setSoundEffectsEnabled(false);

		setLongClickable(false);
		// Returning true consumes every long press, so no selection or context menu appears.
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// searchbox
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes any interface injected under this name; the call is limited to API 11 and
			// up.
			removeJavascriptInterface("searchBoxJavaBridge_");
		}

		// Webview Cache setting
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Webview缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Cache and database paths are built from the app's private files directory, for example
		// <filesDir>/webcache.
		settings.setAppCachePath(getContext().getFilesDir() +  "/webcache");
		settings.setAppCacheEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(getContext().getFilesDir() +  "/localstorage");

		settings.setTextZoom(100);
		settings.setSavePassword(false);
		// Runs after getSettings, so the prefix is put in front of the WebView's own default agent
		// string.
		setUserAgent(settings);

		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}

		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// The download is not fetched here; the URL goes to whatever app handles
				// ACTION_VIEW, and if none does the exception is only printed.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		// Set last, so loadUrl stays a no-op if any step above throws.
		initialized = true;
	}

	/*
	 * 页面销毁时调用
	 */
	@Override
	public void destroy() {
		// Cleared first, so any loadUrl during or after teardown returns early.
		initialized = false;
		// Cache is cleared and the view paused and stopped before children are removed and the
		// native WebView destroyed; any exception is printed and swallowed.
		try {
			clearCache(true);
			onPause();
			super.stopLoading();
			removeAllViews();
			super.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadUrl(String url) {
		// Drops loads issued before initSettings or after destroy.
		if (!initialized) {
			return;
		}
		// Null or empty URLs are ignored without any callback.
		if (!TextUtils.isEmpty(url)) {
			try {
				super.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public final boolean isInitialized() {
		return initialized;
	}

	private void setUserAgent(WebSettings settings) {
		if(settings == null) {
			return;
		}
		String ua = settings.getUserAgentString();
		StringBuilder sb = new StringBuilder();
		// The result has the form "<brand> <suffix> <default agent>", or only the prefix when the
		// default agent string is empty.
		sb.append(DeviceUtil.getPhoneBrand()).append(" ThemeStore");

		if (TextUtils.isEmpty(ua)) {
			settings.setUserAgentString(sb.toString());
		} else {
			settings.setUserAgentString(sb.toString() + " " + ua);
		}
	}
}
