/*
 * Static helpers for the ad code: device and display facts, network state, package queries, date
 * formatting, URL and JSON conversion, gzip, MD5-based cache paths and file checks, and the ad
 * request endpoints. Most methods keep no state and turn null or blank input into an empty string,
 * null, -1 or false instead of throwing. Shared state is limited to three things. The screen sizes
 * are measured on first use by initDisplaySize. The init interval is guarded by a read-write lock.
 * The third is cachedValue. Cache paths join an MD5 hex of the source URL with the suffix from
 * getFileSuffix, so one URL maps to one file name in a given directory. The two request-host
 * methods pick a URL by region, then let a system property replace its server.
 */
package com.ixtavio.acs.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixtavio.acs.activity.AdWebActivity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.cmn.base.common.RomConstants;
import com.ixtavio.cmn.biz.ext.RegionHelper;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.overseas.ad.biz.own.splash.BooleanConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the class is final.
 */
public final class AdUtils {
	private static final String TAG = "m";

	/**
	 * Starts empty. setCachedValue replaces it only with non-blank text, so once it is set it
	 * can't return to blank.
	 */
	private static String cachedValue = "";

	/**
	 * Guards only initInterval. The screen-size fields rely on synchronized methods instead.
	 */
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Height from getRealMetrics, which counts the whole display rather than the app area. It
	 * stays 0 until that reflective call succeeds, and 0 means "not measured", so
	 * getRealScreenHeight repeats the measurement on each call while it keeps failing.
	 */
	public static int realScreenHeight;

	public static void setCachedValue(String cachedVal) {
		if (!isBlank(cachedVal))
			cachedValue = cachedVal;
	}

