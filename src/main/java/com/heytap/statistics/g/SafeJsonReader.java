/*
 * Wraps a JSONObject that may be null so that absent or JSON-null keys yield defaults instead of
 * exceptions: 0 from getInt and null from the other getters. For keys that are present, getInt and
 * getJSONArray still throw on a wrong type, while getJSONObject and getString use the lenient opt
 * methods.
 */
package com.heytap.statistics.g;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonReader {

    public JSONObject json;

    public SafeJsonReader(JSONObject json) {
        this.json = json;
    }

    public static SafeJsonReader wrap(JSONObject json) {
        return new SafeJsonReader(json);
    }

    public int getInt(String key) throws JSONException {
        if (isMissing(key)) {
            return 0;
        }
        return json.getInt(key);
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        if (isMissing(key)) {
            return null;
        }
        return json.getJSONArray(key);
    }

    public JSONObject getJSONObject(String key) {
        if (isMissing(key)) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public String getString(String key) {
        if (isMissing(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * True when no object is wrapped, or when the key is absent or mapped to JSONObject.NULL.
     */
    public boolean isMissing(String key) {
        return json == null || json.isNull(key) || json.opt(key) == null;
    }

    @Override
    public String toString() {
        // Gives "null" when no object is wrapped.
        return String.valueOf(json);
    }
}
