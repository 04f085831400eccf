/*
 * Caches resource strings per locale and formats progress, byte sizes and transfer speeds for
 * display. Strings are kept in a map from locale text to a SparseArray of id to string, filled on
 * first use. Each formatter picks a unit by fixed thresholds and uses a DecimalFormat pattern for
 * that range.
 */
package com.nearme.common.util;

import android.content.Context;
import android.util.SparseArray;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public class StringResourceUtil {
	private static SparseArray<String> mStringMap;
	private static HashMap<String, SparseArray<String>> languageStringMap;
	
	/**
	 * 获取指定id对应的String值，按当前语言缓存
	 */
	public static String getString(Context context, int id) {
		Locale locale = AppUtil.getLocale();
		// The cache is keyed by the full locale, so regional variants of a language keep separate
		// entries. A null locale uses "".
		return getStringByLanguage(context, locale != null ? locale.toString() : "", id);
	}
	
	private static String getStringByLanguage(Context context, String lan, int id) {
		String string = null;
		if (null == languageStringMap) {
			languageStringMap = new HashMap<String, SparseArray<String>>();
		}
		// Each id is read from resources once per locale for the life of the process; an unknown
		// id throws from getString and caches nothing.
		mStringMap = languageStringMap.get(lan);
		if (null == mStringMap) {
			mStringMap = new SparseArray<String>();
			languageStringMap.put(lan, mStringMap);
		} 
			
		string = mStringMap.get(id, null);
		if (null == string) {
			string = context.getString(id);
			mStringMap.put(id, string);
		}
		return string;
	}
	
	/**
	 * 根据百分比数值(0～100)，格式化显示小数点后一位，形如" 50.0%"
	 * @param percent 百分比数值(0～100)
	 * @return 百分比字符串
	 */
	public static String getProgressText(float percent) {
		// One decimal place: 3.456 gives " 3.5%".
		DecimalFormat df = new DecimalFormat("###0.0");
		String percentForFormat = df.format(percent);
		return " " + percentForFormat + "%";
	}
	
	/**
	 * 根据数值返回单位为B，K，M[G]的数值
	 * @return 返回大小+单位的数值
	 */
	public static String getSizeString(long size) {
		String sizeString;
		// The first cut is decimal but the divisors are binary. So 1000 to 1023 bytes already show
		// as "1K", and 1500 bytes gives 1.46, shown as "1K".
		if (size < 1000) {
			return String.valueOf(size) + "B";
		}
	
		if (size < 1024000) {
			DecimalFormat df = new DecimalFormat("###0");
			String v_format = df.format(size / 1024.0f);
			sizeString = v_format + "K";
			return sizeString;
		}
	
		// Below 100 MiB megabytes get one decimal (1572864 gives "1.5M"), and below 1000 MiB none.
		// Below 10 GiB gigabytes get two decimals (5368709120 gives "5.00G"), below 100 GiB one,
		// and above that none.
		if (size < 104857600) {
			DecimalFormat df = new DecimalFormat("###0.0");
			String v_format = df.format(size / 1048576.0f);
			sizeString = v_format + "M";
			return sizeString;
		}
	
		if (size < 1048576000) {
			DecimalFormat df = new DecimalFormat("###0");
			String v_format = df.format(size / 1048576.0f);
			sizeString = v_format + "M";
			return sizeString;
		}
	
		if (size < 10737418240L) {
			DecimalFormat df = new DecimalFormat("###0.00");
			String v_format = df.format(size / 1073741824.0f);
			sizeString = v_format + "G";
			return sizeString;
		}

		if (size < 107374182400L) {
			DecimalFormat df = new DecimalFormat("###0.0");
			String v_format = df.format(size / 1073741824.0f);
			sizeString = v_format + "G";
			return sizeString;
		}

		DecimalFormat df = new DecimalFormat("#######0");
		String v_format = df.format(size / 1073741824.0f);
		sizeString = v_format + "G";

		return sizeString;
	}
    
    /**
     * 根据速度返回[G]/[M]/[K]/B/s形式的字符串
     */
    public static String getSpeedString(long size) {
		float s = size * 1.0f;
		String speedString;

		// Units are tried largest first: 1536 gives 1.5 K, shown as "2K/s" by half-even rounding,
		// and 1572864 gives "1.5M/s". Values under 1024, negatives included, stay in B/s.
		if (s / 1073741824.0f >= 1.0f) {
			DecimalFormat df = new DecimalFormat("######0.0");
			String format = df.format(s / 1073741824.0f);
			speedString = format + "G/s";
			return speedString;
		}

		if (s / 1048576.0f >= 1.0f) {
			DecimalFormat df = new DecimalFormat("######0.0");
			String format = df.format(s / 1048576.0f);
			speedString = format + "M/s";
			return speedString;
		}

		if (s / 1024.0f >= 1.0f) {
			DecimalFormat df = new DecimalFormat("######0");
			String format = df.format(s / 1024.0f);
			speedString = format + "K/s";
			return speedString;
		}

		DecimalFormat df = new DecimalFormat("######0");
		String format = df.format(s);
		speedString = format + "B/s";
		return speedString;
    }
}
