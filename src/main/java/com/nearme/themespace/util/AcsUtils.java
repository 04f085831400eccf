/*
 * Sets up one of two ad SDK stacks at start-up and reports ad impressions and clicks through
 * whichever stack AdSdkSelector picks. initAcs must run first: it picks the overseas
 * AdLoaderManager path or the domestic ACSManager plus STManager path, and the stat methods assume
 * those managers are ready. Each stat method fills a map with base fields from the ACS config or
 * splash params, then adds per-event fields and sends it to STManager. Click handling tries a deep
 * link, then the target URL, and finally fires monitor URLs whose macros fillMacros and
 * replaceMacros fill in with timestamp, network, carrier and click details.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.framework.common.InstantUtils;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ThemeActivity;
import com.nearme.themespace.ad.AdData2;
import com.oppo.acs.st.STManager;
import com.ixtavio.overseas.ad.api.AdLoaderManager;
import com.ixtavio.overseas.ad.api.splash.SplashAdLoader;
import com.ixtavio.overseas.ad.api.splash.params.SplashParams;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.ACSManager;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Initializes the ad SDKs and reports ad exposure and click stats. Each stat method has one
 * overload for the com.oppo.acs entities and one for the com.ixtavio.acs entities, and both send
 * their map through STManager.
 */
public final class AcsUtils {

    /**
     * Passed unchanged as the app id to AdLoaderManager.init on the overseas path.
     */
    public static String adAppId = "YOUR_AD_APP_ID";

    /**
     * Volatile so that the double-checked locking in getAcsConfig never lets another thread see a
     * half-built config.
     */
    private static volatile ACSConfig acsConfig;

    /**
     * Set before any SDK init call, so initAcs runs its body at most once per process, even if a
     * later step throws.
     */
    private static boolean initialized;

    /**
     * Rises only when the web view inflation fails, so a success event reports how many failures
     * came before it.
     */
    private static int webViewInflateCount;

    /**
     * Builds a splash loader for the given params, initializes it and starts an online ad request
     * that reports to the callback. The loader is returned so the caller keeps the instance whose
     * result will arrive.
     */
    public static SplashAdLoader loadSplashAd(ThemeActivity.SplashCallback callback, Context context, SplashParams splashParams) {
        SplashAdLoader splashadloader = new SplashAdLoader.Builder(context, "17").withSplashParams(splashParams).build();
        splashadloader.initSplash();
        if (splashadloader != null) {
            splashadloader.obtainAdDataOnline(1500L, callback);
        }
        return splashadloader;
    }

    /**
     * Built once, on first use, from ThemeApp.appContext. Origin and secret are read from
     * InstantUtils at that moment and are not refreshed afterwards.
     */
    private static ACSConfig getAcsConfig() {
        // Double-checked locking: the unlocked read keeps the common path cheap, and the second
        // check inside the lock stops two threads from both building a config.
        if (acsConfig == null) {
            synchronized (ACSConfig.class) {
                if (acsConfig == null) {
                    ACSConfig.Builder builder = new ACSConfig.Builder();
                    builder.setChannel("10").setSystemId("10").setSplashLogo(R.drawable.heytap_logo).setExposeAdType("bd-expose").setClickDataType("bd-click").setExposeEndAdType("bd-expose-end").setOrigin(InstantUtils.getOrigin(ThemeApp.appContext)).setSecret(InstantUtils.getSecret(ThemeApp.appContext));
                    acsConfig = builder.build();
                }
            }
        }
        return acsConfig;
    }

    /**
     * Returns a new SplashParams on every call, holding the same channel, system id and data types
     * as the ACS config. Callers that call it twice get two equal but separate instances.
     */
    private static SplashParams buildSplashParams() {
        SplashParams.Builder builder = new SplashParams.Builder();
        builder.setChannel("10").setSystemId("10").setSplashLogo(R.drawable.heytap_logo).setExposeAdType("bd-expose").setExposeEndAdType("bd-expose-end").setClickDataType("bd-click").setShowWebSelf(false);
        return builder.build();
    }

