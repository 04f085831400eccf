/*
 * Wraps the JSON object a page sent as JsApi arguments and reads typed values with defaults. Both
 * constructors and parse always leave a non-null object, so no getter meets null. asObject exposes
 * that same object rather than a copy.
 */
package com.heytap.webview.extension.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of a JsApi call, as the page sent them in JSON.
 */
public class JsApiObject {

    private final JSONObject mObject;

    public JsApiObject() {
        this(new JSONObject());
    }

    public JsApiObject(JSONObject object) {
        // Null becomes an empty object, so every getter then returns its default.
        mObject = object == null ? new JSONObject() : object;
    }

    /**
     * Text that is no JSON object gives empty arguments.
     */
    public static JsApiObject parse(String json) {
        // For example, parse("[1]") and parse("oops") both end in empty arguments.
        try {
            return new JsApiObject(new JSONObject(json));
        } catch (JSONException e) {
            return new JsApiObject();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // An absent key and JSON null both give the default; optString alone would turn null into
        // the text "null".
        if (!mObject.has(key) || mObject.isNull(key)) {
            return defaultValue;
        }
        return mObject.optString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // Numbers stored as text convert too, so {"n":"7"} gives 7; anything that cannot convert
        // gives defaultValue.
        return mObject.optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mObject.optLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mObject.optBoolean(key, defaultValue);
    }

    public JSONObject asObject() {
        return mObject;
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
