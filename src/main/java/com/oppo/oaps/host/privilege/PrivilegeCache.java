/*
 * Loads a table of privilege entries from the bundled asset priv.txt. This happens once, in the
 * constructor, and is the only place entries are added. The asset text is Base64-decoded, parsed
 * as a JSON array, and each object becomes a PrivilegeEntry keyed by PrivilegeJson.buildKey. A
 * missing or unreadable asset, or an empty or invalid array, leaves the table empty. A JSON error
 * partway through keeps the entries parsed before it.
 */
package com.oppo.oaps.host.privilege;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.oppo.oaps.host.deeplink.base64.Base64Codec;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivilegeCache {

	private Map<String, PrivilegeEntry> cache = new ConcurrentHashMap<String, PrivilegeEntry>();

	public PrivilegeCache(Context context) {
		// priv.txt 为 Base64 编码的 JSON 数组
		String json = readAsset(context.getApplicationContext(), "priv.txt");

		// Base64Codec.decode skips bytes outside the Base64 alphabet, so line breaks in the asset
		// do no harm.
		String newJsonData = json == null ? null : new String(Base64Codec.decode(json.getBytes()));
		Map<String, PrivilegeEntry> maps = parseAndCache(newJsonData);

		if (maps != null && maps.size() > 0) {
			cache.putAll(maps);
		}
	}

	/**
	 * The lookup key must be the composite form from buildKey, such as "42_1" or "42_" plus the
	 * signature, not a bare app id.
	 */
	protected final PrivilegeEntry get(final String appId) {
		return cache.get(appId);
	}

	private static String readAsset(Context context, String fileName) {
		InputStream is = null;
		try {
			AssetManager am = context.getAssets();
			is = am.open(fileName);
			int length = is.available();
			byte[] buffer = new byte[length];
			length = is.read(buffer, 0, length);

			return new String(buffer);

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Map<String, PrivilegeEntry> parseAndCache(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONArray jsonArray;
		Map<String, PrivilegeEntry> maps = null;
		try {
			jsonArray = new JSONArray(json);
			if (jsonArray.length() <= 0) {
				return null;
			} else {
				maps = new HashMap<String, PrivilegeEntry>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject entryJson = jsonArray.getJSONObject(i);
				PrivilegeEntry info = PrivilegeJson.fromJson(entryJson);
				// Objects with an empty id are skipped. When two entries produce the same key, the
				// later one replaces the earlier.
				if (info != null && !TextUtils.isEmpty(info.getAppId())) {
					String key = PrivilegeJson.buildKey(info.getAppId(), info.getSignature(),
							info.getSignType());
					maps.put(key, info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return maps;
	}
}
