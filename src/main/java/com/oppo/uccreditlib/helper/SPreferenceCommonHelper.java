/*
 * Persists credit-center data in the app's default SharedPreferences: cached JSON for the sign-in
 * guide, per-phone daily sign-in info and credit details, and daily sets of phones that signed in
 * or saw the credits-clear reminder. Daily keys append Utilities.getFormatDate output to a prefix.
 * Each clear method walks all stored keys and removes those under its prefix except the one key it
 * keeps. Readers parse cached JSON through the protocol result classes and return null when
 * nothing is stored.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.oppo.uccreditlib.parser.CreditsCenterProtocol;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SPreferenceCommonHelper {

    public static SharedPreferences getSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * 签到引导
     */
    public static final String KEY_MEMORY_SIGN_INGO_GUIDE = "key_memory_sign_ingo_guide";
    /**
     * 签到信息
     */
    public static final String KEY_MEMORY_SIGN_INGO_PREFIX = "key_memory_sign_ingo_prefix_";


    /**
     * Keeps only the latest guide JSON under one fixed key shared by all users and days; each call
     * overwrites the previous value.
     */
    private static void saveSignGuide(Context context, String signjson) {
        setString(context, SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_GUIDE, signjson);
    }


	/**
     * 获取签到引导
     *
	 * @param context
	 * @return
	 */
    public static GetSignInfoProtocol.GetSignInfoResult getOldSignGuide(Context context) {
		GetSignInfoProtocol.GetSignInfoResult result = null;
        String signGuideJson = getString(context, SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_GUIDE);// 获取保存的旧签到引导
        // Returns null when nothing was saved or the stored string is empty; otherwise the
        // fromJson result is returned as is.
        if (!TextUtils.isEmpty(signGuideJson)) {
            result = GetSignInfoProtocol.GetSignInfoResult.fromJson(signGuideJson);
        }
		return result;
	}

    public static void setSignInfoResult(Context context, String signjson, String phone, long time) {
        // The per-user key is the prefix, then the phone, then the date formatted from time, so
        // one phone gets a separate entry per day; the guide copy is saved regardless of user.
        String userSignInfoKey = SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_PREFIX + phone + Utilities.getFormatDate(time);
        saveSignGuide(context, signjson);
		// Only the first save for this phone and day purges that phone's other-day entries; the
		// purge keeps the key built from the same time, and the write below then fills it.
		if (TextUtils.isEmpty(getString(context, userSignInfoKey))) {
            clearOldSignInfo(context, phone, time);
        }
        setString(context, userSignInfoKey, signjson);
    }


	/**
     * 获取签到信息
     *
	 * @param context
	 * @return
	 */
    public static GetSignInfoProtocol.GetSignInfoResult getSignInfoResult(Context context, String phone) {
		GetSignInfoProtocol.GetSignInfoResult result = null;
        // The date comes from the no-argument getFormatDate rather than a passed time, so an entry
        // is found only when setSignInfoResult got a time that formats to the same string.
        String userSignInfoKey = SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_PREFIX + phone + Utilities.getFormatDate();// 根据用户取出对应的签到信息
        String signInfoJson = getString(context, userSignInfoKey);
        if (!TextUtils.isEmpty(signInfoJson)) {
            result = GetSignInfoProtocol.GetSignInfoResult.fromJson(signInfoJson);
        }

		return result;
	}


	/**
	 * 本地化 --- 清除过期的各个用户签到状态(当天以外所有set)
	 *
	 * @param context
	 * @param phone
     * @param curTime
     */
    public static final void clearOldSignInfo(Context context, String phone, long curTime) {
        // Without a date this acts as a prefix matching every day's key for the phone, while
        // lastSignInfoKey is the single key kept.
        String userSignInfoKey = SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_PREFIX + phone;// 不含时间
        String lastSignInfoKey = SPreferenceCommonHelper.KEY_MEMORY_SIGN_INGO_PREFIX + phone + Utilities.getFormatDate(curTime);// 随时间改变的key
        SharedPreferences sp = getSharedPreference(context);
        // Removals are queued on one editor while iterating the getAll map and applied together
        // after the loop; apply writes asynchronously, unlike the commit used by the setters.
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> allmap = sp.getAll();
        if (null != allmap) {
            Set<String> skeyset = allmap.keySet();
            for (String key : skeyset) {
                if (!TextUtils.isEmpty(key) && key.startsWith(userSignInfoKey)) {
                    if (!lastSignInfoKey.equalsIgnoreCase(key)) {
                        editor.remove(key);
                    }
                }
            }
            editor.apply();
        }
    }

    /**
     * Keys are this prefix plus a formatted date; each holds the set of phones already shown the
     * credits-clear reminder that day.
     */
    private static final String KEY_CREDITS_CLEAR_NOTIFY_PREFIX = "key_credits_clear_notify_";


    /**
     * 本地化 --- 清除过期的积分清零提醒标记(当天以外所有set)
     *
     * @param context
     */
    public static final void clearCreditClearNotifySet(Context context) {

        // Keeps only the set for the no-argument getFormatDate date and removes every other day's
        // reminder set.
        String lastCreditsClearSetKey = KEY_CREDITS_CLEAR_NOTIFY_PREFIX + Utilities.getFormatDate();

        SharedPreferences sp = getSharedPreference(context);
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> allmap = sp.getAll();
        if (null != allmap) {
            Set<String> skeyset = allmap.keySet();
            for (String key : skeyset) {
                if (!TextUtils.isEmpty(key) && key.startsWith(KEY_CREDITS_CLEAR_NOTIFY_PREFIX)) {
                    if (!lastCreditsClearSetKey.equalsIgnoreCase(key)) {
                        editor.remove(key);
                    }
                }
            }
            editor.apply();
        }
    }


    public static final boolean hasShowClearNodifiedAlready(Context context, String userphone) {
        String lastCreditsClearSetKey = KEY_CREDITS_CLEAR_NOTIFY_PREFIX + Utilities.getFormatDate();

        Set<String> set = getStringSet(context, lastCreditsClearSetKey, null);

        // A missing set for the day means no phone was marked, so the result is false.
        if (null != set && set.contains(userphone)) {
            return true;
        }
        return false;
    }


    public static final void markCreditsClearNotifyFlag(Context context, String userphone) {

        String lastCreditsClearSetKey = KEY_CREDITS_CLEAR_NOTIFY_PREFIX + Utilities.getFormatDate();

        // The stored set is copied into a new set before adding, since Android's getStringSet
        // contract forbids modifying the returned instance; re-adding a known phone still rewrites
        // the set.
        Set<String> set = getStringSet(context, lastCreditsClearSetKey, null);

        Set<String> userSet = Utilities.newHashSet();
        if (null != set) {// 已有记录
            userSet.addAll(set);
        }

        userSet.add(userphone);

        setStringSet(context, lastCreditsClearSetKey, userSet);

    }

    /**
     * Keys are this prefix plus a formatted date; each holds the phones recorded as signed in that
     * day.
     */
    public static final String KEY_CUR_CREDIT_STATUS_PREFIX = "key_credit_status_prefix_";


    /**
     * 本地化 --- 清除过期的签到状态(当天以外所有set)
     *
     * @param context
     * @param curCreditStatusKey
     */
    public static final void clearOldDateUserSignedStatusSet(Context context, String curCreditStatusKey) {
        // curCreditStatusKey must be the full prefix-plus-date key to keep; every other key under
        // the prefix that does not equal it, ignoring case, is removed.
        SharedPreferences sp = getSharedPreference(context);
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> allmap = sp.getAll();
        if (null != allmap) {
            Set<String> skeyset = allmap.keySet();
            for (String key : skeyset) {
                if (!TextUtils.isEmpty(key) && key.startsWith(KEY_CUR_CREDIT_STATUS_PREFIX)) {
                    if (!curCreditStatusKey.equalsIgnoreCase(key)) {
                        editor.remove(key);
                    }
                }
            }
            editor.apply();
        }
    }

    /**
     * 每日签到 -- 记录今日登录用户
     *
     * @param context
     */
    public static final void setCurDateUserSignedStatus(Context context, Long milis, String userphone) {
        // milis must not be null, since it is unboxed when the key is built below.
        if (TextUtils.isEmpty(userphone) || null == context) {
            return;
        }

        // The day comes from milis, while hasUserSignedToday uses the no-argument getFormatDate,
        // so the two agree only when both format to the same date string.
        String today = KEY_CUR_CREDIT_STATUS_PREFIX + Utilities.getFormatDate(milis.longValue());

        LogUtil.i("format date : " + today);

        Set<String> set = getStringSet(context, today, null);

        Set<String> userSet = Utilities.newHashSet();
        // No set for this day means this is the day's first record, so other days' sets are purged
        // first; the purge keeps today's key.
        if (null == set) {
            clearOldDateUserSignedStatusSet(context, today);
        } else {// 已有记录
            userSet.addAll(set);
        }

        // The check reads the set under milis's day. The set is written only when the
        // phone is not already in that set.
        if (!userSet.contains(userphone)) {
            userSet.add(userphone);
            setStringSet(context, today, userSet);
        }

    }

    /**
     * 获取今日签到是否已保存了
     *
     * @param context
     */
    public static final boolean hasUserSignedToday(Context context, String userphone) {

        // An absent set for this date, or a phone not in it, gives false.
        String today = KEY_CUR_CREDIT_STATUS_PREFIX + Utilities.getFormatDate();

        Set<String> set = getStringSet(context, today, null);

        if (null != set && set.contains(userphone)) {
            return true;
        }

        return false;
    }


    /**
     * 积分明细
     */
    private static final String KEY_CREDITS_DETAIL_RESULT = "key_credits_detail_result";
    /**
     * 服务器日期
     */
    public static final String KEY_SERVER_DATE = "key_server_date";


    /**
     * Stores the raw credits JSON under one fixed key, replacing any earlier value;
     * getCreditsDetailResult parses it back.
     */
    public static void setKeyCreditsDetailResult(Context context, String creditsjson) {
        setString(context, SPreferenceCommonHelper.KEY_CREDITS_DETAIL_RESULT, creditsjson);
    }

	/**
     * 获取积分明细
     *
	 * @param context
	 * @return
	 */
    public static CreditsCenterProtocol.CreditsCenterResult getCreditsDetailResult(Context context) {
		CreditsCenterProtocol.CreditsCenterResult result = null;
        String creditsDetailJson = getString(context, SPreferenceCommonHelper.KEY_CREDITS_DETAIL_RESULT);
        if (!TextUtils.isEmpty(creditsDetailJson)) {
            result = CreditsCenterProtocol.CreditsCenterResult.fromJson(creditsDetailJson);
        }
		return result;
	}

    public static void setBoolean(Context context, String key, boolean value) {
        // The setters use commit, which writes synchronously on the calling thread; its boolean
        // result is dropped.
        getSharedPreference(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Absent keys read as false here, 0 for the int and long getters, and null for getString.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreference(context).getBoolean(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSharedPreference(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreference(context).getInt(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getSharedPreference(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreference(context).getLong(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSharedPreference(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreference(context).getString(key, defValue);
    }

    public static void setStringSet(Context context, String key, Set<String> values) {
        getSharedPreference(context).edit().putStringSet(key, values).commit();
    }

    public static HashSet<String> getStringSet(Context context, String key, Set<String> values) {
        // values is returned when the key is absent, so passing null makes absence show as null;
        // the result is cast to HashSet, and callers here only read or copy it.
        return (HashSet<String>) getSharedPreference(context).getStringSet(key, values);
    }
}