    public static void initAcs(Context context) {
        // Any one of these conditions skips all setup and leaves initialized false, so a later
        // call can try again.
        if (initialized || !AppStateUtils.canInitAds() || ServerConfig.isDisabled()) {
            return;
        }
        initialized = true;
        AdSdkSelector.init();
        if (AdSdkSelector.useOverseasSdk()) {
            // The brand passed to the overseas SDK depends only on ServerConfig.isRealme().
            String brand = ServerConfig.isRealme() ? AdLoaderManager.BRAND_OF_R : AdLoaderManager.BRAND_OF_O;
            if (LogUtils.adDebugEnabled || AppUtil.isDebuggable(context)) {
                AdLoaderManager.getInstance().openDebugLog(context);
            }
            // The region is upper-cased before it is passed to the SDK.
            AdLoaderManager.getInstance().init(context, adAppId, brand, AppUtil.getRegion().toUpperCase());
            LogUtils.logD("ACSUtils", "initASCParams");
            AdSdkSelector.init();
            if (AdSdkSelector.useOverseasSdk()) {
                // Preload the native ad positions a few seconds after start-up
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        new NativeAdController("89520").requestAd();
                        new NativeAdController("147211").requestAd();
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                new NativeAdController("111156").requestAd();
                            }
                        }).start();
                    }
                }, 3000L);
                return;
            }
            return;
        }
        // Domestic path: defaults to the OPPO brand for both managers and switches both to Realme
        // together, so ACSManager and STManager always get the same brand.
        String acsBrand = "OPPO";
        String stBrand = STManager.BRAND_OF_O;
        if (ServerConfig.isRealme()) {
            acsBrand = "REALME";
            stBrand = STManager.BRAND_OF_R;
        }
        // getAcsConfig builds the config here if no earlier call has, so from this point the stat
        // methods reuse the same instance.
        ACSManager.getInstance(context).init(getAcsConfig(), acsBrand);
        STManager.getInstance().init(context, stBrand, "CN");
        if (LogUtils.sdkDebugEnabled) {
            ACSManager.getInstance(context).enableDebugLog();
            STManager.getInstance().enableDebugLog();
        }
        LogUtils.logD("ACSUtils", "initASCParams");
    }

    /**
     * Picks the channel from two flags. A release server gives "26" for the primary app and "27"
     * otherwise, and a non-release server gives "18" or "34". For example, a non-release server
     * and a non-primary app returns "34". Both SDK branches use the same four values and differ
     * only in which ACSManager they query.
     */
    public static String getAcsChannelId() {
        AdSdkSelector.init();
        return AdSdkSelector.useOverseasSdk() ? com.ixtavio.acs.ACSManager.getInstance(ThemeApp.appContext).isReleaseServer() ? ThemeApp.isPrimaryApp ? "26" : "27" : ThemeApp.isPrimaryApp ? "18" : "34" : ACSManager.getInstance(ThemeApp.appContext).isReleaseServer() ? ThemeApp.isPrimaryApp ? "26" : "27" : ThemeApp.isPrimaryApp ? "18" : "34";
    }

    /**
     * Reports the end of an impression for a domestic-SDK ad with the measured duration. A null
     * entity sends nothing. Errors from STManager are swallowed, so a failed report never reaches
     * the caller.
     */
    public static void statisticAdExposeEnd(Context context, AdEntity adEntity, long exposeDuration) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(getAcsConfig());
            // The expose-end data type comes from the shared ACS config, while the base fields
            // were copied from that same instance just above.
            map.put("dataType", getAcsConfig().exposeEndDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("exposeDur", String.valueOf(exposeDuration));
            map.put("sdkVersion", ACSManager.getInstance(context).getSdkVersion());
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statisticAdExposeEnd : " + map);
            }
        }
    }

    /**
     * Overseas-SDK version of the expose-end report. Base fields and data type come from fresh
     * SplashParams, and the version comes from the overseas ACSManager.
     */
    public static void statisticAdExposeEnd(Context context, com.ixtavio.acs.entity.AdEntity adEntity, long exposeDuration) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(buildSplashParams());
            map.put("dataType", buildSplashParams().exposeEndDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("exposeDur", String.valueOf(exposeDuration));
            map.put("sdkVersion", com.ixtavio.acs.ACSManager.getInstance(context).getSdkVersion());
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statisticAdExposeEnd : " + map);
            }
        }
    }

    /**
     * Reports the start of an impression. Duration is always "0" here, and the real duration is
     * sent later by statisticAdExposeEnd. exposeBeginTime is unboxed, so it must not be null.
     */
    public static void statisticAdExpose(Context context, AdEntity adEntity, Long exposeBeginTime) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(getAcsConfig());
            map.put("dataType", getAcsConfig().exposeDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("exposeDur", "0");
            map.put("sdkVersion", ACSManager.getInstance(context).getSdkVersion());
            // This ACSManager event sits outside the try block, so an exception from it propagates
            // and the STManager report below is skipped.
            ACSManager.getInstance(context).onEvent(new AdStatEntity.Builder().setAdId(adEntity.adId).setPlanId(adEntity.planId).setExposeBeginTime(exposeBeginTime.longValue()).setExposeDuration(0).setAdExpirationTime(adEntity.adExpirationTime).setPlanExpirationTime(adEntity.adExpirationTime).build());
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statisticAdExpose : " + map);
            }
        }
    }

    /**
     * Overseas-SDK version of the impression report. It sends the AdStatEntity to the overseas
     * ACSManager, then the map to STManager.
     */
    public static void statisticAdExpose(Context context, com.ixtavio.acs.entity.AdEntity adEntity, Long exposeBeginTime) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(buildSplashParams());
            map.put("dataType", buildSplashParams().exposeDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("exposeDur", "0");
            map.put("sdkVersion", com.ixtavio.acs.ACSManager.getInstance(context).getSdkVersion());
            com.ixtavio.acs.entity.AdStatEntity build = new com.ixtavio.acs.entity.AdStatEntity.Builder().setAdId(adEntity.adId).setPlanId(adEntity.planId).setExposeBeginTime(exposeBeginTime.longValue()).setExposeDuration(0).setAdExpirationTime(adEntity.adExpirationTime).setPlanExpirationTime(adEntity.adExpirationTime).build();
            com.ixtavio.acs.ACSManager.getInstance(context).onEvent(build);
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statisticAdExpose : " + map);
            }
        }
    }

    /**
     * Reports a click for a domestic-SDK ad. Unlike the impression reports, it sends no exposeDur
     * field and no AdStatEntity, only the STManager map.
     */
    public static void statisticAdClick(Context context, AdEntity adEntity) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(getAcsConfig());
            map.put("dataType", getAcsConfig().clickDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("sdkVersion", ACSManager.getInstance(context).getSdkVersion());
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statitsticAdClick : " + map);
            }
        }
    }

    /**
     * Overseas-SDK version of the click report, using SplashParams for the base fields and the
     * data type.
     */
    public static void statisticAdClick(Context context, com.ixtavio.acs.entity.AdEntity adEntity) {
        if (adEntity != null) {
            Map<String, String> map = buildStatMap(buildSplashParams());
            map.put("dataType", buildSplashParams().clickDataType);
            map.put("adId", String.valueOf(adEntity.adId));
            map.put("adposId", adEntity.posId);
            map.put("sdkVersion", com.ixtavio.acs.ACSManager.getInstance(context).getSdkVersion());
            try {
                STManager.getInstance().onEvent(context, adEntity.transparent, map);
            } catch (Exception ignored) {
            }
            if (LogUtils.logEnabled) {
                LogUtils.logD("ACSUtils", "statitsticAdClick : " + map);
            }
        }
    }

    /**
     * Copies the four base fields shared by every stat event. A null config yields an empty map,
     * which the callers still fill with their per-event fields. ConcurrentHashMap rejects null
     * values, so each field put here and by the callers must be non-null.
     */
    private static Map<String, String> buildStatMap(ACSConfig aCSConfig) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        if (aCSConfig != null) {
            concurrentHashMap.put("enterId", aCSConfig.enterId);
            concurrentHashMap.put("categoryId", aCSConfig.category);
            concurrentHashMap.put("channel", aCSConfig.channel);
            concurrentHashMap.put("appId", aCSConfig.systemId);
        }
        return concurrentHashMap;
    }

    /**
     * Same four base fields as the ACSConfig overload, read from SplashParams for the overseas-SDK
     * stat methods.
     */
    private static Map<String, String> buildStatMap(SplashParams splashParams) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        if (splashParams != null) {
            concurrentHashMap.put("enterId", splashParams.enterId);
            concurrentHashMap.put("categoryId", splashParams.category);
            concurrentHashMap.put("channel", splashParams.channel);
            concurrentHashMap.put("appId", splashParams.systemId);
        }
        return concurrentHashMap;
    }

    // Inflates the web view layout on the main thread and records whether that worked
    public static void preloadWebView(Activity activity) {
        // Off the main thread it returns at once and records no event.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        try {
            LayoutInflater.from(activity).inflate(R.layout.layout_webview, null);
            AppStateUtils.recordEvent("ACSUtil", "success", webViewInflateCount);
        } catch (Throwable th) {
            th.printStackTrace();
            webViewInflateCount++;
            AppStateUtils.recordEvent("ACSUtil", th.getMessage(), webViewInflateCount);
        }
    }

    /**
     * Handles a click on an ad in a detail page. It returns false when obj is not an AdData2 or
     * its isAd flag is not "1". It tries the deep link first, which gives clickType 2, and falls
     * back to the target URL, which gives clickType 1. Monitor URLs fire only when one of them was
     * handled. For example, a deep link that opens gives true and fills $cr$ with "2". A missing
     * deep link with a present target URL gives "1". If both are absent, nothing fires and it
     * returns false.
     */
    public static boolean handleAdBannerClick(Context context, Object obj, boolean isBanner) {
        boolean handled = false;
        if (!(obj instanceof AdData2)) {
            return false;
        }
        AdData2 adData = (AdData2) obj;
        if (!"1".equals(adData.getIsAd())) {
            return false;
        }
        int clickType = 0;
        // openUrl returns false when no activity takes the deep link, so a broken deep link still
        // falls through to the target URL.
        if (!TextUtils.isEmpty(adData.getDplUrl()) && openUrl(context, adData.getDplUrl())) {
            clickType = 2;
            handled = true;
        }
        if (!handled && !TextUtils.isEmpty(adData.getTargetUrl())) {
            // The web view layout is inflated first only when the context is an Activity, because
            // preloadWebView needs one.
            if (context instanceof Activity) {
                preloadWebView((Activity) context);
            }
            AdSdkSelector.init();
            if (AdSdkSelector.useOverseasSdk()) {
                com.ixtavio.acs.ACSManager.getInstance(context).triggerClickAction("21", adData.getTargetUrl());
            } else {
                ACSManager.getInstance(context).triggerClickAction("21", adData.getTargetUrl());
            }
            clickType = 1;
            handled = true;
        }
        if (handled) {
            LogUtils.logD("acs", isBanner ? "detail ad banner click" : "detail ad appItem content click");
            AdSdkSelector.init();
            if (AdSdkSelector.useOverseasSdk()) {
                // The click position macro gets 1 for a banner and 0 for an item content click.
                com.ixtavio.acs.ACSManager.getInstance(context).triggerMonitorLinkUrl(fillMacros(adData.getSecondEventUrls(), isBanner ? 1 : 0, clickType));
            } else {
                ACSManager.getInstance(context).triggerMonitorLinkUrl(fillMacros(adData.getSecondEventUrls(), isBanner ? 1 : 0, clickType));
            }
        }
        return handled;
    }

    /**
     * Fills the click macros in every monitor URL. A null or empty list is returned as is, not
     * copied. Otherwise a new list comes back with null and empty entries dropped. Timestamp,
     * network type and carrier are read once, so every URL in one call gets the same values, and
     * the click info macro is always "1".
     */
    public static List<String> fillMacros(List<String> list, int clickPosition, int clickResult) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String networkType = getNetworkType(ThemeApp.appContext);
        String operatorName = getOperatorName(ThemeApp.appContext);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (url != null && url.length() > 0) {
                arrayList.add(replaceMacros(url, timestamp, networkType, operatorName, String.valueOf(clickPosition), String.valueOf(clickResult), "1"));
            }
        }
        return arrayList;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent and returns whether an activity was started. Any
     * exception, such as no app handling the URI, gives false.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction("android.intent.action.VIEW");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws instead of launching.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Maps the current network state to WIFI, 2G, 3G or 4G by comparing state names. A null
     * context, no state, an unavailable network, any other state or any exception all give
     * "UNKNOWN".
     */
    private static String getNetworkType(Context context) {
        try {
            NetworkUtil.NetworkState currentNetworkState = context != null ? NetworkUtil.getCurrentNetworkState(context) : null;
            if (currentNetworkState == null) {
                return "UNKNOWN";
            }
            if (NetworkUtil.NetworkState.UNAVAILABLE.getName().equals(currentNetworkState.getName())) {
                return "UNKNOWN";
            }
            if (NetworkUtil.NetworkState.WIFI.getName().equals(currentNetworkState.getName())) {
                return "WIFI";
            }
            if (NetworkUtil.NetworkState.NET_2G.getName().equals(currentNetworkState.getName())) {
                return "2G";
            }
            if (NetworkUtil.NetworkState.NET_3G.getName().equals(currentNetworkState.getName())) {
                return "3G";
            }
            if (NetworkUtil.NetworkState.NET_4G.getName().equals(currentNetworkState.getName())) {
                return "4G";
            }
            return "UNKNOWN";
        } catch (Throwable th) {
            th.printStackTrace();
            return "UNKNOWN";
        }
    }

    /**
     * Same as fillMacros, but it passes null for the click position, result and info.
     * replaceMacros skips null values, so the $cp$, $cr$ and $ci$ macros stay in the URLs
     * unchanged.
     */
    public static List<String> fillMacrosBasic(List<String> list) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String networkType = getNetworkType(ThemeApp.appContext);
        String operatorName = getOperatorName(ThemeApp.appContext);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (url != null && url.length() > 0) {
                arrayList.add(replaceMacros(url, timestamp, networkType, operatorName, null, null, null));
            }
        }
        return arrayList;
    }

    /**
     * Returns the network operator name from TelephonyManager. It falls back to an empty name when
     * the context or the service is missing or the lookup throws.
     */
    private static String getOperatorName(Context context) {
        String networkOperatorName;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    networkOperatorName = telephonyManager.getNetworkOperatorName();
                } else {
                    networkOperatorName = "";
                }
                return networkOperatorName;
            } catch (Throwable th) {
                th.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Replaces each macro in turn, and a null argument leaves its macro untouched. Only the
     * carrier is URI-encoded, since operator names may hold spaces. For example, "a?t=$t$&ca=$ca$"
     * with timestamp "12345" and carrier "My Net" becomes "a?t=12345&ca=My%20Net".
     */
    private static String replaceMacros(String url, String timestamp, String networkType, String carrier, String clickPosition, String clickResult, String clickInfo) {
        String result = url;
        if (result != null) {
            if (timestamp != null) {
                result = result.replace("$t$", timestamp);
            }
            if (networkType != null) {
                result = result.replace("$nt$", networkType);
            }
            if (carrier != null) {
                result = result.replace("$ca$", Uri.encode(carrier));
            }
            if (clickPosition != null) {
                result = result.replace("$cp$", clickPosition);
            }
            if (clickResult != null) {
                result = result.replace("$cr$", clickResult);
            }
            if (clickInfo != null) {
                return result.replace("$ci$", clickInfo);
            }
        }
        return result;
    }
}
