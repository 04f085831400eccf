package com.heytap.statistics.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Which statistics server the SDK talks to: 0 release, 1 test, 2 gamma. The address of each is a
 * setting of the app, the manifest meta-data com.heytap.statistics.SERVER_URL (release),
 * ..._TEST and ..._GAMMA; without it nothing is sent. The system property persist.sys.themespace.stat
 * (for example http://127.0.0.1:8090), when set, takes the place of each.
 */
public final class EnvManager {
    public static final int ENV_RELEASE = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_GAMMA = 2;

    private static final String META_SERVER_URL = "com.heytap.statistics.SERVER_URL";

    private static volatile EnvManager instance;

    private volatile int env = ENV_RELEASE;

    private EnvManager() {
    }

    public static EnvManager getInstance() {
        if (instance == null) {
            synchronized (EnvManager.class) {
                if (instance == null) {
                    instance = new EnvManager();
                }
            }
        }
        return instance;
    }

    public void switchEnv(int env) {
        this.env = env;
    }

    public int getEnv() {
        return env;
    }

    /** The server address for the current environment, or null when the app sets none. */
    public String getServerUrl(Context context) {
        String setting = SystemProperties.get("persist.sys.themespace.stat", "");
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        String key = META_SERVER_URL;
        if (env == ENV_TEST) {
            key = META_SERVER_URL + "_TEST";
        } else if (env == ENV_GAMMA) {
            key = META_SERVER_URL + "_GAMMA";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString(key);
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            return null;
        }
    }
}
