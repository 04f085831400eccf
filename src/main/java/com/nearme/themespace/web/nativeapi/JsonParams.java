/*
 * Reads the fields of a JavaScript bridge message, and every method accepts a null message. A null
 * message gives null or -1. A missing string key gives "", because optString falls back to an
 * empty string. Flag getters return a tri-state int so callers can tell "absent" apart from false.
 */
package com.nearme.themespace.web.nativeapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParams {

	public static String getType(JSONObject json) {
		return optString(json, "type");
	}

	public static String getId(JSONObject json) {
		return optString(json, "id");
	}

	public static String getName(JSONObject json) {
		return optString(json, "name");
	}

	public static String getUrl(JSONObject json) {
		return optString(json, "url");
	}

	public static Object getTarget(JSONObject json) {
		return optObject(json, "target");
	}

	/**
	 * "json" may hold either a nested object or a string containing JSON. A non-empty object is
	 * returned directly. Otherwise the string form is parsed, and text that fails to parse gives
	 * null.
	 */
	public static JSONObject getJsonObject(JSONObject json) {
		if (null != json) {
			JSONObject jsonObject = json.optJSONObject("json");
			if (null != jsonObject && jsonObject.length() > 0) {
				return jsonObject;
			}

			String jsonText = json.optString("json");
			if (!TextUtils.isEmpty(jsonText)) {
				try {
					jsonObject = new JSONObject(jsonText);
				} catch (JSONException e) {
					e.printStackTrace();
					jsonObject = null;
				}
				return jsonObject;
			}
		}

		return null;
	}

	/**
	 * Tri-state result: 1 for true, 0 for false, -1 when the key is absent. A value that is
	 * present is cast to Boolean.
	 */
	public static int getActionbarTranslucent(JSONObject json) {
		final Object value = optObject(json, "actionbarTranslucent");
		return null != value ? (((Boolean) value) ? 1 : 0) : -1;
	}

	public static int getActionbarInverse(JSONObject json) {
		final Object value = optObject(json, "actionbarInverse");
		return null != value ? (((Boolean) value) ? 1 : 0) : -1;
	}

	public static int getShowActionbar(JSONObject json) {
		final Object value = optObject(json, "showActionbar");
		return null != value ? (((Boolean) value) ? 1 : 0) : -1;
	}

	/**
	 * Any Number is accepted and turned into a float. -1 means absent.
	 */
	public static float getActionbarAlpha(JSONObject json) {
		final Object value = optObject(json, "actionbarAlpha");
		return null != value ? ((Number) value).floatValue() : -1;
	}

	public static String getNativeResName(JSONObject json) {
		final Object value = optObject(json, "nativeResName");
		return null != value ? (String) value : null;
	}

	public static int getUseH5Title(JSONObject json) {
		final Object value = optObject(json, "useH5Title");
		return null != value ? (((Boolean) value) ? 1 : 0) : -1;
	}

	/**
	 * Only "1", "2" and "3" are accepted. For example, "2" gives 2, while "4", "" or a missing key
	 * give -1.
	 */
	public static int getLoadingStyle(JSONObject json) {
		String style = optString(json, "loadingStyle");

		return !TextUtils.isEmpty(style) && ("1".equals(style) || "2".equals(style) || "3".equals(style)) ? Integer.parseInt(style) : -1;
	}

	private static String optString(JSONObject json, String name) {
		return null != json ? json.optString(name) : null;
	}

	private static Object optObject(JSONObject json, String name) {
		return null != json ? json.opt(name) : null;
	}

	/**
	 * -1 is returned only for a null object. A missing or non-numeric "id" gives optInt's default
	 * of 0.
	 */
	public static int getIntId(JSONObject paramsObject) {
		return null != paramsObject ? paramsObject.optInt("id") : -1;
	}

}
