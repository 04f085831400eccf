/*
 * Initializes the SDK's shared services in a fixed order and exposes exit and debug-log switches.
 * init upper-cases brand and region, stores them, then starts statistics, id refresh, monitoring,
 * splash loading and the entry-ad loader, logging how long each stage took.
 */
package com.ixtavio.overseas.ad.interapi;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.acs.st.STManager;
import com.ixtavio.cmn.base.log.LogConfig;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.cmn.third.id.IdUtils;
import com.ixtavio.overseas.ad.api.params.InitParams;
import com.ixtavio.overseas.ad.api.splash.SplashAdLoader;
import com.ixtavio.overseas.ad.entry.nv.api.NativeEntryAdLoader;
import com.ixtavio.overseas.ad.entry.nv.interapi.NativeEntryAdLoaderImpl;

public class AdLoaderManagerImpl implements IAdLoaderManager {

    private static final String TAG = "AdLoaderManagerImpl";

    public AdLoaderManagerImpl() {
    }

    /**
     * 初始化
     *
     * @param context
     * @param appId
     * @param brand
     */
    public void init(Context context, String appId, String brand, String region) {
        // Delegates with null initParams; the log line in the five-argument init then prints
        // "null" for it.
        init(context, appId, brand, region,null);
    }

    /**
     * 初始化
     * @param context
     * @param appId
     * @param brand
     * @param region
     * @param initParams
     */
    @Override
    public void init(Context context, String appId, String brand, String region, InitParams initParams) {
        Log.d(TAG, "init context="+context +",appId=" + appId  + ",brand=" + brand + ",region=" + region + ",initParams=" + ((initParams != null) ? initParams.toString() : "null"));
        // Upper-casing happens before any consumer sees the values, so "us" and "US" reach
        // BrandTool, RegionHelper, STManager and the entry loader identically; null or empty
        // values pass through unchanged.
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toUpperCase();
        }

        if (!TextUtils.isEmpty(region)) {
            region = region.toUpperCase();
        }

        // Each debug line reports the gap between two consecutive timestamps, so a slow stage
        // shows up in its own line rather than in a total.
        long beginTime = System.currentTimeMillis();
        BrandTool.setBrand(context, brand);
        RegionHelper.setRegion(context, region);
        long afterSetTime = System.currentTimeMillis();
        Logger.debug(TAG, "setBrand and setRegion init cost time " + (afterSetTime - beginTime));
        STManager.getInstance().init(context, brand, region);
        long afterStatTime = System.currentTimeMillis();
        Logger.debug(TAG, "STManager init cost time " + (afterStatTime - afterSetTime));
        IdUtils.refreshIds(context);
        long afterIdToolTime = System.currentTimeMillis();
        Logger.debug(TAG, "IdUtils refreshIds cost time " + (afterIdToolTime - afterStatTime));
        MonitorManager.preInit();
        MonitorManager.init(context);
        long afterMonitorTime = System.currentTimeMillis();
        Logger.debug(TAG, "MonitorManager init cost time " + (afterMonitorTime - afterIdToolTime));
        SplashAdLoader.init(appId);
        long afterSplashTime = System.currentTimeMillis();
        Logger.debug(TAG, "SplashAdLoader init cost time " + (afterSplashTime - afterMonitorTime));

        //初始化内聚合入口广告
        NativeEntryAdLoaderImpl.init(context, appId, brand, region);
        Logger.debug(TAG, "NativeEntryAdLoader init cost time " + (System.currentTimeMillis() - afterSplashTime));

    }

    @Override
    public void exit(Context context) {
        // Forwards exit to the entry-ad loader's static exit.
        NativeEntryAdLoader.exit();
    }

    @Override
    public void openDebugLog(Context context) {
        Log.d(TAG, "openDebugLog");
        // Turns on debug logging for the SDK logger under the overseas_ad tag, for the statistics
        // manager and for the splash loader; the Log.d calls in this class print regardless of
        // this switch.
        Logger.init((new LogConfig.Builder()).setDebug(true).setTag("overseas_ad").build());
        STManager.getInstance().enableDebugLog();
        SplashAdLoader.openDebugLog(context);
    }

    public int getSdkVerCode() {
        // Always returns -1, and getSdkVerName below always returns an empty string.
        return -1;
    }

    public String getSdkVerName() {
        return "";
    }
}
