/*
 * Process-wide entry point for the statement feature: a singleton holding a StatementContent that
 * forwards open, title, URL and click calls to it. It also records in shared preferences whether a
 * statement was shown, caching the answer in shownState. Call init before the forwarding methods,
 * because until then content is null and they return empty results or do nothing.
 * buildDeviceParams reads system properties through reflection to build the query appended to
 * statement URLs.
 */
package com.nearme.themespace.statement;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cdo.configx.domain.dto.ProtocolResult;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.Singleton;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

public final class StatementHelper {
    /**
     * Values for the jump-from extra. With BOOT_FROM, the web view screen may ask for network
     * permission before loading.
     */
    static final int NORMAL_FROM = 0;
    static final int BOOT_FROM = 1;
    public static final String TAG = "StatementHelper";
    public static final String INTENT_EXTRA_STATEMENT_TYPE = "statement_type";
    public static final String INTENT_EXTRA_JUMP_FROM = "jump_from";
    public static final int STATEMENT_USER_PROTOCOL = 1;
    public static final int STATEMENT_PRIVACY_PROTOCOL = 2;

    private static final Singleton<StatementHelper, Context> INSTANCE = new Singleton<StatementHelper, Context>() {
        @Override
        protected StatementHelper create(Context context) {
            return new StatementHelper();
        }
    };

    /**
     * Tri-state cache of the shown flag. It is volatile so that a value written by init or
     * markStatementShown is visible to other threads calling hasShownStatement.
     */
    private volatile int shownState = -1; // -1 for null, 0 for false, 1 for true;

    private StatementContent content = null;

    private StatementHelper() {

    }

    public static StatementHelper getInstance(Context context) {
        // Always uses the application context, whichever context the caller passes.
        return INSTANCE.getInstance(context.getApplicationContext());
    }

    private String getContentVersion() {
        if (content != null) {
            return content.getVersion();
        }
        return "";
    }

    /**
     * After the first call, later calls return early once both content and shownState are set. Any
     * non-empty stored version counts as shown, whether or not it equals the current content
     * version.
     */
    public synchronized void init(Context context) {
        if (shownState != -1 && content != null) {
            return;
        }
        content = new StatementContentImpl();

        String oldVer = PreferenceUtil.getSharedPreferencesCompat(context,
                "StatementHelper").getString("shown_ver", "");
        shownState = !TextUtils.isEmpty(oldVer) ? 1 : 0;

        TSpaceLog.logDebug(TAG, "initFromServerData shownVer=" + oldVer + ", curVer=" + getContentVersion() + ", shown=" + shownState);
    }

    /**
     * Reads the preference lazily when init has not run. Afterwards the cached state answers
     * without reading preferences.
     */
    public boolean hasShownStatement() {
        if (shownState == -1) {
            boolean result = !TextUtils.isEmpty(PreferenceUtil.getSharedPreferencesCompat(AppUtil.getAppContext(),
                    "StatementHelper").getString("shown_ver",""));
            shownState = result ? 1 : 0;
            return result;
        }
       return shownState == 1;
    }

    /**
     * Sets the cache before writing, so callers see shown at once, and apply writes
     * asynchronously. If content is still null, the stored version is empty, which
     * hasShownStatement later reads as not shown.
     */
    public void markStatementShown(Context context) {
        TSpaceLog.logDebug(TAG, "setHasShowStatement true");
        shownState = 1;
        String newVer = getContentVersion();
        PreferenceUtil.getSharedPreferencesCompat(context,
                "StatementHelper").edit().putString("shown_ver", newVer).apply();
    }

    public void open(Context context, int statementType, int jumpFrom) {
        if (content != null) {
            content.open(context, statementType, jumpFrom);
        }
    }

    public String getTitle(int statementType) {
        if (content != null) {
            return content.getTitle(statementType);
        }
        return "";
    }

    /**
     * Returns an empty string when content is not initialised, while StatementContentImpl returns
     * null for bad input.
     */
    public String getUrl(ProtocolResult response, int statementType) {
        if (content != null) {
            return content.getUrl(response, statementType);
        }

        return "";
    }

    /**
     * Builds a fixed-order key=value query string. Properties that cannot be read become empty
     * values, and a null locale falls back to en_US.
     */
    public static String buildDeviceParams() {
        String model = getSystemProperty("ro.product.name", "");
        String otaVersion = getSystemProperty("ro.build.version.ota", "");
        String romVersion = getSystemProperty("ro.build.display.id", "");
        String colorOSVersion = getSystemProperty("ro.build.version.opporom", "");
        String osVersion = getSystemProperty("ro.build.version.release", "");
        String operatorName = getSystemProperty("ro.oppo.operator", "");
        String regionMark = getSystemProperty("ro.oppo.regionmark", "");
        String uRegion = getSystemProperty("persist.sys.oppo.region", "");
        Locale locale = Locale.getDefault();
        String uLang = locale != null ? locale.toString() : "en_US";
        int c = AppUtil.getAppVersionCode(AppUtil.getAppContext());
        String packageName = AppUtil.getAppContext().getPackageName();
        String brand = ServerConfig.isRealme() ?  "realme" : "oppo" ;
        return "model=" + model
                + "&otaVersion=" + otaVersion
                + "&romVersion=" + romVersion
                + "&colorOSVersion=" + colorOSVersion
                + "&androidVersion=" + osVersion
                + "&operator=" + operatorName
                + "&trackRegion=" + regionMark
                + "&uRegion=" + uRegion
                + "&uLang=" + uLang
                + "&clientVersionCode=" + c
                + "&clientPackage=" + packageName
                + "&brand=" + brand;
    }

    /**
     * Calls SystemProperties.get(String, String) through reflection. Any failure, such as the
     * class being absent, is logged and defVal is returned.
     */
    private static String getSystemProperty(String propName, String defVal) {
        String value = defVal;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(cls, new Object[]{propName, defVal});
        } catch (Exception e) {
            TSpaceLog.logWarn(StatementHelper.TAG, "getProperty e=" + e.getMessage());
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Forwards to the content's id handling and is ignored before init.
     */
    public void onItemClick(int id, String remark, Map<String, String> map) {
        if (content != null) {
           content.onItemClick(id, remark, map);
        }
    }
}
