/*
 * Holds a default primary color, a memoized String.hashCode lookup for color strings, and a
 * three-state setting enum.
 */
package com.nearme.themespace;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色字符串的hash缓存
 */
public final class ColorCodeCache {

	/**
	 * 默认主色
	 */
	public static final int primaryColor = Color.parseColor("#EA3447");

	/**
	 * 缓存的hash
	 */
	private static final Map<String, Integer> colorHashCache = new HashMap<String, Integer>();

	/**
	 * @Description: string.hash() 提供hash缓存机制
	 */
	public static int getColorHash(String colorStr) {
		// Cached values are never removed, so the map grows by one entry per distinct string; a
		// null string throws at hashCode.
		Integer colorHash = colorHashCache.get(colorStr);
		if (colorHash != null) {
			return colorHash;
		} else {
			colorHash = colorStr.hashCode();
			colorHashCache.put(colorStr, colorHash);
		}
		return colorHash;
	}

	/**
	 * 设置状态：未设置、设置中、已设置
	 */
	public enum SettingState {
		UN_SET, SETTING, SAVED;
	}

}
