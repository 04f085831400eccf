/*
 * Builds a slash-separated string: upper-cased model, firmware, chip-type code, network-type code,
 * ServerConfig version code, app version name and a constant "1". Blank or "null" values become
 * "0" through isBlankOrNull. Network lookup failures produce 0 instead of throwing.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.heytap.statistics.util.LogUtil;
import com.nearme.themespace.ServerConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserAgentUtil {
	
	/**
	 * Matches two characters, each M or T, followed by up to ten alphanumerics. "MT6765" matches
	 * and "QCOM" does not; it is tested against the upper-cased hardware name.
	 */
	private static final Pattern hardwarePattern = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");

	public static String buildUserAgent(Context context) {
		StringBuilder builder = new StringBuilder();

		builder.append(!isBlankOrNull(Build.MODEL) ? Build.MODEL.toUpperCase() : "0")
			.append("/");

		String customizedFirmware = SystemProperties.get("ro.build.version.opporom");
		// The ROM property is used unless it is empty or "0". In that case the upper-cased Android
		// release is used, so "0" with release "11" gives "11". If the release is blank too, the
		// property value itself is appended.
		String firmware = (TextUtils.isEmpty(customizedFirmware) || customizedFirmware.equalsIgnoreCase("0"))
				&& !isBlankOrNull(Build.VERSION.RELEASE) ? Build.VERSION.RELEASE.toUpperCase()
						: customizedFirmware;
		builder.append(firmware).append("/");

		int chipType;
		// "QCOM" gives 2, a name matching hardwarePattern gives 1, and anything else gives 0,
		// including the "0" fallback.
		if (getHardware().equals("QCOM")) {
			chipType = 2;
		} else {
			Matcher matcher = hardwarePattern.matcher(getHardware());
			if (matcher.find()) {
				chipType = 1;
			} else {
				chipType = 0;
			}
		}

		builder.append(chipType).append("/");

		builder.append(getNetworkType(context)).append("/");

		builder.append(ServerConfig.getVersionCode()).append("/");

		builder.append(getVersionName(context)).append("/");

		builder.append("1");

		return builder.toString();
	}

	/**
	 * Upper-cased hardware name, or "0" when it is unavailable.
	 */
	private static String getHardware() {
		return !isBlankOrNull(Build.HARDWARE) ? Build.HARDWARE.toUpperCase() : "0";
	}

	private static String getVersionName(Context context) {
		String version = "0";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private static boolean isBlankOrNull(String str) {
		// The literal text "null" counts as blank.
		return (TextUtils.isEmpty(str) || "null".equals(str));
	}

	private static int getNetworkType(Context context) {
		try {
			String type = getActiveNetworkName(context);
			// WIFI maps to 2 and the listed APN names to 3 through 10. "0", unrecognised names and
			// exceptions all give 0.
			if (type.equals("3GNET")) {
				return 3;
			} else if (type.equals("3GWAP")) {
				return 4;
			} else if (type.equals("UNINET")) {
				return 5;
			} else if (type.equals("UNIWAP")) {
				return 6;
			} else if (type.equals("CMNET")) {
				return 7;
			} else if (type.equals("CMWAP")) {
				return 8;
			} else if (type.equals("CTNET")) {
				return 9;
			} else if (type.equals("CTWAP")) {
				return 10;
			} else if (type.equals("WIFI")) {
				return 2;
			}
		} catch (Exception e) {
			LogUtil.e(e);
			return 0;
		}
		return 0;
	}

	@SuppressLint("DefaultLocale")
	private static String getActiveNetworkName(Context context) {
		String typeName = "0";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				typeName = networkInfo.getTypeName().toUpperCase();
				// On mobile data, a non-empty APN from getExtraInfo replaces "MOBILE";
				// getNetworkType matches against that name.
				if (typeName.equals("MOBILE"))// 判断其是MOBILE状态时
				{
					String apn = networkInfo.getExtraInfo();
					if (!TextUtils.isEmpty(apn)) {
						typeName = apn.toUpperCase();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return typeName;
	}
}
