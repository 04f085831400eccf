/*
 * Stores privilege entries in two levels: a concurrent in-memory map, backed by a
 * SharedPreferences file named after the package that holds each entry as a JSON string. put
 * writes to both levels. get reads memory first, and on a miss loads the entry from preferences
 * and caches it.
 */
package com.oppo.oaps.host.privilege;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.themespace.util.PreferenceUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivilegeStore {

	private Map<String, PrivilegeEntry> cache = null;
	private Context context = null;

	public PrivilegeStore(final Context context) {
		this.cache = new ConcurrentHashMap<String, PrivilegeEntry>();
		this.context = context.getApplicationContext();
	}

	private SharedPreferences getPrefs() {
		final String name = context.getPackageName() + "_oaps_prefs";
		return PreferenceUtil.getSharedPreferencesCompat(context, name);
	}

	public final void put(final String key, final PrivilegeEntry value) {
		if (TextUtils.isEmpty(key)){
			return;
		}
		// The entry goes into memory even when toJson returns null. It is then readable for this
		// process only and missing after a restart.
		this.cache.put(key, value);
		SharedPreferences sp = getPrefs();
		SharedPreferences.Editor editor = sp.edit();
		JSONObject jsonObject = PrivilegeJson.toJson(value);
		if (jsonObject != null) {
			editor.putString(key, jsonObject.toString());
			// commit writes synchronously, so put waits for the disk write.
			editor.commit();
		}
	}

	public final PrivilegeEntry get(final String key) {
		if (TextUtils.isEmpty(key)){
			return null;
		}
		PrivilegeEntry result = null;
		result = cache.get(key);
		if (result == null) {
			SharedPreferences sp = getPrefs();
			String jsonObject = sp.getString(key, null);
			if (!TextUtils.isEmpty(jsonObject)) {
				try {
					result = PrivilegeJson.fromJson(new JSONObject(jsonObject));
					if (result != null) {
						cache.put(key, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
