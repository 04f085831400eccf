/*
 * Gathers device, network and ROM facts for the rest of the app and changes a few system component
 * settings. Most getters read a system property, a platform service or a reflected vendor method
 * once and keep the result in a public or private static field, so later calls skip the lookup.
 * The identifier getters instead keep the "-1" marker until a real value arrives and retry on
 * every call until then. Network helpers grade the active connection into the WIFI, NO_NET,
 * MOBILE_GOOD and MOBILE_BAD codes, and createHttpClient uses the mobile check to decide whether
 * to apply the system proxy.
 */
package com.nearme.themespace.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.SystemProperties;
import android.telephony.ColorOSTelephonyManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.download.LocalTaskManager;
import com.nearme.themespace.receiver.ThemeOppoReceiver;
import com.nearme.themespace.receiver.ThemeReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class SystemUtility {
	/**
	 * -1 means not yet read; getVersionCode replaces it with the package's versionCode and keeps
	 * it for later calls.
	 */
	public static int VERSION_CODE = -1;
	/**
	 * These three stay null until their getters fill them, after which the system property is not
	 * read again.
	 */
	public static String THEME_OS_VERSION = null;
	public static String PRODUCT_BRAND = null;
	public static String THEME_REGION = null;

	/**
	 * Null or "" makes getColorOS read the property again, so this cache is retried until the
	 * property has a value.
	 */
	public static String COLOR_OS_VERSION = null;

	/**
	 * Identifier caches start at "-1", which isImeiEmpty treats as missing, so their getters keep
	 * querying until a non-empty value is found.
	 */
	public static String mDeviceID = "-1";
	public static String mReflectImei = "-1";
	public static String mMeid = "-1";
	public static String mGeminiImei1 = "-1";
	public static String mGeminiImei2 = "-1";

	private static final String TAG = "SystemUtility";

	/**
	 * System feature names checked by getMobileRom; either one present marks the device as
	 * ROM_OPPO_NEW.
	 */
	public static final String ROM_INFO_OPPO_ROM = "oppo.sw.solution.rom";

	public static final String ROM_INFO_OPPO_MOBILE = "oppo.sw.solution.device";

	/**
	 * 1 表示新版本OPPO手机
	 */
	public final static int ROM_OPPO_NEW = 1;

	/**
	 * 0 表示需要升级成OPPO手机
	 */
	public final static int ROM_OPPO_OLD = 0;

	/**
	 * oppo 手机
	 */
	public final static String BRAND_OPPO = "OPPO";

	/**
	 * Property key read by getMobileBrand; getProductBrand reads the same key directly with its
	 * own fallback.
	 */
	public final static String BRAND_INFO_OPPO = "ro.product.brand";

	/**
	 * unknown 表示未知
	 */
	public final static String BRAND_UNKNOWN = "UNKNOWN";

	/**
	 * wifi 网络
	 */
	public static final int WIFI = 1;

	/**
	 * 无网络
	 */
	public static final int NO_NET = 0;

	/**
	 * 低速移动网络（低于UMTS）
	 */
	public static final int MOBILE_BAD = 4;

	/**
	 * 高速移动网络（UMTS及以上）
	 */
	public static final int MOBILE_GOOD = 3;

	/**
	 * APN names compared with NetworkInfo.getExtraInfo() by isChinaMobileWap and
	 * isMobileNotChinaUniocomWap.
	 */
	private static final String CHINAMOBILE_CMWAP = "cmwap";
	private static final String CHINAUNICOMWAP = "uniwap";
	private static final String CHINAUNICOM3GNET = "3gwap";

	/**
	 * 通过系统特性判断OPPO内核
	 *
	 * @param context
	 * @return 0 表示需要升级成OPPO手机, 1 表示新版本OPPO手机
	 */
	public static int getMobileRom(Context context) {
		// Starts at ROM_OPPO_OLD, so a thrown exception or a device lacking both features yields
		// 0.
		int rom = ROM_OPPO_OLD;
		try {
			boolean hasSystemRomFeature = context.getPackageManager().hasSystemFeature(ROM_INFO_OPPO_ROM);

			boolean hasSystemMobileFeature = context.getPackageManager().hasSystemFeature(ROM_INFO_OPPO_MOBILE);
			// Either feature alone is enough for ROM_OPPO_NEW; without them the result stays
			// ROM_OPPO_OLD whatever the brand is.
			if (hasSystemRomFeature || hasSystemMobileFeature) {
				rom = ROM_OPPO_NEW;
			} else if (SystemUtility.BRAND_OPPO.equals(getMobileBrand())) {
				// 没有新内核特性的OPPO手机，仍按旧版本处理
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rom;
	}

	/**
	 * 判断是否OPPO的新内核
	 *
	 * @param context
	 * @return
	 */
	public static boolean isOPPOROMNEW(Context context) {
		return (getMobileRom(context) == ROM_OPPO_NEW) ? true : false;
	}

	/**
	 * 获取手机牌子信息
	 *
	 * @return
	 */
	public static String getMobileBrand() {
		// Returns BRAND_UNKNOWN when the property is unset or empty, so the result can be compared
		// with equals without a null check.
		return SystemProperties.get(BRAND_INFO_OPPO, BRAND_UNKNOWN);
	}

	/**
	 * 检查当前网络是否可用
	 *
	 * @param activity
	 * @return true 表示可用, false 表示不可用
	 */
	public static boolean isNetWorking(Context activity) {
		// 获取ConnectivityManager对象对应的NetworkInfo对象
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// Scans every network, not only the active one, and returns true on the first whose
			// state is CONNECTED; a null manager or array gives false.
			NetworkInfo[] netWorkInfo = manager.getAllNetworkInfo();
			// 通过循环将网络信息逐个取出来
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 对非sdcard存储系统的机型，确认sdcard是否可用
	 *
	 * @return
	 */
	public static boolean isSdcardExist() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
		// false.
		return Environment.MEDIA_MOUNTED.equalsIgnoreCase(state);
	}

	public static void exitApplication(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Looks up the hidden forceStopPackage method by reflection and calls it with this
			// app's own package name; every failure, such as a missing method or a
			// SecurityException, is only printed, so the call can return without stopping
			// anything.
			Method method = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
			method.setAccessible(true);
			method.invoke(activityManager, context.getPackageName());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * colorOS的版本
	 */
	private static int mColorOSVersion = -1;

	/**
	 * -2 means not yet read; getSystemStatusBarInvertFlagValue stores -1 when the lookup fails, so
	 * a failed lookup is cached too.
	 */
	private static int mSystemStatusBarInvertFlag = -2;

	public static boolean isColorOSVersionAbove30(Context context) {
		int value = getColorOSVersion(context);
		// Needs both a reflected version of at least 6 and API 21 or higher; for example a value
		// of 6 on API 19 still gives false.
		if (value >= 6 && VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}
		return false;
	}

	public static int getColorOSVersion(Context context) {
		// A failed lookup stores 0, which passes this check, so reflection runs once; only a
		// negative reflected value would make it run again.
		if (mColorOSVersion >= 0) {
			return mColorOSVersion;
		}
		int version = 0;
		try {
			// Calls a static no-argument method on a vendor class by reflection; the result is
			// used only when it is an Integer.
			Method method = Class.forName("com.calvofen.os.ColorBuild").getMethod("getColorOSVERSION", null);
			Object object = method.invoke(null, null);
			if (object instanceof Integer) {
				version = (Integer) object;
			}
		} catch (Exception e) {
			Log.w(TAG, "getColorOSVersion  e = " + e);
		}
		mColorOSVersion = version;
		return version;
	}

	/**
	 * 禁用广播接收器
	 */
	public static void disableBroadCastReceiver(Context context, Class broadcastReceiver) {
		LogUtils.DMLogD(TAG, "disableBroadCastReceiver broadcastReceiver= " + broadcastReceiver.toString());
		// 禁用
		ComponentName cn = new ComponentName(context, broadcastReceiver);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the running process alive while the component state changes; the new
		// state persists until set again.
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * 启用广播接收器
	 */
	public static void enableBroadCastReceiver(Context context, Class broadcastReceiver) {
		LogUtils.DMLogD(TAG, "enableBroadCastReceiver broadcastReceiver= " + broadcastReceiver.toString());
		// 启用
		ComponentName cn = new ComponentName(context, broadcastReceiver);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * ColorOS 3.0及以上只保留ThemeOppoReceiver，否则禁用ThemeOppoReceiver
	 *
	 * @param context
	 */
	public static void disableRelatedBootBroadcastReceiver(Context context) {
		// On the flag-true path ThemeOppoReceiver is enabled and ThemeReceiver disabled; otherwise
		// ThemeOppoReceiver is disabled and ThemeReceiver is left as it is. Each step checks the
		// current state first so nothing is written when no change is needed.
		if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
			if (!isBroadcastReceiverEnable(context, ThemeOppoReceiver.class)) {
				enableBroadCastReceiver(context, ThemeOppoReceiver.class);
			}
			if (!isBroadcastReceiverDisable(context, ThemeReceiver.class)) {
				disableBroadCastReceiver(context, ThemeReceiver.class);
				// LocalTaskManager.unRegister runs only when this call actually disabled a
				// receiver, not when it was already disabled.
				LocalTaskManager.getInstance().unRegister(context);
			}
		} else if (!isBroadcastReceiverDisable(context, ThemeOppoReceiver.class)) {
			disableBroadCastReceiver(context, ThemeOppoReceiver.class);
			LocalTaskManager.getInstance().unRegister(context);
		}
	}

	/**
	 * 判断广播接收器是否已启用
	 *
	 * @param context
	 * @param broadcastReceiver
	 * @return
	 */
	public static boolean isBroadcastReceiverEnable(Context context, Class broadcastReceiver) {
		ComponentName cn = new ComponentName(context, broadcastReceiver);
		PackageManager pm = context.getPackageManager();
		int status = pm.getComponentEnabledSetting(cn);
		// Only the explicit ENABLED state counts; COMPONENT_ENABLED_STATE_DEFAULT, reported until
		// the state is first set, gives false, so this and isBroadcastReceiverDisable can both be
		// false for one receiver.
		boolean result = (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == status) ? true : false;
		LogUtils.DMLogD(TAG, "isBroadcastReceiverEnable broadcastReceiver= " + broadcastReceiver.toString() + " enable= " + result + " status= " + status);
		return result;
	}

	/**
	 * 判断广播接收器是否已禁用
	 *
	 * @param context
	 * @param broadcastReceiver
	 * @return
	 */
	public static boolean isBroadcastReceiverDisable(Context context, Class broadcastReceiver) {
		ComponentName cn = new ComponentName(context, broadcastReceiver);
		PackageManager pm = context.getPackageManager();
		int status = pm.getComponentEnabledSetting(cn);
		// Likewise only the explicit DISABLED state counts, so a receiver still in DEFAULT state
		// is reported as not disabled.
		boolean result = (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == status) ? true : false;
		LogUtils.DMLogD(TAG, "isBroadcastReceiverDisable broadcastReceiver= " + broadcastReceiver.toString() + " disable= " + result + " status= " + status);
		return result;
	}

	/**
	 * 转换网络状态
	 *
	 * @param context
	 * @return
	 */
	public static int getNetStatus(Context context) {
		// A null context, a missing service or no active network all map to NO_NET.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != manager) {
				NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
				if (activeNetInfo == null) {
					return NO_NET;
				} else {
					// Only TYPE_WIFI maps to WIFI; any other active type, mobile or not, goes
					// through the subtype grading below.
					if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						return WIFI;
					} else {
						// Any active network that is not Wi-Fi is graded by the TYPE_MOBILE entry,
						// or by the active network's own subtype when there is no such entry.
						NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						int subtype = (networkInfo != null) ? networkInfo.getSubtype() : activeNetInfo.getSubtype();
						// Grades by the numeric subtype against UMTS: EDGE (2) is below UMTS (3)
						// and gives MOBILE_BAD, UNKNOWN (0) also gives MOBILE_BAD, and LTE (13)
						// gives MOBILE_GOOD.
						if (subtype < TelephonyManager.NETWORK_TYPE_UMTS) {
							return MOBILE_BAD;
						} else {
							return MOBILE_GOOD;
						}
					}
				}
			} else {
				return NO_NET;
			}
		} else {
			return NO_NET;
		}
	}

	public static DefaultHttpClient createHttpClient(Context context, int timeOut, int sockTimeOut) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the http scheme on port 80 is registered with this connection manager.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		HttpParams params = new BasicHttpParams();
		// The system default proxy is applied only while the active network is mobile; on other
		// networks, or when the host is null, requests go direct.
		if (SystemUtility.isMobileActive(context)) {
			// APN接入点
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With Expect: 100-continue off, request bodies are sent without waiting for the server's
		// go-ahead.
		HttpProtocolParams.setUseExpectContinue(params, false);
		// timeOut limits connection setup and sockTimeOut limits each wait for data, both in
		// milliseconds, where 0 means no limit.
		HttpConnectionParams.setConnectionTimeout(params, timeOut);
		HttpConnectionParams.setSoTimeout(params, sockTimeOut);

		// ThreadSafeClientConnManager lets the returned client be shared by several threads.
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(connManager, params);
	}

	public static boolean isMobileActive(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// True only when the active network is TYPE_MOBILE; no active network gives false.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	public static boolean is3gOrWifiNet(Context context) {
		// The conditions reduce to the status being WIFI or MOBILE_GOOD; each getNetStatus call
		// reads the connectivity state afresh.
		if (getNetStatus(context) != NO_NET && getNetStatus(context) != MOBILE_BAD && (getNetStatus(context) == WIFI || getNetStatus(context) == MOBILE_GOOD)) {
			return true;
		}
		return false;
	}

	public static boolean isWifiNet(Context context) {
		if (getNetStatus(context) == WIFI) {
			return true;
		}
		return false;
	}

	public static String getThemeOsVersion(Context context) {
		if (THEME_OS_VERSION == null) {
			// An unset property comes back as "" and is stored as "0", so the cache never stays
			// null and the property is read only once.
			THEME_OS_VERSION = SystemProperties.get("ro.oppo.theme.version");
			if (THEME_OS_VERSION == null || THEME_OS_VERSION.equals("")) {
				THEME_OS_VERSION = "0";
			}
		}

		return THEME_OS_VERSION;
	}

	public static int getVersionCode(Context ctx) {
		// When the package lookup fails, VERSION_CODE stays -1 and the lookup is tried again on
		// the next call.
		if (VERSION_CODE == -1) {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				VERSION_CODE = packageInfo.versionCode;
			}
		}
		return VERSION_CODE;
	}

	public static String getThemeRegion(Context context) {
		if (THEME_REGION == null) {
			// Falls back to "CN" both through the property default and the empty check, so the
			// result is never empty.
			THEME_REGION = SystemProperties.get("persist.sys.oppo.region", "CN");
			if (THEME_REGION == null || THEME_REGION.equals("")) {
				THEME_REGION = "CN";
			}
		}

		return THEME_REGION;
	}

	public static String getProductBrand(Context context) {
		if (PRODUCT_BRAND == null) {
			PRODUCT_BRAND = SystemProperties.get("ro.product.brand");

			// A blank brand, including one of only spaces, becomes BRAND_OPPO, whereas
			// getMobileBrand returns BRAND_UNKNOWN for an unset property.
			if (PRODUCT_BRAND == null || PRODUCT_BRAND.trim().equals("")) {
				PRODUCT_BRAND = BRAND_OPPO;
			}
		}

		return PRODUCT_BRAND;
	}

	public static boolean isTraditionalLanguage() {
		Locale locale = Locale.getDefault();
		try {
			String language = locale.getLanguage().trim();
			String country = locale.getCountry().trim();
			// Only language zh with country TW counts; zh_HK and other locales give false.
			if (("zh".equalsIgnoreCase(language)) && "TW".equalsIgnoreCase(country)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 依次尝试反射IMEI、DeviceId、MEID、双卡IMEI
	 *
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// Tries the sources in a fixed order and stops at the first value isImeiEmpty accepts; if
		// all fail, the result is mGeminiImei2, which is "-1" unless set earlier.
		String imei = getReflectImei(context);
		if (isImeiEmpty(imei)) {
			imei = getDeviceId(context);
		}
		if (isImeiEmpty(imei)) {
			imei = getMeid(context);
		}
		if (isImeiEmpty(imei)) {
			imei = getGeminiImei1(context);
		}
		if (isImeiEmpty(imei)) {
			imei = getGeminiImei2(context);
		}
		return imei;
	}

	public static String getDeviceId(Context context) {
		// A cached real value returns at once; otherwise the platform is asked again, so a
		// SecurityException from a missing permission is logged and retried on each call.
		if (!isImeiEmpty(mDeviceID)) {
			return mDeviceID;
		}

		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIdTemp = tm.getDeviceId();

			// Null, "null", "" and "-1" are not cached, leaving mDeviceID at its previous value.
			if (!isImeiEmpty(deviceIdTemp)) {
				mDeviceID = deviceIdTemp;
			}
		} catch (Exception e) {
			Log.w(TAG, "getDeviceId --- Exception e = " + e);
		}

		return mDeviceID;
	}

	public static String getReflectImei(Context context) {
		if (!isImeiEmpty(mReflectImei)) {
			return mReflectImei;
		}

		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = "-1";

			// getDeclaredMethod finds only methods declared on the runtime class itself, not
			// inherited ones; a failed lookup throws and is logged, leaving the cache unchanged.
			Object object = tm.getClass().getDeclaredMethod("getImei").invoke(tm);
			if (object instanceof String) {
				imei = (String) object;
			}

			if (!isImeiEmpty(imei)) {
				mReflectImei = imei;
			}
		} catch (Exception e) {
			Log.w(TAG, "getImeiReflect --- Exception e = " + e);
		}

		return mReflectImei;
	}

	public static String getMeid(Context context) {
		if (!isImeiEmpty(mMeid)) {
			return mMeid;
		}
		// Below API 21 nothing is queried and the cached "-1" is returned.
		if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				ColorOSTelephonyManager colorOSTM = ColorOSTelephonyManager.getDefault(context);
				Method method = colorOSTM.getClass().getDeclaredMethod("colorGetMeid", new Class[] { int.class });

				String mimei0 = "-1";
				String mimei1 = "-1";
				// Both slot indexes 0 and 1 are queried before choosing; slot 0 wins when both are
				// non-empty, and slot 1 is used only when slot 0 is empty.
				Object object0 = method.invoke(colorOSTM, new Integer(0));
				Object object1 = method.invoke(colorOSTM, new Integer(1));
				if (object0 instanceof String) {
					mimei0 = (String) object0;
				}
				if (object1 instanceof String) {
					mimei1 = (String) object1;
				}
				if (!isImeiEmpty(mimei0)) {
					mMeid = mimei0;
				} else if (!isImeiEmpty(mimei1)) {
					mMeid = mimei1;
				}
			} catch (Exception e) {
				Log.w(TAG, "getMeid --- Exception e = " + e);
			}
		}

		return mMeid;
	}

	public static String getGeminiImei1(Context context) {
		if (isImeiEmpty(mGeminiImei1)) {
			// Either reflect helper fills both mGeminiImei1 and mGeminiImei2 in one pass, so after
			// a successful call getGeminiImei2 returns its cache without another lookup.
			if (DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
				getQcomImeiGeminiReflect(context);
			} else if (DeviceFeatures.getInstance().isMtkGeminiSupported(context)) {
				getMtkImeiGeminiReflect(context);
			}
		}
		return mGeminiImei1;
	}

	public static String getGeminiImei2(Context context) {
		if (isImeiEmpty(mGeminiImei2)) {
			if (DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
				getQcomImeiGeminiReflect(context);
			} else if (DeviceFeatures.getInstance().isMtkGeminiSupported(context)) {
				getMtkImeiGeminiReflect(context);
			}
		}
		return mGeminiImei2;
	}

	private static void getQcomImeiGeminiReflect(Context context) {
		// Repeats the caller's support check and also needs API 21 or higher; otherwise both slot
		// caches are left unchanged.
		if (DeviceFeatures.getInstance().isQualcommGeminiSupported(context) && VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				ColorOSTelephonyManager colorOSTM = ColorOSTelephonyManager.getDefault(context);
				Method method = colorOSTM.getClass().getDeclaredMethod("colorGetQcomImeiGemini", new Class[] { int.class });

				String mimei0 = "-1";
				String mimei1 = "-1";
				Object object0 = method.invoke(colorOSTM, new Integer(0));
				Object object1 = method.invoke(colorOSTM, new Integer(1));
				if (object0 instanceof String) {
					mimei0 = (String) object0;
				}
				if (object1 instanceof String) {
					mimei1 = (String) object1;
				}
				// Each slot is stored on its own, so a non-empty slot 1 is kept even when slot 0
				// came back empty.
				if (!isImeiEmpty(mimei0)) {
					mGeminiImei1 = mimei0;
				}
				if (!isImeiEmpty(mimei1)) {
					mGeminiImei2 = mimei1;
				}
			} catch (Exception e) {
				Log.w(TAG, "getQcomImeiGeminiReflect --- Exception e = " + e);
			}
		}
	}

	private static void getMtkImeiGeminiReflect(Context context) {
		// Same flow as getQcomImeiGeminiReflect, differing only in the support check and the
		// reflected method name.
		if (DeviceFeatures.getInstance().isMtkGeminiSupported(context) && VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				ColorOSTelephonyManager colorOSTM = ColorOSTelephonyManager.getDefault(context);
				Method method = colorOSTM.getClass().getDeclaredMethod("getSvlteImeiForMTK", new Class[] { int.class });

				String mimei0 = "-1";
				String mimei1 = "-1";
				Object object0 = method.invoke(colorOSTM, new Integer(0));
				Object object1 = method.invoke(colorOSTM, new Integer(1));
				if (object0 instanceof String) {
					mimei0 = (String) object0;
				}
				if (object1 instanceof String) {
					mimei1 = (String) object1;
				}
				if (!isImeiEmpty(mimei0)) {
					mGeminiImei1 = mimei0;
				}
				if (!isImeiEmpty(mimei1)) {
					mGeminiImei2 = mimei1;
				}
			} catch (Exception e) {
				Log.w(TAG, "getMtkImeiGeminiReflect --- Exception e = " + e);
			}
		}
	}

	public static String getColorOS(Context context) {
		// Unlike the other property caches, an empty value is re-read on every call until the
		// property is set.
		if (COLOR_OS_VERSION == null || COLOR_OS_VERSION.equals("")) {
			COLOR_OS_VERSION = SystemProperties.get("ro.build.version.opporom");
			if (COLOR_OS_VERSION == null || COLOR_OS_VERSION.equals("")) {
				COLOR_OS_VERSION = "";
			}
		}
		return COLOR_OS_VERSION;
	}

	public static String getModel() {
		// isEmpty also treats the literal string "null" as missing, giving "0".
		if (isEmpty(Build.MODEL))
			return "0";
		return Build.MODEL;
	}

	public static boolean isWifiWorking(Context activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// Same result as isWifiNet, but read straight from the active network instead of through
		// getNetStatus.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	private static boolean isImeiEmpty(String imei) {
		// The "-1" marker matches the starting values of the identifier caches, so an unset cache
		// counts as empty.
		return isEmpty(imei) || "-1".equals(imei);
	}

	private static boolean isEmpty(String str) {
		return str == null || "null".equals(str) || "".equals(str);
	}

	public static int getSystemStatusBarInvertFlagValue() {
		if (mSystemStatusBarInvertFlag > -2) {
			return mSystemStatusBarInvertFlag;
		}

		int flag = -1;
		try {
			Class<?> cls = Class.forName("com.calvofen.view.ColorStatusbarTintUtil");
			// Reads a public static field from a vendor class; the argument given to field.get is
			// ignored for static fields.
			Field field = cls.getField("SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT");
			Object object = field.get(cls);
			if (object instanceof Integer) {
				flag = (Integer) object;
			}
		} catch (Exception e) {
			Log.w(TAG, "getSystemStatusBarInvertFlagValue  e = " + e);
		}
		// Cached even when the lookup failed, so a missing class is not searched again and callers
		// get -1.
		mSystemStatusBarInvertFlag = flag;
		return flag;
	}

	public static boolean isChinaMobileWap(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			// Only an available, non-Wi-Fi active network is examined; its extra info carries the
			// APN name compared with CHINAMOBILE_CMWAP.
			if (netWorkInfo != null && netWorkInfo.isAvailable() && ConnectivityManager.TYPE_WIFI != netWorkInfo.getType()) {
				String type = netWorkInfo.getExtraInfo();
				if (CHINAMOBILE_CMWAP.equals(type)) {
					// True only on the cmwap APN over a slow subtype; for example GPRS gives true
					// and HSDPA gives false.
					boolean isConFast = isConnectionFast(netWorkInfo.getType(), netWorkInfo.getSubtype());
					if (!isConFast) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	private static boolean isConnectionFast(int type, int subType) {
		// This Wi-Fi branch is not reached from isChinaMobileWap, which excludes Wi-Fi before
		// calling.
		if (type == ConnectivityManager.TYPE_WIFI) {
			System.out.println("CONNECTED VIA WIFI");
			return true;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			// Subtypes not listed fall to default and count as slow, as does any type other than
			// Wi-Fi or mobile.
			switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return false; // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return false; // ~ 14-64 kbps
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return false; // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return true; // ~ 400-1000 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return true; // ~ 600-1400 kbps
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return false; // ~ 100 kbps
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return true; // ~ 2-14 Mbps
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return true; // ~ 700-1700 kbps
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return true; // ~ 1-23 Mbps
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return true; // ~ 400-7000 kbps
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return true; // ~ 1-2 Mbps
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return true; // ~ 5 Mbps
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return true; // ~ 10-20 Mbps
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return false; // ~25 kbps
				case TelephonyManager.NETWORK_TYPE_LTE:
					return true; // ~ 10+ Mbps
				// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				default:
					return false;
			}
		} else {
			return false;
		}
	}

	public static String getWapType(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			if (netWorkInfo != null && netWorkInfo.isAvailable() && ConnectivityManager.TYPE_WIFI != netWorkInfo.getType()) {
				// Returns the raw extra info, which can be null, for an available non-Wi-Fi
				// network, and "" otherwise, so callers should not assume a non-null result.
				return netWorkInfo.getExtraInfo();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	public static boolean isMobileNotChinaUniocomWap(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			if (netWorkInfo != null && netWorkInfo.isAvailable() && ConnectivityManager.TYPE_WIFI != netWorkInfo.getType()) {
				String type = netWorkInfo.getExtraInfo();
				// True for any available non-Wi-Fi network whose extra info is neither listed APN
				// name, a null extra info included; Wi-Fi or no active network gives false.
				if (!CHINAUNICOMWAP.equals(type) && !CHINAUNICOM3GNET.equals(type)) {
					return true;
				}
			}
		}
		return false;
	}

	public static int getSystemStatusBarHeight(Context context) {
		// Starts from 25 dp in pixels and replaces it with the platform status_bar_height
		// dimension when it exists; getIdentifier returns 0 when it does not.
		int statusBarHeight = Displaymanager.dpTpPx(25);
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public static void killProcess(Context applicationContext) {
		final String procName = applicationContext.getPackageName();
		try {
			Runtime runtime = Runtime.getRuntime();
			// Reads ps output line by line until one contains the package name; contains() also
			// matches process names that extend it, and the first such line is used.
			Process proc = runtime.exec("ps");
			BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line != null && line.contains(procName)) {
					break;
				}

			}

			br.close();
			// line is null only when the output ran out without a match, so nothing is killed.
			if (line == null) {
				return;
			}
			// ps输出的第二列为进程号
			StringTokenizer tok = new StringTokenizer(line);
			int index = 0;
			String id = "";
			while (tok.hasMoreTokens()) {
				index++;
				String str = tok.nextToken();
				if (index == 2) {
					id = str;
					break;
				}

			}

			// Sends signal 15 (SIGTERM) to that pid; an IOException from running ps or kill is
			// swallowed without a log.
			runtime.exec("kill -15 " + id);
		} catch (IOException e) {
		}
	}

}
