/*
 * Reads and caches facts about the device and the running app: screen size and density, real
 * display size, the build model, the app version and whether the screen is on; it can also hide
 * the soft keyboard. The five screen values are static fields that start at zero. Each getter
 * calls initScreenParam while its field is still zero, and initScreenParam fills both the
 * window-metrics set and the real-size set, so one call usually serves every getter. The fields
 * are read and written without synchronization.
 */
package com.nearme.themespace.framework.basecomm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nearme.themespace.framework.basecomm.log.LogUtils;

public class PhoneParamsUtils {
	private static final String TAG = "PhoneParamsUtils";

	/**
	 * Window metrics as reported by DisplayMetrics; zero means not yet read, and a zero reading is
	 * tried again on the next getter call.
	 */
	private static int sScreenWidth = 0;
	private static int sScreenHeight = 0;
	/**
	 * Real display size, stored so that the height always holds the larger side and the width the
	 * smaller one, whatever the orientation.
	 */
	private static int sRealScreenWidth = 0;
	private static int sRealScreenHeight = 0;
	private static float sScreenDensity = 0;

	public static int getScreenWidth(Context ctx) {
		if (sScreenWidth == 0) {
			initScreenParam(ctx);
		}
		return sScreenWidth;
	}

	public static int getScreenHeight(Context ctx) {
		if (sScreenHeight == 0) {
			initScreenParam(ctx);
		}
		return sScreenHeight;
	}

	public static int getRealScreenWidth(Context ctx) {
		if (sRealScreenWidth == 0) {
			initScreenParam(ctx);
		}

		return sRealScreenWidth;
	}

	public static int getRealScreenHeight(Context ctx) {
		if (sRealScreenHeight == 0) {
			initScreenParam(ctx);
		}

		return sRealScreenHeight;
	}

	public static float getScreenDensity(Context ctx) {
		if (sScreenDensity == 0) {
			initScreenParam(ctx);
		}
		return sScreenDensity;
	}


	/**
	 * Reads Build.MANUFACTURER and then Build.MODEL by reflection and joins them with no
	 * separator. A reflection failure leaves that part, and any part after it, empty, so the
	 * result can be an empty string.
	 */
	public static String getClient() {
		String manufacturer = "";
		String model = "";
		try {
			Class<?> clazz = android.os.Build.class;
			manufacturer = (String) clazz.getField("MANUFACTURER").get(new Build());
			model = (String) clazz.getField("MODEL").get(new Build());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return manufacturer + model;
	}

	/**
	 * Looks up the calling app's own package and returns its versionName, or an empty string when
	 * the lookup fails.
	 */
	public static String getVersionName(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo;
		String version = "";
		try {
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			if (packageInfo != null) {
				version = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Same lookup as getVersionName, but returns versionCode, or 0 when the package is not found.
	 */
	public static int getVersionCode(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo;
		int version = 0;
		try {
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			if (packageInfo != null) {
				version = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}


	public static void hideSoftKeyBoard(Context context, EditText editText){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Always re-runs initScreenParam, then formats the real size with height first, as in
	 * 2400#1080; getRealScreenParams differs only in using x as the separator.
	 */
	public static String getScreenParams(Context ctx) {
		initScreenParam(ctx);
		return sRealScreenHeight + "#" + sRealScreenWidth;
	}

	public static String getRealScreenParams(Context ctx) {
		initScreenParam(ctx);
		return sRealScreenHeight + "x" + sRealScreenWidth;
	}


	/**
	 * The window-metrics block reruns whenever a field is zero or the width exceeds the height.
	 * Metrics of 2400 by 1080 taken in landscape therefore give width 2400 > height 1080, and
	 * every later getter call reads the metrics again until a portrait reading is stored.
	 */
	public static void initScreenParam(Context ctx) {
		//初始化分辨率
		if (sScreenWidth == 0 || sScreenHeight == 0 || sScreenWidth > sScreenHeight) {
			//获取分辨率
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			sScreenDensity = dm.density;
			sScreenWidth = dm.widthPixels;
			sScreenHeight = dm.heightPixels;
		}

		//初始化分辨率
		if (sRealScreenWidth == 0 || sRealScreenHeight == 0 || sRealScreenWidth > sRealScreenHeight) {
			//获取分辨率
			WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			Display defaultDisplay = windowManager.getDefaultDisplay();
			try {
				Point point = new Point();
				// Math.max and Math.min orient the pair, so a point of (2400, 1080) stores height
				// 2400 and width 1080.
				defaultDisplay.getRealSize(point);
				sRealScreenHeight = Math.max(point.x, point.y);
				sRealScreenWidth = Math.min(point.x, point.y);
			} catch (Exception e) {
				LogUtils.w(TAG, "initScreenParam, e = " + e);
				sRealScreenHeight = Math.max(defaultDisplay.getWidth(), defaultDisplay.getHeight());
				sRealScreenWidth = Math.min(defaultDisplay.getWidth(), defaultDisplay.getHeight());
			}
			LogUtils.d(TAG, "screen is: " + sRealScreenHeight + "x" + sRealScreenWidth);
		}
		Log.d(TAG, "sScreenWidth x sScreenHeight:" + sScreenWidth + "x" + sScreenHeight
				+ "\ndensity:" + sScreenDensity + "\nsRealScreenWidth x sRealScreenHeight" + sRealScreenWidth + "x" + sRealScreenHeight + "\n");
	}

	/**
	 * Any exception, including a null PowerManager, yields false.
	 */
	public static boolean isScreenOn(Context applicationContext) {
		boolean isScreenOn = false;
		try {
			PowerManager pm = (PowerManager) applicationContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			isScreenOn = pm.isScreenOn();
		} catch (Exception e) {
		}
		return isScreenOn;
	}

}
