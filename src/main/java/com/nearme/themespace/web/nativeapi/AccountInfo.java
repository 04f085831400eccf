/*
 * Supplies the account values a web page can ask for: the account token when login is enabled, or
 * one semicolon-joined string of URL-encoded token, device model and app version code. The version
 * code is read from the package manager once and then cached in a static field that every instance
 * shares.
 */
package com.nearme.themespace.web.nativeapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nearme.themespace.util.AccountUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AccountInfo {

	private boolean loginEnabled = true;
	final Context context;

	public AccountInfo(final Context context, boolean accountLoginEnabled) {
		// The application context is kept instead of the passed one, so holding this object does
		// not keep an Activity alive.
		this.context = context.getApplicationContext();
		this.loginEnabled = accountLoginEnabled;
	}

	public final String getUserId() {
		return !loginEnabled ? "" : AccountUtils.getToken(context);
	}

	/**
	 * With login disabled the token part is empty. For example, token "a b", model "X1" and
	 * version 42 give "a+b;X1;42". Encoding also turns any ';' in the token into %3B, so the
	 * separators stay unambiguous.
	 */
	public final String getUserInfo() {
		String token = loginEnabled ? AccountUtils.getToken(context) : "";

		StringBuilder userInfo = new StringBuilder(urlEncode(token));
		userInfo.append(";").append(Build.MODEL).append(";").append(getVersionCode(context));

		return userInfo.toString();
	}

	/**
	 * -1 means not read yet. If the package lookup throws, it stays -1, and the next call tries
	 * again.
	 */
	static int versionCode = -1;

	private static int getVersionCode(final Context context) {
		if (-1 == versionCode) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return versionCode;
	}

	private static String urlEncode(final String value) {
		String result;
		try {
			result = URLEncoder.encode(null == value ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

}
