/*
 * Opens a URL through the Oaps client API for this app, after the constructor has initialised
 * ResponseConverter. jump returns true as soon as a request is issued; the callback only logs the
 * status it later receives.
 */
package com.oppo.oaps.jump;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.util.TSpaceLog;
import com.oppo.oaps.SchemeParser;
import com.oppo.oaps.api.Oaps;
import com.oppo.oaps.api.ResponseConverter;
import com.oppo.oaps.api.callback.CursorResultCallback;

public final class JumpHelper {
	private String tag = "jump_from_theme";
	private Context context = null;

	/**
	 * ResponseConverter is initialised here, before any request this helper makes.
	 */
	public JumpHelper(Context context) {
		this.context = context;
		if ("com.heytap.themestore".equals(context.getPackageName())) {
			ResponseConverter.init("", "");
		} else if ("com.nearme.themestore".equals(context.getPackageName())) {
			ResponseConverter.init("", "");
		} else {
			ResponseConverter.init("", "");
		}
	}

	public final boolean jump(String url) {
		String jumpUrl = url;
		// An unsupported URL is replaced by the home URL when its parsed scheme equals the empty
		// string. Otherwise it is dropped, and jump returns false.
		if (!Oaps.isSupported(context, SchemeParser.parse(url))) {
			Uri uri = Uri.parse(url);
			if ("".equals(uri.getScheme())) {
				jumpUrl = "oaps://mk/gc/home";
			} else {
				jumpUrl = null;
			}
		}
		TSpaceLog.logDebug(tag, "jump, url=" + url + ", jumpUrl=" + jumpUrl);
		if (!TextUtils.isEmpty(jumpUrl)) {
			Oaps.newBuilder().setContext(context).setRequest(jumpUrl)
					.setCallback(new CursorResultCallback() {

						@Override
						public final void onResult(
								CursorResultCallback.ResultData result) {
							Log.d(tag,
									"result: "
											+ Integer.valueOf(result.getStatus()));

						}
					}).build().request();
			return true;
		} else {
			return false;
		}
	}

}
