/*
 * Implements SplashAdLoader2 by forwarding each call to an ACSManager for one slot id, turning
 * SplashParams into an ACS config and wrapping ACS entities, listeners and filters in the adapter
 * classes. A static flag set by initLog or init gates every obtain method: until one of those
 * runs, they return null or do nothing. init also stores the brand that initSplash reads back, so
 * the expected order is init, construct, initSplash, the obtain calls, then exitSplash. Every
 * obtain method catches any exception, logs it as a warning and returns null instead of throwing.
 */
package com.ixtavio.overseas.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixtavio.acs.ACSManager;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.ext.RegionHelper;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.overseas.ad.api.splash.params.ISplashAd;
import com.ixtavio.overseas.ad.api.splash.params.ISplashDataListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashEntityFiler;
import com.ixtavio.overseas.ad.api.splash.params.ISplashExitListener;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;
import com.ixtavio.overseas.ad.api.splash.params.SplashParams;
import com.ixtavio.overseas.ad.splash.adapter.SplashAdImpl;
import com.ixtavio.overseas.ad.splash.adapter.SplashDataListener;
import com.ixtavio.overseas.ad.splash.adapter.SplashEntityFilter;
import com.ixtavio.overseas.ad.splash.adapter.SplashExitListener;

public class SplashAdLoaderImpl implements SplashAdLoader2 {
    private static final String TAG = "SplashAdLoaderImpl";
    private Context context;
    private SplashParams params;
    /**
     * Sent with every ACSManager request to pick the ad slot.
     */
    private String slotId;
    /**
     * Obtained once in the constructor and used by every instance method.
     */
    private ACSManager acsManager;
    // 未调用 initLog/init 之前，所有获取广告的方法都直接返回
    private static boolean initialized = false;


    /**
     * Lighter setup than init: sets the static flag and the cache log path, but records no brand
     * or region and starts no monitoring. The flag is static and is never cleared, so it affects
     * every loader instance.
     */
    public static void initLog(String ossCacheLogPath) {
        initialized = true;

        AdUtils.setCachedValue(ossCacheLogPath);
    }

    /**
     * Full setup: sets the flag and the cache log path, records brand and region, then starts
     * monitoring.
     */
    public static void init(Context context, String ossCacheLogPath, String appInstallDir, String apiSubscribe) {
        initialized = true;

        AdUtils.setCachedValue(ossCacheLogPath);
        // initSplash reads this value back through BrandTool.getBrand, so init should run
        // before initSplash.
        BrandTool.setBrand(context,appInstallDir);
        RegionHelper.setRegion(context, apiSubscribe);
        MonitorManager.preInit();
        MonitorManager.init(context);
    }

    /**
     * These window helpers get ACSManager through the activity's application context, not the
     * activity itself, and then apply one window feature to the activity.
     */
    public static void setFullScreen(Activity activity) {
        ACSManager.getInstance(activity.getApplicationContext()).setWindowFeatureAllScreen(activity);
    }

    public static void setNoTitle(Activity activity) {
        ACSManager.getInstance(activity.getApplicationContext()).setWindowFeatureNoTitle(activity);
    }

    public static void setWindowFormat(Activity activity) {
        ACSManager.getInstance(activity.getApplicationContext()).setWindowFeatureFormat(activity);
    }

    /**
     * Also passes the application context of the given context to ACSManager.getInstance.
     */
    public static void enableDebugLog(Context context) {
        ACSManager.getInstance(context.getApplicationContext()).enableDebugLog();
    }

    /**
     * Only stores its arguments and fetches ACSManager. No ACS setup happens here, so initSplash
     * must still be called before requesting ads.
     */
    public SplashAdLoaderImpl(Context context, String slotId, SplashParams params) {
        this.context = context;
        this.slotId = slotId;
        this.params = params;
        this.acsManager = ACSManager.getInstance(context);
    }



    @Override
    public void initSplash() {
        // Unlike the obtain methods, this call is not gated by the initialized flag and has no
        // try/catch, so exceptions from ACSManager.init reach the caller.
        acsManager.init(params.toACSConfig(), BrandTool.getBrand(context));
    }

    @Override
    public void exitSplash(ISplashExitListener exitListener) {
        // Also ungated and unguarded. SplashExitListener drops the callback when exitListener is
        // null.
        acsManager.exit(new SplashExitListener(exitListener));
    }



