/*
 * Groups static helpers for the bridge: reading a bundled HTML version number from app storage,
 * posting work to the main thread, and packing events into JSON for a JsHandler. sendEvent and
 * sendEventWithParams carry most bridge calls. They and the other callback helpers return an empty
 * string when their isSafeUrl argument is false, so callers can treat empty as no answer.
 */
package com.nearme.webplus.util;

import android.os.Handler;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.webplus.bridge.JsHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge相关工具集
 *
 */

public final class WebPlusUtils {

    public static int getHtmlVersion() {
        int version = 0;
        // Reads files/html/version under app storage; a missing file or any read or parse failure
        // leaves the version at 0.
        File versionFile = new File(AppUtil.getAppContext().getFilesDir(), "html/version");
        if (versionFile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(versionFile);
                version = readVersionFromStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return version;
    }

    private static int readVersionFromStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            byte[] buff = new byte[8];

            int readLen = 0;
            // One read of at most eight bytes is taken, so only that many characters are
            // considered, and each byte is cast straight to a char.
            readLen = inputStream.read(buff);
            for (int i = 0; i < readLen; i ++) {
                stringBuilder.append((char) buff[i]);
            }

            String versionVal = stringBuilder.toString();
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(versionVal);
            // Whitespace is stripped before parsing, so " 42\r\n" becomes "42" and gives 42;
            // anything non-numeric falls through to 0.
            versionVal = m.replaceAll("");

            return Integer.parseInt(versionVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static Handler mainHandler;

    public static void postToMainThread(Runnable runnable) {
        // The Handler bound to the main looper is created on first use and reused afterwards.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(runnable);
    }


    public static String callJsCallback(JsHandler jsCallback, JSONObject jsonObject,
            boolean isSafeUrl) {
        // Forwards only when a callback exists and the flag is true; otherwise returns an empty
        // string.
        if (jsCallback != null && isSafeUrl) {
            return jsCallback.handle(jsonObject);
        }
        return "";
    }
    public static String getDeviceInfo(Object device, boolean isSafeUrl) {

        if (!isSafeUrl) {
        	return "";
        }
        // The device string selects which identifier to return; unknown keys give an empty string.
        if ("get_imei".equals(device)) {
            return DeviceUtil.getIMEI(AppUtil.getAppContext());
        } else if ("get_phone_brand".equals(device)) {
            return DeviceUtil.getPhoneBrand();
        } else if ("get_open_id".equals(device)) {
            return DeviceUtil.getOpenId();
        } else {
            return "";
        }
    }
    /**
     * 发送事件
     * 
     * @param eventId 事件id
     * @return 事件执行后的返回结果
     */
    public static String sendEvent(JsHandler jsCallback, Object eventId, boolean isSafeUrl) {
        return sendEventWithParams(jsCallback, eventId, null, null, null, null, null, isSafeUrl);
    }

    /**
     * 发送事件
     * 
     * @param eventId 事件id
     * @return 事件执行后的返回结果
     */
    public static String sendEventWithParams(JsHandler jsCallback, Object eventId,
            Object target, Object name,
            Object url, Object id, Object json, boolean isSafeUrl) {

        if (!isSafeUrl) {
            return "";
        }

        try {
            // Only non-null arguments become fields, with eventId stored under "type". For example
            // sendEvent(cb, "account_islogin", true) sends {"type":"account_islogin"}.
            JSONObject jsonObject = new JSONObject();
            if (eventId != null) {
                jsonObject.put("type", eventId);
            }

            if (target != null) {
                jsonObject.put("target", target);
            }

            if (name != null) {
                jsonObject.put("name", name);
            }

            if (url != null) {
                jsonObject.put("url", url);
            }

            if (id != null) {
                jsonObject.put("id", id);
            }

            if (json != null) {
                jsonObject.put("json", json);
            }
            // If every argument was null the object is empty and no call is made. The result is
            // then an empty string, as it is after a false flag or a JSON failure.
            if (jsonObject.length() > 0) {
                return jsCallback.handle(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
