/*
 * Checks whether a package is known to the PackageManager and launches an app by package name,
 * reporting the outcome as one of the int codes declared here. openApp returns OPEN_SUCCESS once
 * startActivity has been called. Otherwise it sorts the failure into app missing, no launch
 * intent, or a failed start.
 */
package com.nearme.themespace.framework.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.framework.basecomm.log.LogUtils;

public class ApkUtil {

	private static final String TAG = "ApkUtil";

	public static final int SUCCESS = 0;
	public static final int FAIL_HAS_INSTALLED = -1;
	public static final int FAIL_PATH_IS_NULL = -2;
	public static final int FAIL_NOT_DELETE_QUIETLY = -3;
	public static final int FAIL_NOT_ENOUGH_SPACE = -4;
	public static final int FAIL_INVALID_APK = -5;
	public static final int FAIL_DEFAULT = -6;
	public static final int OPEN_SUCCESS = 1;
	public static final int OPEN_FAIL = 2;
	public static final int OPEN_FAIL_APP_NOT_EXIST = 3;
	/**
	 * this is open app fail,app is installed,maybe have no main activity which can handle MAIN Action or is disabled.
	 */
	public static final int OPEN_FAIL_APP_NO_LAUNCH = 4;
	public static final int INSTALLING_MANUAL = 5;

	/**
	 * A null, empty or whitespace-only name returns false without a query.
	 * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
	 */
	public static boolean hasInstalled(Context context, String packageName) {
		boolean hasInstalled = false;
		if (packageName != null && !packageName.trim().equals("")) {
			try {
				context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				hasInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.w(TAG, "hasInstalled. packageName = " + packageName + ", exception e = " + e);
			}
		}
		return hasInstalled;
	}

	public static int openApp(final Context context, final String packageName) {
		Intent intent = null;
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null && !TextUtils.isEmpty(packageName)) {
				intent = pm.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the
					// launch activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return OPEN_SUCCESS;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Existence is checked first, so a missing app reports OPEN_FAIL_APP_NOT_EXIST even when
		// the intent was null. A null intent for an existing app means it has no launch intent,
		// and a non-null intent reaching here means startActivity threw.
		if (!AppUtil.appExistByPkgName(context, packageName)) {
			return OPEN_FAIL_APP_NOT_EXIST;
		} else if (null == intent) {
			return OPEN_FAIL_APP_NO_LAUNCH;
		} else {
			return OPEN_FAIL;
		}
	}

}
