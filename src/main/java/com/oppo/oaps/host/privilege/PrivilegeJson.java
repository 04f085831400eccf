/*
 * Maps PrivilegeEntry to and from a JSON object with the short keys id, sign, pkg, sec, pri and
 * stp. It also builds the composite key under which entries are cached and stored.
 */
package com.oppo.oaps.host.privilege;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivilegeJson {

	/**
	 * optString turns a missing key into an empty string, so an absent field reads as "".
	 */
	public static PrivilegeEntry fromJson(final JSONObject json) {
		if (json == null) {
			return null;
		}
		PrivilegeEntry privileges = new PrivilegeEntry();
		privileges.setAppId(json.optString("id"));
		privileges.setSignature(json.optString("sign"));
		privileges.setPkgName(json.optString("pkg"));
		privileges.setSecret(json.optString("sec"));
		privileges.setPrivileges(json.optString("pri"));
		privileges.setSignType(json.optString("stp"));
		return privileges;
	}

	public static JSONObject toJson(final PrivilegeEntry privileges) {
		if (privileges == null) {
			return null;
		}
		// Entries without an id yield no JSON, so PrivilegeStore.put keeps them only in memory.
		if (TextUtils.isEmpty(privileges.getAppId())) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("id", privileges.getAppId());
			json.put("sign", privileges.getSignature());
			json.put("pkg", privileges.getPkgName());
			json.put("sec", privileges.getSecret());
			json.put("pri", privileges.getPrivileges());
			json.put("stp", privileges.getSignType());
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With sign type "1" the signature is ignored, so id "7" gives "7_1". Any other type, null
	 * included, appends the signature, so "7" with "ab" gives "7_ab".
	 */
	public static String buildKey(final String appId, final String sign,
			final String signType) {
		if ("1".equals(signType)) {
			return appId + "_" + signType;
		} else {
			return appId + "_" + sign;
		}
	}
}
