package com.oppo.oaps.internal.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.SchemeInfo;

import java.util.Map;

/**
 * Opens an oaps request the compatible way, for apps whose provider does not serve it: as a view
 * intent of the oaps url itself.
 */
public final class CompatLauncher {

	public static boolean launch(Context context, Map<String, Object> params) {
		Uri uri = toUri(params);
		if (context == null || uri == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}

	/**
	 * for the preloaded paths (/deskdown, /boot, /predown): the oaps url, else the app named by
	 * the "pkg" param opened at its start screen
	 */
	public static boolean launchPreloaded(Context context, Map<String, Object> params) {
		if (launch(context, params)) {
			return true;
		}
		Object pkg = params == null ? null : params.get("pkg");
		if (context == null || pkg == null || TextUtils.isEmpty(pkg.toString())) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg.toString());
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	private static Uri toUri(Map<String, Object> params) {
		SchemeInfo info = SchemeInfo.of(params);
		if (TextUtils.isEmpty(info.getPackageName()) || TextUtils.isEmpty(info.getAuthority())) {
			return null;
		}
		Uri.Builder builder = new Uri.Builder().scheme(info.getPackageName()).authority(info.getAuthority())
				.path(info.getPath());
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			if (TextUtils.isEmpty(key) || "scheme".equals(key) || "host".equals(key) || "path".equals(key)
					|| "secret".equals(key) || entry.getValue() == null) {
				continue;
			}
			builder.appendQueryParameter(key, entry.getValue().toString());
		}
		return builder.build();
	}
}
