/*
 * Typed getters and setters over one private SharedPreferences file, com.nearme.mcs.common.prefs,
 * which holds persistent MCS state. Stored values are a reason code, a launch flag, the app
 * version code, a per-day ping budget, two network counters with their window start times, and a
 * debug-service switch. Writes use apply, so they reach memory at once and disk later. Only the
 * version code is guarded by a lock, and the ping getter may itself write when the date changes.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class McsPrefs {
	private static final String TAG = "n";
	private static final String PREFS_SUFFIX = ".prefs";
	
	private static final String PREFS_NAME = "com.nearme.mcs.common" + PREFS_SUFFIX;

	private static final String KEY_REASON = "reason";
	private static final String KEY_CTA_LAUNCH_FLAG = "ctaLaunchFlag";
	private static final String KEY_APP_VERSION_CODE = "appVersionCode";
	/**
	 * Returned by getAppVersionCode when no version has been stored.
	 */
	private static final int INVALID_VERSION = -1;
	
	private static final String KEY_PING_DATE = "pingDate";
	private static final String KEY_PING_TIMES = "pingTime";
	
	private static final String KEY_NET_INTERVAL_START_TIME = "netIntervalStartTime";
	private static final String KEY_NET_INTERVAL_TIMES = "netIntervalTimes";
	private static final String KEY_NET_MIN_START_TIME = "netMinStartTime";
	private static final String KEY_NET_MIN_TIMES = "netMinTimes";
	private static final String KEY_FLAG_DEBUG_SERVICE = "flagDebugService";
	
	/**
	 * Reason values; REASON_CODE_0 is also the default when none is stored.
	 */
	public static final int REASON_CODE_0 = 0;
	public static final int REASON_CODE_1 = 1;
	public static final int REASON_CODE_2 = 2;
	
	/**
	 * Lets version reads run in parallel while a write excludes them, within this process only.
	 */
	private static final ReentrantReadWriteLock VERSION_LOCK = new ReentrantReadWriteLock();

	private static final SharedPreferences getPrefs(Context context) {

		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static void setReason(Context context, int reason) {
		McsLogger.logDebug(TAG, "setReson:" + reason);
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putInt(KEY_REASON, reason);
			edit.apply();
		}
	}

	public static int getReason(Context context) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			return perfs.getInt(KEY_REASON, REASON_CODE_0);
		}
		return REASON_CODE_0;
	}	
	
	public static void enableCtaLaunchFlag(Context context) {
		McsLogger.logWarn(TAG, "switch on mcs packagename = " + context.getPackageName() + ": " + McsUtils.getSdkVersionString());
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putBoolean(KEY_CTA_LAUNCH_FLAG, true);
			edit.apply();
		}
	}
	
	/**
	 * Starts true so that, if the preferences are unavailable, only the register switch decides.
	 * Otherwise both the stored flag, which is false until enableCtaLaunchFlag runs, and
	 * McsSettings.isRegisterSwitchOn must be true.
	 */
	public static boolean isCtaLaunchFlag(Context context) {
		boolean isEnable = true;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			isEnable = perfs.getBoolean(KEY_CTA_LAUNCH_FLAG, false);
		}
		if(isEnable) {
			isEnable = McsSettings.isRegisterSwitchOn(context.getPackageName());
		}
		return isEnable;
	}	

	public static int getAppVersionCode(Context context) {
		int versionCode = INVALID_VERSION;
		try {
			VERSION_LOCK.readLock().lock();
			SharedPreferences sharedPref = getPrefs(context);
			if (sharedPref != null) {
				versionCode = sharedPref.getInt(KEY_APP_VERSION_CODE, INVALID_VERSION);
			}
		} finally {
			VERSION_LOCK.readLock().unlock();
		}
		return versionCode;
	}

	public static void setAppVersionCode(Context context, int version) {
		try {
			VERSION_LOCK.writeLock().lock();
			SharedPreferences sharedPref = getPrefs(context);
			if (sharedPref != null) {
				SharedPreferences.Editor edit = sharedPref.edit();
				edit.putInt(KEY_APP_VERSION_CODE, version);
				edit.apply();
			}
		} finally {
			VERSION_LOCK.writeLock().unlock();
		}
	}
	/**
	 * Returns the remaining ping count for today. If the stored date differs from
	 * McsUtils.getCurrentDateString, the count is reset to McsSettings.getPingMaxTimes and the
	 * date is restamped before reading. When nothing is stored, the date defaults to today and the
	 * count to the maximum.
	 */
	public static int getPingTime(Context context) {
		int times = McsSettings.getPingMaxTimes();
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			String oldDate = getPingDate(context);
			String currentDate = McsUtils.getCurrentDateString();
			if(oldDate.equals(currentDate)){
				times = perfs.getInt(KEY_PING_TIMES, McsSettings.getPingMaxTimes());
			}else{
				setPingTime(context, McsSettings.getPingMaxTimes());
				times = perfs.getInt(KEY_PING_TIMES, McsSettings.getPingMaxTimes());
			} 
			
		}
		return times;
	}
	
	public static void setPingTime(Context context,int pingTime) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putInt(KEY_PING_TIMES, pingTime);
			edit.apply();
			// Every count write also stamps today's date, so a count set today is not reset by
			// getPingTime until the date string changes.
			setPingDate(context,McsUtils.getCurrentDateString());
		}
	}
	
	private static String getPingDate(Context context) {
		String date = McsUtils.getCurrentDateString();
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			// Defaults to today, so an unset date never triggers a reset in getPingTime.
			date = perfs.getString(KEY_PING_DATE, McsUtils.getCurrentDateString());
		}
		return date;
	}
	
	private static void setPingDate(Context context,String date) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putString(KEY_PING_DATE, date);
			edit.apply();
		}
	}
	
	public static long getNetIntervalStartTime(Context context) {
		long time = 0;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			time = perfs.getLong(KEY_NET_INTERVAL_START_TIME, 0);
		}
		return time;
	}
	
	public static int getNetIntervalTimes(Context context) {
		int times = 0;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			times = perfs.getInt(KEY_NET_INTERVAL_TIMES, 0);
		}
		return times;
	}

	public static long getNetMinStartTime(Context context) {
		long time = 0;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			time = perfs.getLong(KEY_NET_MIN_START_TIME, 0);
		}
		return time;
	}
	
	public static int getNetMinTimes(Context context) {
		int times = 0;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			times = perfs.getInt(KEY_NET_MIN_TIMES, 0);
		}
		return times;
	}	
	
	/**
	 * Starts both counting windows at startTime and zeroes both counters in one apply, keeping the
	 * two pairs consistent.
	 */
	public static void resetNetInterval(Context context,long startTime) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putLong(KEY_NET_INTERVAL_START_TIME,startTime);
			edit.putInt(KEY_NET_INTERVAL_TIMES,0);
			edit.putLong(KEY_NET_MIN_START_TIME, startTime);
			edit.putInt(KEY_NET_MIN_TIMES, 0);
			edit.apply();
		}
	}
	
	/**
	 * Restarts only the min window and clears its counter; the interval window and its count are
	 * left as they are.
	 */
	public static void setNetMinStartTime(Context context,long time) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putLong(KEY_NET_MIN_START_TIME, time);
			edit.putInt(KEY_NET_MIN_TIMES, 0);
			edit.apply();
		}
	}
	
	public static void setNetIntervalTimes(Context context,int times) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putInt(KEY_NET_INTERVAL_TIMES, times);
			edit.apply();
		}
	}
	
	public static void setNetMinTimes(Context context,int times) {
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putInt(KEY_NET_MIN_TIMES, times);
			edit.apply();
		}
	}
	
	public static void setDebugService(Context context,boolean isDebugKey){
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			SharedPreferences.Editor edit = perfs.edit();
			edit.putBoolean(KEY_FLAG_DEBUG_SERVICE, isDebugKey);
			edit.apply();
		}
	}
	
	/**
	 * defaultValue applies only when the key was never written; HostUtils.isDebugMode passes true.
	 */
	public static boolean isDebugService(Context context, boolean defaultValue){
		boolean isDebugKey = false;
		SharedPreferences perfs = getPrefs(context);
		if (perfs != null) {
			isDebugKey = perfs.getBoolean(KEY_FLAG_DEBUG_SERVICE, defaultValue);
		}
		return isDebugKey;
	}

}