	/**
	 * Whitespace-only text counts as blank: "  " trims to "" and gives true.
	 */
	public static boolean isBlank(String s) {
		if (s == null)
			return true;
		return "".equals(s.trim());
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
	 * + 0.5 = 28.
	 */
	public static int dipToPx(Context ctx, float dipValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Encodes as UTF-8 form data, so spaces become '+'. Null input gives "", not null, so callers
	 * can't tell null from empty.
	 */
	public static String urlEncode(String str) {
		if (str != null) {
			try {
				return URLEncoder.encode(str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String urlDecode(String str) {
		if (str != null) {
			try {
				return URLDecoder.decode(str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Reads to end of stream in 1 KB chunks and doesn't close the stream, which stays the caller's
	 * to close. A read error is logged and gives null, and bytes already read are dropped.
	 */
	public static byte[] readStreamToBytes(InputStream is) {
		if (is != null) {
			try {
				byte[] data = null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] tmp = new byte[1024];
				int count = 0;
				while (-1 != (count = is.read(tmp))) {
					out.write(tmp, 0, count);
				}
				data = out.toByteArray();
				return data;
			} catch (Exception e) {
				AcsLogger.warn(TAG, "", e);
			}
		}
		return null;
	}

	/**
	 * Read and written only under lock. Holds 300 until setInitInterval is called.
	 */
	private static int initInterval = 300;

	/**
	 * The read lock lets getters run together while keeping them apart from setInitInterval.
	 */
	public static int getInitInterval() {
		try {
			lock.readLock().lock();
			AcsLogger.debug(TAG, "getInitInterval=" + initInterval);
			return initInterval;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * The write lock excludes readers during the update and makes the new value visible to later
	 * getInitInterval calls.
	 */
	public static void setInitInterval(int initIntervalVal) {
		try {
			lock.writeLock().lock();
			initInterval = initIntervalVal;
			AcsLogger.debug(TAG, "setInitInterval= " + initInterval);
		} finally {
			lock.writeLock().unlock();
		}

	}

	/**
	 * Zero means not yet measured. The getters call initDisplaySize on the first request and reuse
	 * the stored value afterwards.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Checks the cached value without taking the class lock. The measurement itself still runs
	 * under that lock inside initDisplaySize.
	 */
	public static int getScreenWidth(Context ctx) {
		if (screenWidth != 0)
			return screenWidth;
		initDisplaySize(ctx);
		return screenWidth;
	}

	public static synchronized int getScreenHeight(Context ctx) {
		if (screenHeight != 0) {
			return screenHeight;
		}
		initDisplaySize(ctx);
		return screenHeight;
	}

	/**
	 * Unlike width and height, this value stays 0 if the reflective call failed, so such devices
	 * pay for a fresh measurement on every call.
	 */
	public static int getRealScreenHeight(Context ctx) {
		if (realScreenHeight != 0) {
			return realScreenHeight;
		}
		initDisplaySize(ctx);
		return realScreenHeight;
	}

	/**
	 * Measures all three sizes in one pass under the class lock, so whichever getter runs first
	 * fills every field. Width and height come from the default display's app area. If the
	 * reflective step throws, realScreenHeight keeps its old value and the error is only printed.
	 */
	private static synchronized void initDisplaySize(Context ctx) {
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		try {
			// getRealMetrics is looked up by reflection
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, outMetrics);
			// Only heightPixels is kept. The real width in outMetrics is not stored.
			realScreenHeight = outMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPackageName(Context ctx) {
		if (ctx != null) {
			return ctx.getPackageName();
		}
		return "";
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Formats local time in the default zone as year-MM-dd HH:mm:ss. For example, day 5 of the
	 * third month at 9:07:03 prints as ...-03-05 09:07:03.
	 */
	public static String getCurrentTimeString() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now());
		String year = c.get(Calendar.YEAR) + "";
		String month = formatMonth(c.get(Calendar.MONTH));
		String day = formatDay(c.get(Calendar.DAY_OF_MONTH));
		String result = year + "-" + month + "-" + day;
		String hour = padZero(c.get(Calendar.HOUR_OF_DAY));
		String min = padZero(c.get(Calendar.MINUTE));
		String second = padZero(c.get(Calendar.SECOND));
		return result + " " + hour + ":" + min + ":" + second;
	}

	/**
	 * Same layout as getCurrentTimeString, but for a given epoch-millisecond value.
	 */
	public static String formatTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		String year = c.get(Calendar.YEAR) + "";
		String month = formatMonth(c.get(Calendar.MONTH));
		String day = formatDay(c.get(Calendar.DAY_OF_MONTH));
		String result = year + "-" + month + "-" + day;
		String hour = padZero(c.get(Calendar.HOUR_OF_DAY));
		String min = padZero(c.get(Calendar.MINUTE));
		String second = padZero(c.get(Calendar.SECOND));
		return result + " " + hour + ":" + min + ":" + second;
	}

	/**
	 * Pads 0 to 9 to two characters: 7 gives 07, while 12 stays 12.
	 */
	private static String padZero(int n) {
		if ((n >= 0) && (n < 10)) {
			return "0" + n;
		}
		return n + "";
	}

	/**
	 * Calendar months are zero-based, so the value is shifted first: 0 becomes 01 and 11 becomes
	 * 12.
	 */
	private static String formatMonth(int month) {
		month += 1;
		if ((month > 0) && (month < 10)) {
			return "0" + month;
		}
		return "" + month;
	}

	/**
	 * Day of month is already 1-based, so it is padded without shifting: 5 gives 05.
	 */
	private static String formatDay(int day) {
		if ((day > 0) && (day < 10)) {
			return "0" + day;
		}
		return day + "";
	}

	/**
	 * Cuts Build.MODEL to 64 characters, then upper-cases it. A null model becomes "", while a
	 * blank one passes through.
	 */
	public static String getModel() {
		String model = Build.MODEL;
		if (!isBlank(model)) {
			if (model.length() > 64) {
				try {
					model = model.substring(0, 64);
				} catch (Exception e) {
					AcsLogger.error(TAG, "getModel", e);
				}
			}
		}
		if (model != null) {
			model = model.toUpperCase();
		} else {
			model = "";
		}
		return model;
	}

	/**
	 * Returns null for a null context, so callers can treat both cases as "no network info".
	 */
	private static ConnectivityManager getConnectivityManager(Context ctx) {
		if (ctx != null) {
			return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return null;
	}

	/**
	 * True only when an active network exists and reports CONNECTED. Any exception, such as a
	 * missing permission, gives false.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		try {
			ConnectivityManager cm = getConnectivityManager(ctx);
			if ((cm != null) && (cm != null)) {
				NetworkInfo activeNwInfo = cm.getActiveNetworkInfo();
				if ((activeNwInfo != null) && (NetworkInfo.State.CONNECTED == activeNwInfo.getState())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Looks only at the active network's type, not its connection state. WiFi that is attached but
	 * not the active network gives false.
	 */
	public static boolean isWifiConnected(Context ctx) {
		if (ctx != null) {
			try {
				ConnectivityManager cm = getConnectivityManager(ctx);
				if (cm != null) {
					NetworkInfo activefInfo = cm.getActiveNetworkInfo();
					if (activefInfo != null) {
						int type = activefInfo.getType();
						if (type == ConnectivityManager.TYPE_WIFI) {
							return true;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Gives the type name for WiFi and the subtype name otherwise. An empty result means one of
	 * these: no context, no active network, a blank type name, or a blank subtype on a non-WiFi
	 * network.
	 */
	public static String getNetworkType(Context ctx) {
		String mobileNwType = "";
		if (ctx != null) {
			try {
				ConnectivityManager cm = getConnectivityManager(ctx);
				if (cm != null) {
					NetworkInfo activefInfo = cm.getActiveNetworkInfo();
					if (activefInfo != null) {
						StringBuilder type = new StringBuilder();
						if (!isBlank(activefInfo.getTypeName())) {
							if ("WIFI".equalsIgnoreCase(activefInfo.getTypeName())) {
								mobileNwType = type.append(activefInfo.getTypeName()).toString();
							} else if (!isBlank(activefInfo.getSubtypeName())) {
								mobileNwType = type.append(activefInfo.getSubtypeName()).toString();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return mobileNwType;
	}

	private static PackageManager getPackageManager(Context ctx) {
		if (ctx != null) {
			return ctx.getPackageManager();
		}
		return null;
	}

	/**
	 * -1 signals no context, a blank name, or a package that isn't installed. So in
	 * isValidTargetUrl any minAppVer of 0 or more rejects a missing app.
	 */
	public static int getAppVersionCode(Context ctx, String pkgName) {
		int versionCode = -1;
		PackageManager pm = getPackageManager(ctx);
		if ((pm != null) && (!isBlank(pkgName))) {
			try {
				versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
				AcsLogger.debug(TAG, "versionCode:" + versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				AcsLogger.warn(TAG, "getAppVersionCode", e);
			}
		}
		return versionCode;
	}

	/**
	 * Treats a checkPermission result of 0 as granted. A blank permission or package gives false
	 * without asking.
	 */
	public static boolean hasPermission(Context ctx, String permission, String packageName) {
		PackageManager pm = getPackageManager(ctx);
		if ((pm != null) && (!isBlank(packageName)) && (!isBlank(permission))) {
			int permissionCode = pm.checkPermission(permission, packageName);
			return permissionCode == 0;
		}
		return false;
	}

	/**
	 * Gives null, not an empty list, when there is no context or no installed apps. Null
	 * ApplicationInfo entries are skipped.
	 */
	public static List<String> getInstalledPackageNames(Context ctx) {
		PackageManager pm = getPackageManager(ctx);
		if (pm != null) {
			List<ApplicationInfo> inApps = pm.getInstalledApplications(8192);
			AcsLogger.debug(TAG, "ApplicationInfo.size=" + inApps.size());
			if ((inApps != null) && (inApps.size() > 0)) {
				List<String> packagesNames = new ArrayList<String>();
				for (ApplicationInfo applicationInfo : inApps) {
					if (applicationInfo != null) {
						packagesNames.add(applicationInfo.packageName);
					}
				}
				return packagesNames;
			}
		}
		return null;
	}

	/**
	 * A package counts only if two things hold. It must hold its own permission, so package a.b is
	 * checked for a.b.permission.ACS_SERVICE. It must also declare a service component named
	 * AdService.
	 */
	public static boolean isAdServicePresent(Context ctx, String pkgName) {
		if ((ctx == null) || (isBlank(pkgName))) {
			return false;
		}
		String permission = pkgName + ".permission.ACS_SERVICE";
		if ((hasPermission(ctx, permission, pkgName))
				&& (isServiceExists(ctx, new ComponentName(pkgName, "AdService")))) {
			return true;
		}
		return false;
	}

	/**
	 * NameNotFoundException means the component isn't declared and is reported as false.
	 */
	private static boolean isServiceExists(Context ctx, ComponentName componentName) {
		boolean isExists = false;
		if ((ctx != null) && (componentName != null)) {
			PackageManager pm = getPackageManager(ctx);
			if (pm != null) {
				try {
					ServiceInfo info = pm.getServiceInfo(componentName, 128);
					if (info != null)
						isExists = true;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		return isExists;
	}

	/**
	 * Runs two PackageManager lookups for each installed package, so the cost grows with the
	 * number of apps. Gives null when the installed list is null or empty.
	 */
	public static List<String> getPackagesWithAdService(Context ctx) {
		if (ctx != null) {
			List<String> pkgNames = getInstalledPackageNames(ctx);
			if ((pkgNames != null) && (pkgNames.size() > 0)) {
				List<String> newList = new ArrayList<String>();
				for (String pkgName : pkgNames) {
					if (isAdServicePresent(ctx, pkgName)) {
						AcsLogger.debug(TAG, "reach conditions pkgName=" + pkgName);
						newList.add(pkgName);
					}
				}
				return newList;
			}
		}
		return null;
	}

	/**
	 * A failed property read is logged and gives "". Otherwise the value is upper-cased.
	 */
	public static String getBuildDisplayId() {
		String val = null;
		try {
			val = SystemProperties.get("ro.build.display.id");
		} catch (Exception e) {
			AcsLogger.debug(TAG, "", e);
		}
		if (val != null) {
			return val.toUpperCase();
		}
		return "";
	}

	/**
	 * The key is built from RomConstants.romBrand: a brand value X reads ro.build.version.Xrom. A
	 * read error leaves "".
	 */
	public static String getRomVersion() {
		String romVersion = "";
		try {
			String val = SystemProperties.get("ro.build.version." + RomConstants.romBrand + "rom");
			if (val != null) {
				romVersion = val.toUpperCase();
			}
		} catch (Exception e) {
			AcsLogger.debug(TAG, "", e);
		}
		return romVersion;
	}

	/**
	 * Upper-cases Build.VERSION.RELEASE and turns null into "".
	 */
	public static String getAndroidOsVersion() {
		String osVersion = null;
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			AcsLogger.warn(TAG, "getAndroidOSVersion:", e);
		}
		if (osVersion != null) {
			osVersion = osVersion.toUpperCase();
		} else {
			osVersion = "";
		}
		return osVersion;
	}

	/**
	 * Each byte is masked to 0 to 255 and written as two lowercase hex digits, so the digest gives
	 * 32 characters; byte 0x0A gives 0a. If MD5 is unavailable, the result is "".
	 */
	private static String md5Hex(byte[] content) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(content);
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int r = bytes[i] & 0xFF;
				if (r < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(r));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			AcsLogger.warn(TAG, "", e);
		}
		return result;
	}

	/**
	 * NEW_TASK is needed because ctx may not be an Activity. EXCLUDE_FROM_RECENTS keeps the page
	 * out of the recent-apps list. The URL goes through MonitorManager.buildUrl before
	 * AdWebActivity receives it under H5_LOAD_URL.
	 */
	public static void openWebActivity(Context ctx, String loadUrl) {
		if ((ctx != null) && (!isBlank(loadUrl))) {
			Intent intent = new Intent(ctx, AdWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			String finalUrl = MonitorManager.getInstance().buildUrl(ctx, loadUrl);

			intent.putExtra("H5_LOAD_URL", finalUrl);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Adds two things to what openWebActivity sends: a TRANSPARENT extra, and the tracking map
	 * wrapped in an EventMapHolder so it can travel as an intent extra.
	 */
	public static void openWebActivityWithEvents(Context ctx, String loadUrl, String transVal,
			Map<String, String> eventTrackMap) {
		if ((ctx != null) && (!isBlank(loadUrl))) {
			Intent intent = new Intent(ctx, AdWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			String finalUrl = MonitorManager.getInstance().buildUrl(ctx, loadUrl);

			intent.putExtra("H5_LOAD_URL", finalUrl);
			intent.putExtra("TRANSPARENT", transVal);

			AdWebActivity.EventMapHolder eventMapHolder = new AdWebActivity.EventMapHolder();
			eventMapHolder.setMap(eventTrackMap);
			intent.putExtra("EVENT_MAP", eventMapHolder);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Null or empty input gives an empty array instead of a gzip stream holding nothing.
	 */
	public static byte[] gzipCompress(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return "".getBytes();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ((offset = in.read(buffer)) > 0) {
				gzip.write(buffer, 0, offset);
				gzip.flush();
			}
		} catch (IOException e) {
			AcsLogger.debug(TAG, "", e);
		} finally {
			try {
				in.close();
				if (gzip != null) {
					gzip.close();
				}
				out.close();
			} catch (IOException e) {
				AcsLogger.debug(TAG, "", e);
			}
		}
		// Read only after gzip.close() in the finally block, because closing writes the rest of
		// the compressed data and the gzip trailer.
		return out.toByteArray();
	}

	/**
	 * Null, empty or corrupt input returns null.
	 */
	public static byte[] gzipDecompress(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GZIPInputStream gzip = null;
		try {
			// The constructor reads the gzip header at once, so input that isn't gzip fails here
			// and the method gives null.
			gzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ((offset = gzip.read(buffer)) > 0) {
				out.write(buffer, 0, offset);
				out.flush();
			}
		} catch (IOException e) {
			AcsLogger.debug(TAG, "", e);
			// The finally block still closes all three streams before this null is returned.
			return null;
		} finally {
			try {
				in.close();
				if (gzip != null) {
					gzip.close();
				}
				out.close();
			} catch (IOException e) {
				AcsLogger.debug(TAG, "", e);
			}
		}
		return out.toByteArray();
	}

	/**
	 * StringTokenizer treats each character of sep as a delimiter and drops empty tokens: "a,,b"
	 * with "," gives [a, b]. Blank content or a blank separator gives null.
	 */
	public static List<String> tokenize(String content, String sep) {
		if ((isBlank(content)) || (isBlank(sep))) {
			return null;
		}
		List result = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(content, sep);
		while (tokens.hasMoreTokens()) {
			String value = tokens.nextToken();
			result.add(value);
		}
		return result;
	}

	/**
	 * Picks the contract-list endpoint by region: IN and ID have their own hosts, and other
	 * regions use the default host. When BooleanConstants.trueValue is false, the backup host is
	 * used. A null region makes the switch throw; the error is caught and logged here, and reqUrl
	 * stays empty.
	 */
	public static String getReqAdListHost(Context ctx) {
		String reqUrl = "";
		try {
			if (BooleanConstants.trueValue) {
				String region = RegionHelper.getRegion(ctx);
				switch (region) {
				case "IN":
					reqUrl = "https://in.ads-api.example/contract/contract-list?mn=listContract";
					break;

				case "ID":
					reqUrl = "https://id.ads-api.example/contract/contract-list?mn=listContract";
					break;

				default:
					reqUrl = "https://f.ads-api.example/contract/contract-list?mn=listContract";
				}
			} else {
				reqUrl = "https://ads-backup.example/contract/contract-list?mn=listContract";
			}
		} catch (Exception e) {
			AcsLogger.warn(TAG, "", e);
		}
		// Runs after the choice, so a device property can redirect whichever host was picked.
		reqUrl = atAdServerSetting(reqUrl);
		AcsLogger.debug(TAG, "getReqAdListHost=" + reqUrl);
		return reqUrl;
	}

	/**
	 * Blank text gives "" instead of a hash. getBytes uses the platform default charset.
	 */
	private static String md5HexOfString(String content) {
		if (!isBlank(content)) {
			return md5Hex(content.getBytes());
		}
		return "";
	}

	/**
	 * A URL whose last segment is pic.png gives matDir/<32 hex chars>.png.ad. The .ad ending is
	 * added even when the suffix is empty.
	 */
	public static String getCachePath(String matUrl) {
		if (!isBlank(matUrl)) {
			return StoragePaths.matDir + File.separator + md5HexOfString(matUrl) + getFileSuffix(matUrl) + ".ad";
		}
		return "";
	}

	/**
	 * Drops query and fragment, then takes the last dot in the final path segment, keeping the
	 * dot. .../img/a.b.jpg?x=1 gives .jpg. A final segment without a dot gives "".
	 */
	public static String getFileSuffix(String url) {
		String suffix = "";
		if (!isBlank(url)) {
			try {
				// Limit 2 keeps only the text before the first ? or #.
				String path = url.split("[?#]", 2)[0];
				String name = path.substring(path.lastIndexOf('/') + 1);
				int dot = name.lastIndexOf('.');
				suffix = dot < 0 ? "" : name.substring(dot);
				if (!isBlank(suffix)) {
					AcsLogger.debug(TAG, "suffix=" + suffix);
					return suffix;
				}
			} catch (Exception e) {
				AcsLogger.warn(TAG, "", e);
			}
		}
		return "";
	}

	/**
	 * Case-insensitive; a query string after the extension is ignored.
	 */
	public static boolean isGifFile(String url) {
		if ((!isBlank(url)) && (".gif".equalsIgnoreCase(getFileSuffix(url)))) {
			return true;
		}
		return false;
	}

	/**
	 * Values are read with getString, which turns numbers and booleans into text. Keys whose value
	 * is JSON null are left out entirely.
	 */
	public static Map<String, String> jsonToMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		Iterator<String> iterator = json.keys();
		if (iterator == null) {
			return null;
		}
		Map<String, String> map = new HashMap<>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (json.has(key) && (!json.isNull(key))) {
				try {
					String value = json.getString(key);
					map.put(key, value);
				} catch (JSONException e) {
					AcsLogger.warn(TAG, "", e);
				}
			}
		}
		return map;
	}

	/**
	 * Gives null for blank or malformed JSON. A valid object gives a map, which may be empty.
	 */
	public static Map<String, String> parseJsonToMap(String content) {
		if (!isBlank(content)) {
			try {
				JSONObject json = new JSONObject(content);
				return jsonToMap(json);
			} catch (JSONException e) {
				AcsLogger.warn(TAG, "", e);
			}
		}
		return null;
	}

	/**
	 * Reads the table's CREATE statement from sqlite_master and applies a plain substring test.
	 * Any occurrence of the name in that text counts, including inside another column's name. A
	 * missing table gives false.
	 */
	public static boolean isColumnInTable(SQLiteDatabase db, String tableName, String columnName) {
		if ((db != null) && (!isBlank(tableName)) && (!isBlank(columnName))) {
			String sql = "select sql from sqlite_master where type = 'table' and name = ?";
			Cursor cursor = null;
			String tableCreateSql = null;
			try {
				// The table name is bound as a parameter, not joined into the SQL text.
				cursor = db.rawQuery(sql, new String[] { tableName });
				if ((cursor != null) && (cursor.moveToFirst())) {
					tableCreateSql = cursor.getString(cursor.getColumnIndex("sql"));
				}
			} catch (Exception e) {
				AcsLogger.debug(TAG, "", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if ((tableCreateSql != null) && (tableCreateSql.contains(columnName)))
				return true;
		}
		return false;
	}

	/**
	 * Same suffix test as isGifFile, for .mp4.
	 */
	public static boolean isMp4File(String url) {
		if ((!isBlank(url)) && (".mp4".equalsIgnoreCase(getFileSuffix(url)))) {
			return true;
		}
		return false;
	}

	/**
	 * Checks in order: non-blank path, existing file, length, then MD5. A fileLength of -1 skips
	 * the length check, and a blank md5 accepts the file once the length passes. So (path, "", -1)
	 * passes for any existing file.
	 */
	public static boolean isFileValid(String filePath, String md5, long fileLength) {
		AcsLogger.debug(TAG,
				"isFileValid filePath=" + (filePath != null ? filePath : "null") + ",fileMd5="
						+ (md5 != null ? md5 : "null") + ",length=" + fileLength);
		if (isBlank(filePath)) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		if ((fileLength != -1L) && (fileLength != file.length())) {
			AcsLogger.debug(TAG,
					"isFileValid filePath=" + (filePath == null ? "null" : filePath)
							+ ",length !=file.length,invalid file,length=" + fileLength + ",file.length="
							+ file.length());
			return false;
		}
		AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null") + ",length=file.length.");

		if (isBlank(md5)) {
			AcsLogger.debug(TAG,
					"isFileValid filePath=" + (filePath == null ? "null" : filePath) + ",file md5 is null,valid file!!!");
			return true;
		}
		// equals compares exactly, and getFileMd5 produces lowercase hex, so an uppercase expected
		// hash never matches.
		if (md5.equals(getFileMd5(filePath))) {
			AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath == null ? "null" : filePath)
					+ ",md5=file.getMd5,valid file!!!");
			return true;
		}
		AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath == null ? "null" : filePath)
				+ ",md5!=file.getMd5,invalid file!!!");
		return false;
	}

	/**
	 * Same as isFileValid, but without the length check.
	 */
	public static boolean isFileValidWithMd5(String filePath, String md5) {
		AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath != null ? filePath : "null") + ",fileMd5="
				+ (md5 != null ? md5 : "null"));
		if (isBlank(filePath)) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}

		if (isBlank(md5)) {
			AcsLogger.debug(TAG,
					"isFileValid filePath=" + (filePath == null ? "null" : filePath) + ",file md5 is null,valid file!!!");
			return true;
		}
		if (md5.equals(getFileMd5(filePath))) {
			AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath == null ? "null" : filePath)
					+ ",md5=file.getMd5,valid file!!!");
			return true;
		}
		AcsLogger.debug(TAG, "isFileValid filePath=" + (filePath == null ? "null" : filePath)
				+ ",md5!=file.getMd5,invalid file!!!");
		return false;
	}

	/**
	 * Feeds the file through MD5 in 1 KB chunks, so large files aren't loaded whole. Gives null
	 * for a blank path or a missing file, and after a read error.
	 */
	public static String getFileMd5(String filePath) {
		if (isBlank(filePath)) {
			return null;
		}
		File targetFile = new File(filePath);
		String md5 = null;
		if (targetFile.exists()) {
			byte[] buffer = new byte[1024];
			FileInputStream in = null;
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");

				in = new FileInputStream(targetFile);
				int len = -1;
				while (-1 != (len = in.read(buffer))) {
					digest.update(buffer, 0, len);
				}
				md5 = bytesToHex(digest.digest());
			} catch (Exception e) {
				AcsLogger.warn(TAG, "", e);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					AcsLogger.warn(TAG, "", e);
				}
			}
			AcsLogger.debug(TAG, "file=" + targetFile.getName() + ", md5=" + md5);
		}
		return md5;
	}

	/**
	 * Same hex layout as md5Hex, but gives null for an empty array. append(0) adds the digit 0
	 * before values below 16.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		if ((bytes == null) || (bytes.length <= 0))
			return null;
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

	/**
	 * Unlike getCachePath, this adds no .ad ending and uses the tpFile directory.
	 */
	public static String getCacheFilePath(String sourceUrl) {
		if (!isBlank(sourceUrl)) {
			return StoragePaths.tpFile + File.separator + md5HexOfString(sourceUrl) + getFileSuffix(sourceUrl);
		}
		return "";
	}

	/**
	 * The hash alone, without the suffix, under the same directory as getCacheFilePath.
	 */
	public static String getCacheBasePath(String sourceUrl) {
		if (!isBlank(sourceUrl)) {
			return StoragePaths.tpFile + File.separator + md5HexOfString(sourceUrl);
		}
		return "";
	}

	/**
	 * Builds a new mutable map on each call, so callers can add headers without affecting other
	 * requests.
	 */
	public static Map<String, String> getDefaultHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept-Charset", "UTF-8");
		headers.put("Connection", "Keep-Alive");
		return headers;
	}

	/**
	 * The system property persist.sys.themespace.ads (for example http://127.0.0.1:8092), when set,
	 * takes the place of the ad server in url; the path stays.
	 */
	private static String atAdServerSetting(String url) {
		String server = SystemProperties.get("persist.sys.themespace.ads", "");
		return isBlank(server) ? url : server + url.substring(url.indexOf('/', "https://".length()));
	}

	/**
	 * Mirrors getReqAdListHost for the contract-rt-list endpoint. The same region choice and
	 * property override apply.
	 */
	public static String getReqAdOnlineHost(Context ctx) {
		String reqUrl = "";
		try {
			if (BooleanConstants.trueValue) {
				String region = RegionHelper.getRegion(ctx);
				switch (region) {
				case "IN":
					reqUrl = "https://in.ads-api.example/contract/contract-rt-list?mn=listContract";
					break;

				case "ID":
					reqUrl = "https://id.ads-api.example/contract/contract-rt-list?mn=listContract";
					break;

				default:
					reqUrl = "https://f.ads-api.example/contract/contract-rt-list?mn=listContract";
				}
			} else {
				reqUrl = "https://ads-backup.example/contract/contract-rt-list?mn=listContract";
			}
		} catch (Exception e) {
			AcsLogger.warn(TAG, "", e);
		}
		reqUrl = atAdServerSetting(reqUrl);
		AcsLogger.debug(TAG, "getReqAdOnlineHost=" + reqUrl);
		return reqUrl;
	}

	/**
	 * Defaults to true: a blank source or a missing filter lets the entity pass, and only a filter
	 * that returns false rejects it. Malformed JSON reaches the filter as a null map.
	 */
	public static boolean filterAdEntity(String compareSource, IAdEntityFilter iAdEntityFilter) {
		boolean result = true;
		if (!isBlank(compareSource)) {
			if (iAdEntityFilter != null) {
				AcsLogger.debug(TAG, "iAdEntityFilter!=null.");
				Map<String, String> compareMap = parseJsonToMap(compareSource);
				boolean filterResult = iAdEntityFilter.filter(compareMap);
				if (!filterResult) {
					AcsLogger.debug(TAG, "iAdEntityFilter filter false.");
					result = false;
				} else {
					AcsLogger.debug(TAG, "iAdEntityFilter filter true.");
				}
			} else {
				AcsLogger.debug(TAG, "iAdEntityFilter=null!!!");
			}
		}
		AcsLogger.debug(TAG, "filterAdEntity=" + result);
		return result;
	}

	/**
	 * Targets 23 and 24 are checked against an installed version range: 24 uses this app's own
	 * package, and 23 uses targetPkg. Other targets, and a null context, pass. Both bounds are
	 * inclusive, so with min 100 and max 200, version 150 passes and 201 fails.
	 */
	public static boolean isValidTargetUrl(Context ctx, String target, String targetPkg, int minAppVer, int maxAppVer) {
		boolean result = true;
		if ((ctx != null) && (!isBlank(target))) {
			if (("23".equals(target)) || ("24".equals(target))) {
				AcsLogger.debug(TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP");
				String target2Pkg;
				if ("24".equals(target)) {
					target2Pkg = getPackageName(ctx);
				} else {
					target2Pkg = targetPkg;
				}
				AcsLogger.debug(TAG, "target pkg name=" + (target2Pkg != null ? target2Pkg : "null"));
				if (isBlank(target2Pkg)) {
					result = false;
				} else {
					int installedAppVer = getAppVersionCode(ctx, target2Pkg);
					AcsLogger.debug(TAG,
							"minAppVer=" + minAppVer + ",appVer=" + installedAppVer + ",maxAppVer=" + maxAppVer);
					if ((minAppVer > installedAppVer) || (installedAppVer > maxAppVer)) {
						result = false;
					}
				}
			} else {
				AcsLogger.debug(TAG, "not TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP,valid target url.");
			}
		}
		AcsLogger.debug(TAG, "isValidTargetUrl=" + result);
		return result;
	}

	/**
	 * Needs an existing directory whose listing succeeds. An empty directory still counts, since
	 * only a null listing fails.
	 */
	public static boolean isValidTemplateFolder(String templateFolder) {
		boolean result = false;
		if (!isBlank(templateFolder)) {
			File folder = new File(templateFolder);
			try {
				if ((folder.exists()) && (folder.isDirectory())) {
					String[] files = folder.list();
					if (files != null) {
						result = true;
					}
				}
			} catch (Exception e) {
				AcsLogger.debug(TAG, "", e);
			}
		}
		AcsLogger.debug(TAG, "isValidTemplateFolder=" + result);
		return result;
	}

	/**
	 * Hands the check to FileUtils2.fileExists. Blank input gives false without a lookup.
	 */
	public static boolean isMatInfoExists(String storeUri) {
		boolean result = false;
		if (!isBlank(storeUri)) {
			AcsLogger.debug(TAG, "storeUri=" + storeUri);
			result = FileUtils2.fileExists(storeUri);
		}
		AcsLogger.debug(TAG, "isMatInfoExists=" + result);
		return result;
	}

	/**
	 * Same result as readStreamToBytes: reads to end of stream, leaves the stream open, and gives
	 * null on error.
	 */
	public static byte[] readStreamBytes(InputStream is) {
		if (is != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while (true) {
					int offset = -1;
					if (-1 == (offset = is.read(buffer)))
						break;
					bos.write(buffer, 0, offset);
				}
				return bos.toByteArray();
			} catch (Exception e) {
				AcsLogger.warn(TAG, "", e);
			}
		}
		return null;
	}

	/**
	 * Language code of the default locale. It is empty if the lookup throws.
	 */
	public static String getLanguage2() {
		String language = "";
		try {
			language = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			AcsLogger.warn(TAG, "", e);
		}
		AcsLogger.debug(TAG, "getLanguage=" + language);
		return language;
	}

	/**
	 * Country code of the default locale. It is empty if the lookup throws.
	 */
	public static String getCountry2() {
		String country = "";
		try {
			country = Locale.getDefault().getCountry();
		} catch (Exception e) {
			AcsLogger.warn(TAG, "", e);
		}
		AcsLogger.debug(TAG, "getCountry=" + country);
		return country;
	}
}
