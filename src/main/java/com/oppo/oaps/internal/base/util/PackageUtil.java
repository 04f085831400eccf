package com.oppo.oaps.internal.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageUtil {

	/**
	 * @return the installed version code of the package, -1 when it is not installed
	 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info == null ? -1 : info.versionCode;
		} catch (Throwable e) {
			return -1;
		}
	}
}
