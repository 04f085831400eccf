/*
 * Static readers of URI query parameters that swallow any exception. The string reader gives "" on
 * failure and null for an absent key; the number readers give 0 when the key is absent or
 * unparsable.
 */
package com.nearme.themespace;

import android.net.Uri;

import com.oppo.oaps.host.params.EmptyParams;

/**
 * 解析{@code uri}参数的工具类
 */
public final class UriParams extends EmptyParams {

	public static String getQueryString(Uri uri, String key) {
		try {
			return uri.getQueryParameter(key);
		} catch (Throwable e) {
			return "";
		}
	}

	public static int getQueryInt(Uri uri, String key) {
		// Example: "12" gives 12, and "abc" gives 0.
		int value = 0;
		try {
			String rawValue = uri.getQueryParameter(key);
			if (rawValue != null) {
				value = Integer.parseInt(rawValue);
			}
		} catch (Throwable ignored) {
		}
		return value;
	}

	public static long getQueryLong(Uri uri, String key) {
		long value = 0;
		try {
			String rawValue = uri.getQueryParameter(key);
			if (rawValue != null) {
				value = Long.parseLong(rawValue);
			}
		} catch (Throwable ignored) {
		}
		return value;
	}

}
