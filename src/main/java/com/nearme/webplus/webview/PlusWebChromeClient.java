/*
 * Routes WebView chrome callbacks to the host as named events through a JsHandler and answers
 * JavaScript prompts as bridge messages. When the safe flag is set, a prompt's message goes to the
 * view itself if it is a JsMessageHandler, otherwise to the handler given at construction, and the
 * returned string confirms the prompt. File choosers from the older openFileChooser overloads or
 * from onShowFileChooser store their callback and send one open_filechooser event; the host's
 * FileCallback later delivers one Uri, which is passed to the pending callback and then cleared.
 */
package com.nearme.webplus.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nearme.webplus.FileCallback;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.jsbridge.JsMessageHandler;
import com.nearme.webplus.util.WebPlusUtils;

public class PlusWebChromeClient extends WebChromeClient {
	// file upload callback (openFileChooser, hidden)
	private ValueCallback<Uri> mUploadMessage;
	// file upload callback (onShowFileChooser, public method)
	private ValueCallback<Uri[]> mUploadFilePaths;

	private JsHandler mHybridApp;

	private JsMessageHandler mJSBridge;

	/**
	 * False until PlusWebView's first load copies its safe flag here.
	 */
	private boolean mIsSafeUrl = false;

	public PlusWebChromeClient(JsHandler hybridApp, JsMessageHandler jsBridge) {
		super();
		mHybridApp = hybridApp;
		mJSBridge = jsBridge;
	}

	public void setIsSafeUrl(boolean isSafeUrl) {
		mIsSafeUrl = isSafeUrl;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		boolean isForeground = true;
		// Progress is forwarded as a numeric parameter, 0 to 100 as reported by the WebView.
		WebPlusUtils.sendEventWithParams(mHybridApp, "progress_changed", null, null, null, newProgress, null, isForeground);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// With the flag off, the prompt is consumed by cancelling the result, and no bridge
		// handler runs.
		if (!mIsSafeUrl) {
			result.cancel();
			return true;
		}
		// The view itself takes priority over the handler passed to the constructor.
		if ( view instanceof JsMessageHandler) {
			String res = ((JsMessageHandler)view).handleMessage(message);
			result.confirm(res);
		} else if (mJSBridge != null) {
			String res = mJSBridge.handleMessage(message);
			result.confirm(res);
		}
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		WebPlusUtils.sendEventWithParams(mHybridApp, "receive_title", null, null, null, title, null, true);
	}

	@Override
	public void onCloseWindow(WebView window) {
		// Unlike the progress and title events, this one passes the safe flag.
		WebPlusUtils.sendEvent(mHybridApp, "close_page", mIsSafeUrl);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		this.mUploadMessage = uploadMsg;
		openFileChooser();
	}

	/**
	 * Covers the two-argument form; the raw callback type is stored as it is.
	 */
	public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
		this.mUploadMessage = uploadMessage;
		openFileChooser();
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		this.mUploadMessage = uploadMsg;
		openFileChooser();
	}

	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		this.mUploadFilePaths = filePathCallback;
		openFileChooser();
		// Returning true tells the WebView the chooser is handled and filePathCallback will be
		// called later.
		return true;
	}

	private void openFileChooser() {
		boolean isForeground = true;
		FileCallback callback = new FileCallback() {
			@Override
			public void onResult(Object obj) {
				notifyFileResult((Uri)obj);
			}
		};

		WebPlusUtils.sendEventWithParams(mHybridApp, "open_filechooser", callback, null, null, null, null, isForeground);

	}

	private void  notifyFileResult(Uri result) {
		// The single-Uri callback is served first when both are set; a null result is passed on as
		// null.
		if (mUploadMessage != null) {
			if (result != null) {
				mUploadMessage.onReceiveValue(result);
			} else {
				mUploadMessage.onReceiveValue(null);
			}
			// Cleared after one delivery so a later result cannot reach an old callback.
			mUploadMessage = null;
		} else if (mUploadFilePaths != null) {
			if (result != null) {
				// The array form always carries exactly one Uri.
				mUploadFilePaths.onReceiveValue(new Uri[] {result});
			} else {
				mUploadFilePaths.onReceiveValue(null);
			}
			mUploadFilePaths = null;
		}
	}
}
