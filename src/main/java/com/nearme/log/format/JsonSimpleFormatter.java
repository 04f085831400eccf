/*
 * Builds the same JSON shape as JsonLogFormatter, with keys "m", "t", "l", "p" and "pid", directly
 * from a tag, message and level, without prefix or extras. A JSONException returns a "format
 * exception:" string instead of JSON.
 */
package com.nearme.log.format;

import android.os.Process;

import com.nearme.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSimpleFormatter implements TaggedFormatter {

    @Override
    public final String format(String tag, String msg, byte level) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("m", msg);
            obj.put("t", tag);
            // The level is stored as a JSON number, not text.
            obj.put("l", level);
            obj.put("p", AppUtil.myProcessName(AppUtil.getAppContext()));
            obj.put("pid", Process.myPid());
        } catch (JSONException e) {
            e.printStackTrace();
            return "format exception:" + e.toString();
        }
        return obj.toString();
    }
}
