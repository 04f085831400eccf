/*
 * Holds a process-wide string map of remote settings, persisted in SharedPreferences as one
 * delimited string plus a last-update time. init must run first: it opens the preferences that
 * loading and saving depend on, fills the map from the stored copy, and stores the NetworkManager
 * used for fetches. refreshIfNeeded throttles checks and, when the data is stale, calls
 * requestUpdate to submit a ConfigFetchTask. That task's listener passes the result to
 * applyResult, which replaces the map and saves it. getIntConfig reads only the in-memory map.
 */
package com.nearme.network.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.configx.domain.model.ConfigResult;
import com.nearme.common.util.AppUtil;
import com.nearme.host.TaskListener;
import com.nearme.host.TaskManager;
import com.nearme.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfig {

    private static Map<String, String> configMap = new HashMap();

    /**
     * Set by requestUpdate and cleared by either listener callback, so a failed fetch does not
     * block later ones.
     */
    private static boolean updating = false;
    /**
     * Kept only in memory, so it is 0 after each process start and the first refreshIfNeeded
     * always passes the check gate.
     */
    private static long lastCheckTime = 0;
    /**
     * Loaded from and saved to preferences, so the 6-hour staleness window carries across
     * restarts.
     */
    private static long lastUpdateTime = 0;
    private static NetworkManager client;
    private static SharedPreferences prefs = null;
    static TaskListener<ConfigResult> updateListener = new TaskListener<ConfigResult>() {
        @Override
        public void onResult(int type, int id, int code, ConfigResult configResult) {
            Log.i("RemoteConfig", "RemoteConfig updateRemoteConfig succ");
            RemoteConfig.applyResult(configResult);
            RemoteConfig.updating = false;
        }

        @Override
        public void onError(int type, int id, int code, Object reason) {
            Log.i("RemoteConfig", "RemoteConfig updateRemoteConfig fail");
            RemoteConfig.updating = false;
        }
    };

    private static synchronized void applyResult(ConfigResult configResult) {
        // A null result or a non-zero code leaves both the in-memory map and the stored copy
        // untouched.
        if (configResult == null || configResult.getCode() != 0) {
            Log.i("RemoteConfig", "RemoteConfig updateRemoteConfig result error");
            return;
        }
        // Clearing first means keys missing from the new result are dropped; a code-0 result with
        // no entries wipes every key.
        configMap.clear();
        lastUpdateTime = System.currentTimeMillis();
        if (configResult.getResult() != null && !configResult.getResult().isEmpty()) {
            configMap.putAll(configResult.getResult());
        }
        // Serialization drops entries with an empty key or value, so such entries live in memory
        // only until the next restart.
        String serialized = toConfigString(configResult.getResult());
        prefs.edit().putLong("key_last_update_time", lastUpdateTime).apply();
        prefs.edit().putString("key_remote_config", serialized).apply();
        Log.i("RemoteConfig", "RemoteConfig updateRemoteConfig savedata: " + serialized);
    }

    // Stored format: "key##value" pairs joined by "&&"
    private static synchronized String toConfigString(Map<String, String> map) {
        String result = null;
        if (map != null) {
            if (!map.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // i counts only the pairs actually written, so the separator goes between
                        // kept pairs only: {a=1, b=} becomes "a##1". A map whose entries are all
                        // skipped yields an empty string rather than null.
                        if (i > 0) {
                            sb.append("&&");
                        }
                        i++;
                        sb.append(key);
                        sb.append("##");
                        sb.append(value);
                    }
                }
                result = sb.toString();
            }
        }
        return result;
    }

    private static synchronized Map<String, String> parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        // Example: "a##1&&b##2" gives {a=1, b=2}. A pair such as "k##v##w" splits into three parts
        // and is dropped, so values containing either separator do not survive a round trip.
        String[] pairs = config.split("&&");
        if (pairs != null && pairs.length > 0) {
            Map<String, String> result = new HashMap<>();
            for (String pair : pairs) {
                if (!TextUtils.isEmpty(pair)) {
                    String[] parts = pair.split("##");
                    if (parts != null && parts.length == 2) {
                        String key = parts[0];
                        String value = parts[1];
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            result.put(key, value);
                        }
                    }
                }
            }
            // Returns null rather than an empty map when no pair is usable.
            if (result.isEmpty()) {
                result = null;
            }
            return result;
        }
        return null;
    }

    public static synchronized void init(NetworkManager networkManager) {
        Log.i("RemoteConfig", "RemoteConfig init");
        // prefs must be set before loadLocalConfig runs and before any fetched result is applied,
        // since both read or write it.
        prefs = AppUtil.getAppContext().getSharedPreferences("net_remote_config", Context.MODE_PRIVATE);
        loadLocalConfig();
        client = networkManager;
    }

    private static synchronized void loadLocalConfig() {
        configMap.clear();
        lastUpdateTime = prefs.getLong("key_last_update_time", 0L);
        Map<String, String> storedConfig = parseConfig(prefs.getString("key_remote_config", null));
        if (storedConfig != null && !storedConfig.isEmpty()) {
            configMap.putAll(storedConfig);
        }
        if (configMap.isEmpty()) {
            Log.i("RemoteConfig", "RemoteConfig loadLocalConfig: empty");
            return;
        }
        for (Map.Entry<String, String> entry : configMap.entrySet()) {
            Log.i("RemoteConfig", "RemoteConfig loadLocalConfig: [" + entry.getKey() + "," + entry.getValue() + "]");
        }
    }

    public static synchronized int getIntConfig(String key) {
        String value = getConfigValue(key);
        // Missing, empty and non-numeric values all give 0, so 0 cannot be told apart from an
        // absent key.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable unused) {
            return 0;
        }
    }

    private static synchronized String getConfigValue(String key) {
        if (!configMap.containsKey(key)) {
            return null;
        }
        return configMap.get(key);
    }

    // Checks at most every 10 minutes and fetches only when the stored config is older than 6 hours.
    public static synchronized void refreshIfNeeded() {
        long now = System.currentTimeMillis();
        // If the clock has moved back so that lastCheckTime is not earlier than now, the gate is
        // skipped and the check proceeds.
        if (lastCheckTime > 0) {
            if (lastCheckTime < now) {
                long sinceLastCheck = now - lastCheckTime;
                if (sinceLastCheck < 600000) {
                    return;
                }
            }
        }
        // Recorded before the staleness test, so a check that finds fresh data still starts a new
        // 10-minute wait. Example: data updated 7 hours ago and last checked 11 minutes ago passes
        // both gates, so requestUpdate runs.
        lastCheckTime = now;
        if (lastUpdateTime > 0) {
            if (lastUpdateTime < now) {
                long sinceLastUpdate = now - lastUpdateTime;
                if (sinceLastUpdate < 21600000) {
                    return;
                }
            }
        }
        requestUpdate();
    }

    private static synchronized void requestUpdate() {
        // Only one fetch is in flight at a time; updateListener clears the flag when the task
        // reports back.
        if (updating) {
            return;
        }
        updating = true;
        Log.i("RemoteConfig", "RemoteConfig updateRemoteConfig");
        ConfigFetchTask configFetchTask = new ConfigFetchTask(client, updateListener);
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.submit(configFetchTask, TaskManager.getExecutorProvider().getExecutor());
    }
}
