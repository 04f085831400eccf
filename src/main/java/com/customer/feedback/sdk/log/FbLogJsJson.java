/*
 * Turns the page's upload request into a feedback id and a log time range, set once by fromJson
 * and then read through the getters.
 */
package com.customer.feedback.sdk.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the feedback page asks to upload: the feedback id and the time span of the log.
 */
public class FbLogJsJson {
    private String fid;
    private long logStartTime;
    private long logEndTime;

    public static FbLogJsJson fromJson(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        FbLogJsJson result = new FbLogJsJson();
        // A missing key gives "" for fid and 0 for each time; text that is not a JSON object
        // throws JSONException, and null returns null.
        result.fid = object.optString("fid");
        result.logStartTime = object.optLong("logStartTime");
        result.logEndTime = object.optLong("logEndTime");
        return result;
    }

    public String getFid() {
        return fid;
    }

    public long getLogStartTime() {
        return logStartTime;
    }

    public long getLogEndTime() {
        return logEndTime;
    }

    @Override
    public String toString() {
        return "FbLogJsJson{fid='" + fid + "', logStartTime=" + logStartTime + ", logEndTime=" + logEndTime + "}";
    }
}
