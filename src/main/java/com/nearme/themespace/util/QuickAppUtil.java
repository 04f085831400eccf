/*
 * Opens a quick app through the Instant router and sets up the upgrade manager it relies on.
 * launchQuickApp first calls initInstant, which does its setup once per process. It then builds a
 * request with an app id and key chosen by the running package name. The request also has a
 * callback that turns response codes into toasts and logs, and a from string that carries the page
 * id as its scene. getEngineVersion reports the installed engine's version code, or -1.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.heytap.upgrade.TokenProvider;
import com.heytap.upgrade.UpgradeManager2;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.instant.router.Instant;
import com.nearme.instant.router.callback.Callback;
import com.nearme.stat.network.OpenIdInterceptor;
import com.nearme.themespace.R;

import java.util.Iterator;
import java.util.Map;

/**
 * 打开快应用的工具类
 */
public final class QuickAppUtil {
    private static final String TAG = "InstantUtils";
    /**
     * Read and set only inside the synchronized initInstant.
     */
    private static boolean initialized = false;

    /**
     * 拉起快应用
     */
    public static void launchQuickApp(Context context, String url, Map<String, String> filterMap) {
        initInstant(context);
        // The callback and the relaunch after an engine update use the application context, not
        // the caller's.
        final Context appContext = context.getApplicationContext();
        final Instant.Builder builder = Instant.createBuilder(getAppId(appContext), getAppKey(appContext))
                .setRequestUrl(url)
                .setCallback(new Callback(){
                    @Override
                    public void onResponse(Callback.Response response) {
                        // Code 10 means the engine was updated, so the same url and filterMap are
                        // launched again. Codes 1, -4 and -8 are only logged, while -10 and -11
                        // also show a toast. Any other code is ignored.
                        switch (response.getCode()) {
                            case 10:
                                ToastUtil2.showToastResource(R.string.quick_app_engine_update_succeeded);
                                TSpaceLog.logDebug(TAG, "engine update succeeded");
                                launchQuickApp(appContext, url, filterMap); //引擎检查更新：更新成功，直接拉起引擎
                                break;
                            case 1:
                                TSpaceLog.logDebug(TAG, "jump quickApp succeeded");
                                break;
                            case -4:
                            case -8:
                                TSpaceLog.logDebug(TAG, "failed to jump quickApp because:" + response.getMsg());
                                break;
                            case -10:
                                ToastUtil2.showToastResource(R.string.quick_app_engine_update_failed);
                                TSpaceLog.logDebug(TAG, "failed to jump quickApp because:engine update failed");
                                break;
                            case -11:
                                ToastUtil2.showToastResource(R.string.quick_app_engine_update_cancled);
                                TSpaceLog.logDebug(TAG, "failed to jump quickApp because:engine update cancled");
                                break;
                            default:
                                break;
                        }
                    }
                });
        String pageId = "";
        // With no filterMap, or no page_id entry, the scene stays empty.
        if (filterMap != null && filterMap.get("page_id") != null) {
            pageId = filterMap.get("page_id");
        }
        String pageFrom = Instant.createFromBuilder().setScene(pageId).setTraceId("").build();
        // setFrom is called only when the built string is not empty.
        if (StringUtil.isNotEmpty(pageFrom)) {
            builder.setFrom(pageFrom);
        }
        builder.build().request(appContext);
    }

    /**
     * Two known package names each get their own key, and every other package falls back to the
     * third. Keep the branches in step with getAppId.
     */
    public static String getAppKey(Context context) {

        String pkgName = context.getApplicationContext().getPackageName();
        if ("com.heytap.themestore".equals(pkgName)) {
            return "APP_KEY_PLACEHOLDER_1";
        } else if ("com.nearme.themestore".equals(pkgName)) {
            return "APP_KEY_PLACEHOLDER_2";
        } else {
            return "APP_KEY_PLACEHOLDER_3";
        }
    }

    /**
     * Uses the same package-name branches as getAppKey, so the id and key stay paired.
     */
    public static String getAppId(Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        if ("com.heytap.themestore".equals(pkgName)) {
            return "APP_ID_PLACEHOLDER_1";
        } else if ("com.nearme.themestore".equals(pkgName)) {
            return "APP_ID_PLACEHOLDER_2";
        } else {
            return "APP_ID_PLACEHOLDER_3";
        }
    }

    /**
     * Looks up the engine package's versionCode. If the package is missing the lookup throws and
     * the exception is caught, so that case and a null PackageInfo both return -1.
     */
    public static int getEngineVersion(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            PackageInfo pkgInfo = appContext.getPackageManager().getPackageInfo("com.nearme.instant.platform", 0);
            if (pkgInfo != null) {
                TSpaceLog.logDebug(TAG, "quick app engine version :" + pkgInfo.versionCode);
                return pkgInfo.versionCode;
            }
        } catch (Exception e) {
            TSpaceLog.logDebug(TAG, "getInstantEngineVersion error");
        }
        return -1;
    }

    /**
     * synchronized keeps two first calls from both running the setup. initialized is set only at
     * the end, so a call that throws partway leaves it false and the next call tries again.
     */
    public synchronized static void initInstant(Context context) {
        if (initialized) return;

        Instant.setStatisticsProvider(new Instant.IStatisticsProvider() {
            @Override
            public void onStat(Map stat) {
                // Null maps and null entries are skipped, and entries are read as String pairs
                // from the raw map.
                if (stat != null) {
                    Iterator<Map.Entry<String, String>> iter = stat.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        if (entry != null) {
                            TSpaceLog.logDebug(TAG, entry.getKey() + ":" + entry.getValue());
                        }
                    }
                }
            }
        });
        final Context appContext = context.getApplicationContext();
        // The open id is seeded once here from the current duid and the DeviceUtil.getIMEI value.
        // The TokenProvider below fetches the open id again, synchronously, each time a token is
        // requested, and returns an empty string instead of null.
        String uuid = DeviceUtil.getIMEI(appContext, null);
        String token = OpenIdInterceptor.getDuid();
        UpgradeManager2.getInstance(context).setCallback(new TokenProvider() {
            @Override
            public String getToken() {
                OpenIdInterceptor.getOpenIdSync(appContext);
                String token = OpenIdInterceptor.getDuid();
                return token == null ? "" : token;
            }
        });
        UpgradeManager2.getInstance(context).setOpenId(token, uuid);

        // 初始化debug开关
        if (AppUtil.isDebuggable(context)) {
            UpgradeManager2.getInstance(context).setLogConfig(true, 0);
            Log.d(TAG, "initInstant: setDebugConfig:true,0");
        } else {
            UpgradeManager2.getInstance(context).setLogConfig(false, 0);
            Log.d(TAG, "initInstant: setDebugConfig:false,0");
        }

        initialized = true;
    }

}
