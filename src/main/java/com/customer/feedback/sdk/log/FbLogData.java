package com.customer.feedback.sdk.log;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the feedback log: when, how grave, what.
 */
public class FbLogData {
    private final long time;
    private final String level;
    private final String message;

    public FbLogData(String level, String message, long time) {
        this.level = level;
        this.message = message;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * the day of the line (yyyyMMdd), which names the file it goes to
     */
    public String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", time);
            json.put("l", level);
            json.put("m", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * the time of a line as toJsonString wrote it, -1 when it is not one
     */
    public static long timeOf(String line) {
        try {
            return new JSONObject(line).optLong("t", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