    @Override
    public ISplashAd obtainSplashAd() {
        // Returns before touching ACSManager, so nothing is requested until initLog or init has
        // run.
        if(!initialized) {
            return null ;

        }
        try {
            // The ACS config is built from params again on each call rather than stored.
            return new SplashAdImpl(acsManager.obtainSplashAd(slotId, params.toACSConfig()));
        } catch (Exception e) {
            // Logged with an empty message. The caller gets null here just as in the uninitialized
            // case, so null alone does not show which one happened.
            Log.w(TAG, "", e);
        }
        return null;
    }




    @Override
    public SplashAdEntity obtainAdData() {
        if(!initialized) {
            return null ;

        }
        try {
            // Cache-only read. Only the slot id is passed, with no config.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdData(slotId)).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }

    @Override
    public SplashAdEntity obtainAdData(ISplashEntityFiler filter) {
        if(!initialized) {
            return null ;

        }
        try {
            // A null filter is still wrapped. The wrapper then answers false for every entry.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdData(slotId, new SplashEntityFilter(filter))).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }



    @Override
    public SplashAdEntity obtainAdDataRealtime() {
        if(!initialized) {
            return null ;

        }
        try {
            // Unlike obtainAdData, this passes the config too, so ACS has the request parameters
            // for the realtime update.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdDataRealtime(slotId, params.toACSConfig())).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }



    @Override
    public SplashAdEntity obtainAdDataRealtime(ISplashEntityFiler filter)  {
        if(!initialized) {
            return null ;

        }
        try {
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdDataRealtime(slotId, params.toACSConfig(), new SplashEntityFilter(filter))).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }

    @Override
    public void obtainAdDataRealtime(ISplashDataListener listener)  {
        if(!initialized) {
            return  ;

        }
        try {
            // The result arrives only through the listener. If starting the request throws, the
            // error is just logged, so the listener may never be called.
            acsManager.obtainAdDataRealtime(slotId, params.toACSConfig(), new SplashDataListener(listener));
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }



    @Override
    public void obtainAdDataRealtime(ISplashDataListener listener, ISplashEntityFiler filter)  {
        if(!initialized) {
            return  ;

        }
        try {
            // Combines the listener path with the filter. Both wrappers tolerate null arguments.
            acsManager.obtainAdDataRealtime(slotId, params.toACSConfig(), new SplashDataListener(listener), new SplashEntityFilter(filter));
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }




    @Override
    public SplashAdEntity obtainOperationData()  {
        if(!initialized) {
            return null ;

        }
        try {
            // Like obtainAdData, this read uses the slot id alone.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainOperationData(slotId)).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }



    @Override
    public SplashAdEntity obtainAdDataOnline(long timeOut) {
        if(!initialized) {
            return null ;

        }
        try {
            // timeOut is passed to ACSManager unchanged, and no unit or bound is checked here.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdDataOnline(slotId, params.toACSConfig(), timeOut)).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }

    @Override
    public void obtainAdDataOnline(long timeOut, ISplashDataListener listener)  {
        if(!initialized) {
            return  ;

        }
        try {
            // Same as the blocking overload, but the entity is delivered to the listener instead
            // of returned.
            acsManager.obtainAdDataOnline(slotId, params.toACSConfig(), timeOut, new SplashDataListener(listener));
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }



    @Override
    public SplashAdEntity obtainAdDataOnline(long timeOut, ISplashEntityFiler filter)  {
        if(!initialized) {
            return null ;

        }
        try {
            // Online pull with a filter. A null filter is wrapped the same way as in obtainAdData.
            return new SplashAdEntity.Builder().setAdEntity(acsManager.obtainAdDataOnline(slotId, params.toACSConfig(), timeOut, new SplashEntityFilter(filter))).build();
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return null;
    }

    @Override
    public void obtainAdDataOnline(long timeOut, ISplashDataListener listener, ISplashEntityFiler filter)  {
        if(!initialized) {
            return  ;

        }
        try {
            // Carries all three of timeOut, the listener and the filter.
            acsManager.obtainAdDataOnline(slotId, params.toACSConfig(), timeOut, new SplashDataListener(listener), new SplashEntityFilter(filter));
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }
}
