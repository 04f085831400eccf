/*
 * Builds and sends the SDK's JSON posts and reads back the answers. url joins the server address
 * from EnvManager with a path and returns null when none is set, which makes every request or
 * upload return false. head stamps each post with app, device and open-id fields, most of them
 * read through PreferenceHandler. request applies config answers to StrategyManager. upload needs
 * StrategyManager's secret key and fetches it with a type 12 request first when it is missing.
 * code maps any unreadable answer to 0.
 */
package com.heytap.statistics.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.statistics.helper.EnvManager;
import com.heytap.statistics.http.OkHttpUtil;
import com.heytap.statistics.oid.OidModel;
import com.heytap.statistics.reflect.ReflectionCache;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.ApkInfoUtil;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SystemInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.zip.GZIPInputStream;

/**
 * The exchanges with the statistics server and the checks around them. Request types: 12 the
 * encryption key, 13 the data filters, 14 the global strategy, 15 registering an oid, 16 checking
 * one; uploads post the records of one data type. Every answer is JSON with a code (200: done).
 */
public final class NetworkPolicy {
    private static final String TAG = "NetworkPolicy";

    private NetworkPolicy() {
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Reads android.os.SystemProperties by reflection, with the class and method kept in
     * ReflectionCache. Any lookup or invoke exception is logged and answered with defValue, so
     * callers get a value instead of an exception.
     */
    public static String getSystemProperty(String key, String defValue) {
        try {
            Class<?> cls = ReflectionCache.build().forName("android.os.SystemProperties");
            Method get = ReflectionCache.build().getMethod(cls, "get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return defValue;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Null or empty input returns "" without opening a stream. Otherwise the data is inflated in 1
     * KiB chunks and decoded as UTF-8 at the end; read returns -1 at end of stream, which ends the
     * loop.
     */
    public static String unGzip(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return "";
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String url(Context context, String path) {
        String base = EnvManager.getInstance().getServerUrl(context);
        if (TextUtils.isEmpty(base)) {
            LogUtil.d(TAG, "no statistics server set, skip %s", path);
            return null;
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * type is the request type for config and oid exchanges, or the data type for uploads. The
     * ssoid falls back to "0" and the open ids to "" when none are stored.
     */
    private static JSONObject head(Context context, int type) throws JSONException {
        JSONObject head = new JSONObject();
        head.put("postTime", System.currentTimeMillis());
        head.put("type", type);
        head.put("appCode", ApkInfoUtil.getAppCode(context));
        head.put("appVersion", ApkInfoUtil.getVersionName(context));
        head.put("packageName", context.getPackageName());
        head.put("ssoid", PreferenceHandler.getSsoID(context));
        head.put("model", SystemInfoUtil.getModel());
        head.put("osVersion", Build.VERSION.RELEASE);
        head.put("ouid", PreferenceHandler.getString(context, "open_id_ouid", ""));
        head.put("vaid", PreferenceHandler.getString(context, "open_id_vaid", ""));
        head.put("oaid", PreferenceHandler.getString(context, "open_id_oaid", ""));
        return head;
    }

    /**
     * Returns 0 for empty text, non-JSON text, or JSON without an integer code, so callers can
     * compare with 200 directly.
     */
    private static int code(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0;
        }
        try {
            return new JSONObject(response).getInt("code");
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return 0;
        }
    }

    /** Sends a strategy or oid request; true when the server's answer was taken in. */
    public static boolean request(Context context, int type, int reason) {
        try {
            // Types 15 and 16 go to the oid endpoint and need an OidModel. The answer is handed to
            // handleOidResponse, which decides success, so its code is not checked here.
            if (type == 15 || type == 16) {
                OidModel oidModel = StrategyManager.getInstance(context).getOidModel();
                String url = url(context, "oid");
                if (oidModel == null || url == null) {
                    return false;
                }
                JSONObject body = new JSONObject();
                JSONObject head = head(context, type);
                head.put("reason", reason);
                head.put("imei", SystemInfoUtil.getImei(context));
                head.put("board", SystemInfoUtil.getBoard());
                head.put("oid", oidModel.oid);
                head.put("ts", oidModel.timestamp);
                body.put("head", head);
                String response = OkHttpUtil.doPost2(context, url, body.toString(), true, true, true);
                return !TextUtils.isEmpty(response) && oidModel.handleOidResponse(type, new JSONObject(response));
            }
            String url = url(context, "config");
            if (url == null) {
                return false;
            }
            JSONObject body = new JSONObject();
            body.put("head", head(context, type));
            String response = OkHttpUtil.doPost2(context, url, body.toString(), false, true, true);
            // Any answer other than 200, including no answer, leaves the stored strategy
            // unchanged.
            if (code(response) != 200) {
                return false;
            }
            JSONObject data = new JSONObject(response).getJSONObject("data");
            StrategyManager manager = StrategyManager.getInstance(context);
            switch (type) {
                case 12:
                    manager.updateKeyConfig(data);
                    break;
                case 13:
                    manager.updateDataConfigs(data);
                    break;
                case 14:
                    manager.updateGlobalConfig(data);
                    break;
                // An unknown type returns false even after a successful post, and no update time
                // is stamped.
                default:
                    return false;
            }
            // The key is per type, for example config_update_time14 for the global strategy. It is
            // written only after the data was applied.
            PreferenceHandler.putLong(context, "config_update_time" + type, System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    /**
     * Posts records of one data type (body: a JSON array of records), encrypted with the server's
     * key; a stale key (code 440) is fetched again once.
     */
    public static boolean upload(Context context, int dataType, String records) {
        String url = url(context, "upload?type=" + dataType);
        if (url == null) {
            return false;
        }
        StrategyManager manager = StrategyManager.getInstance(context);
        // With no stored secret key, a key request (type 12, reason -1) must succeed first, or
        // nothing is posted.
        if (TextUtils.isEmpty(manager.getSecretKey()) && !request(context, 12, -1)) {
            return false;
        }
        boolean retried = false;
        // The loop runs at most twice, because retried allows only one key refresh.
        while (true) {
            String body;
            try {
                // records goes in as raw text, so it must already be valid JSON array text. head
                // is rebuilt on each pass, which gives a retry a fresh postTime.
                body = "{\"head\":" + head(context, dataType).toString() + ",\"body\":" + records + "}";
            } catch (JSONException e) {
                LogUtil.e(TAG, e);
                return false;
            }
            String response = OkHttpUtil.doPost2(context, url, body, true, true, false);
            int code = code(response);
            // 1001 also counts as accepted, so the caller deletes those records.
            if (code == 200 || code == 1001) {
                return true;
            }
            // Trace: the first answer is 440 and the key refresh succeeds, so retried becomes true
            // and the post is sent again. A second 440 then falls through to false.
            if (code == 440 && !retried && request(context, 12, -1)) {
                retried = true;
                continue;
            }
            // Only a null response marks the network as blocked; an error code from a reachable
            // server does not.
            if (response == null) {
                manager.markNetBlocked();
            }
            return false;
        }
    }
}
