/*
 * Exposes one process-wide entry point to the ad service, and nearly every call hands off to an
 * AdServiceFacade obtained in the constructor. The first getInstance call fixes the application
 * context. init stores a config and schedules a config load 15 s later on the main looper. resume
 * and pause switch an inBackground flag and can repeat that load once both the 15 s delay and an
 * interval from AdUtils have passed. Query methods come in three forms: blocking calls; realtime
 * calls that pass blocked=true with a config; and callback variants that each start a new thread,
 * report exactly one result to the listener, and report null on failure. exit runs destroy and a
 * bounded wait on two threads that share a flag under exitLock.
 */
package com.ixtavio.acs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.ixtavio.acs.ad.ISplashAd;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdStatEntity;
import com.ixtavio.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.acs.listener.IAdExitListener;
import com.ixtavio.acs.request.AdServiceFacade;
import com.oppo.acs.st.STManager;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.biz.ext.BrandConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ACSManager {


    private static final String TAG = "ACSManager";

    // 判断手机品牌
    public static final String BRAND_OF_O = BrandConstants.BRAND_O;
    public static final String BRAND_OF_P = BrandConstants.BRAND_P;
    public static final String BRAND_OF_R = BrandConstants.BRAND_R;

    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * manager to other threads.
     */
    private static volatile ACSManager instance = null;
    /**
     * These zero-length arrays serve only as monitors: instanceLock guards creation, and exitLock
     * pairs the two threads started by exit.
     */
    private static final byte[] instanceLock = new byte[0];
    private static final byte[] exitLock = new byte[0];

    private AdServiceFacade adCore = null;
    /**
     * pause sets this to true and resume sets it to false; while it is true, startInitIfNecessary2
     * skips the load.
     */
    private boolean inBackground = false;
    private Handler handler = null;
    /**
     * This stays 0 until the first successful load, so the interval check in resume passes at once
     * before that.
     */
    private long lastCallInitTime = 0;//最近一次执行初始化的时间 ms
    /**
     * init sets this, and resume reads it; until init is called, resume never loads.
     */
    private ACSConfig acsConfig;
    private long initTime = 0;//最近一次调用init的时间 ms

    //隐藏掉默认的构造函数
    private ACSManager(Context context){
        // The context arrives here already converted to the application context by getInstance.
        adCore = AdServiceFacade.getInstance(context);
        inBackground = false;
        // The handler is bound to the main looper, so the delayed load scheduled by init runs on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 进程不在后台时执行初始化
     * @throws NullPointerException acsConfig is null.
     */
    private synchronized void startInitIfNecessary2(ACSConfig acsConfig) {
        // This is synchronized so the delayed runnable and resume cannot load concurrently. A null
        // config throws NullPointerException before any state changes. The load and the new
        // lastCallInitTime happen only when the process is not marked background and the facade
        // exists.
        if(null == acsConfig){
            AcsLogger.debug(TAG,"startInitIfNecessary()!!!acsConfig is null.");
            throw new NullPointerException("acsConfig is null.");
        }
        AcsLogger.debug(TAG,"startInitIfNecessary()!!!,isProcessBackground="+inBackground);
        if(!inBackground && null != adCore ) {
            AcsLogger.debug(TAG,"startInitIfNecessary initing");
            adCore.initConfig(acsConfig);
            lastCallInitTime = System.currentTimeMillis();
            AcsLogger.debug(TAG,"set mLastCallInitTime="+ lastCallInitTime);
        }
    }

    /**
     * Throws on a null context. Only the first call's context is used, and later arguments are
     * ignored. Keeping the application context stops the singleton from holding on to an Activity.
     */
    public static ACSManager getInstance(Context context){
        if(null == context){
            throw new NullPointerException("context is null.");
        }
        if(null == instance){
            synchronized (instanceLock) {
                if(null == instance) {
                    instance = new ACSManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * @throws NullPointerException activity is null.
     */
    public void setWindowFeatureAllScreen(Activity activity) {
        // The FLAG_FULLSCREEN value is passed as both the flags and the mask, so only the
        // fullscreen bit changes.
        if(null == activity){
            throw new NullPointerException("activity is null.");
        }
        Window window = activity.getWindow();
        //全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @throws NullPointerException activity is null.
     */
    public void setWindowFeatureNoTitle(Activity activity) {
        // Android requires requestWindowFeature before the activity sets its content view, so this
        // must be called early in onCreate.
        if(null == activity){
            throw new NullPointerException("activity is null.");
        }
        //不显示应用标题结果
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void enableDebugLog() {
        // Delegates directly to the facade's init() with no checks of its own.
        adCore.init();
    }

    /**
     * Does not load immediately. It stores the config, schedules startInitIfNecessary2 for 15000
     * ms later and records initTime. Each call schedules another runnable.
     */
    public final void init(final ACSConfig acsConfig, final String deviceId) {
        if(null == acsConfig){
            throw new NullPointerException("acsConfig is null.");
        }
        this.acsConfig = acsConfig;
        //延迟15s后执行初始化拉取
        handler.postDelayed(new Runnable(){
            // The runnable reads this.acsConfig when it runs rather than when it is posted, so if
            // init is called again within 15 s, both pending runs use the newer config.
            @Override
            public void run() {
                startInitIfNecessary2(ACSManager.this.acsConfig);
            }
        },15000);
        initTime = System.currentTimeMillis();
        AcsLogger.debug(TAG,"mInitTime="+ initTime);
    }

    public final ISplashAd obtainSplashAd(final String pId, final ACSConfig acsConfig) {
        // Both pId and config are required, and a blank pId is rejected the same way as a null
        // one.
        if(AdUtils.isBlank(pId) || null == acsConfig){
            throw new NullPointerException("pId or acsConfig is null.");
        }
        return adCore.getSplashAd(pId, acsConfig);
    }

    /**
     * This is the non-realtime single lookup: it passes blocked=false and no config.
     */
    public final AdEntity obtainAdData(final String pId) {
        if(AdUtils.isBlank(pId)){
            throw new NullPointerException("pId is null.");
        }
        return obtainAdDataInternal(pId, false, null, null);
    }

    /**
     * A null list throws, but an empty list returns null without reaching the facade (see
     * obtainAdDataListInternal).
     */
    public final LinkedHashMap<String, AdEntity> obtainAdData(final List<String> pIdList) {
        if(null == pIdList){
            throw new NullPointerException("pidList is null.");
        }
        return obtainAdDataListInternal(pIdList, false, null, null);
    }


    public final AdEntity obtainAdData(final String pId, final IAdEntityFilter iAdEntityFilter) {
        if(AdUtils.isBlank(pId)){
            throw new NullPointerException("pId is null.");
        }
        return obtainAdDataInternal(pId, false, null, iAdEntityFilter);
    }

    public final LinkedHashMap<String, AdEntity> obtainAdData(final List<String> pIdList, final IAdEntityFilter iAdEntityFilter) {
        if(null == pIdList){
            throw new NullPointerException("pidList is null.");
        }
        return obtainAdDataListInternal(pIdList, false, null, iAdEntityFilter);
    }

    /**
     * All the single-id query variants meet here, differing only in blocked, config and filter.
     */
    private AdEntity obtainAdDataInternal(final String pId, boolean blocked, final ACSConfig acsConfig, final IAdEntityFilter iAdEntityFilter) {
        return adCore.queryAdEntity(pId, blocked, acsConfig, iAdEntityFilter);
    }

    /**
     * An empty list short-circuits to null. For example, obtainAdData(new ArrayList<>()) returns
     * null, while a list with two ids goes to queryAdEntities.
     */
    private LinkedHashMap<String, AdEntity> obtainAdDataListInternal(final List<String> pIdList, boolean blocked, final ACSConfig acsConfig,final IAdEntityFilter iAdEntityFilter) {
        if(pIdList.size() > 0) {
            return adCore.queryAdEntities(pIdList, blocked, acsConfig, iAdEntityFilter);
        }
        return null;
    }

    /**
     * Realtime variants pass blocked=true together with the caller's config, which must be
     * non-null.
     */
    public final AdEntity obtainAdDataRealtime(final String pId, final ACSConfig acsConfig) {
        if(AdUtils.isBlank(pId) || null == acsConfig){
            throw new NullPointerException("pId or acsConfig is null.");
        }
        return obtainAdDataInternal(pId, true, acsConfig, null);
    }

    public final LinkedHashMap<String, AdEntity> obtainAdDataRealtime(final List<String> pidList, final ACSConfig acsConfig) {
        if(null == pidList || null == acsConfig){
            throw new NullPointerException("pidList or acsConfig is null.");
        }
        return obtainAdDataListInternal(pidList, true, acsConfig, null);
    }

    /**
     * Each call starts a new unnamed thread, and the listener is called on that thread, not on the
     * caller's.
     */
    public final void obtainAdDataRealtime(final String pId, final ACSConfig acsConfig, final IAdDataListener iAdDataListener) {
        if(null == iAdDataListener || AdUtils.isBlank(pId) || null == acsConfig){
            throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdEntity adEntity;
                try{
                    adEntity = obtainAdDataInternal(pId, true, acsConfig, null);
                } catch (Throwable e) {
                    iAdDataListener.onLoadAdData(pId, null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(pId, adEntity);
            }
        }).start();
    }

    /**
     * This mirrors the single-id callback variant, but it calls the map overload of onLoadAdData.
     * An empty list produces onLoadAdData(null).
     */
    public final void obtainAdDataRealtime(final List<String> pIdList, final ACSConfig acsConfig, final IAdDataListener iAdDataListener) {
        if(null == iAdDataListener || null == pIdList || null == acsConfig){
            throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, AdEntity> adEntities;
                try{
                    adEntities = obtainAdDataListInternal(pIdList, true, acsConfig, null);
                } catch (Throwable e) {
                    iAdDataListener.onLoadAdData(null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(adEntities);
            }
        }).start();
    }


    /**
     * This is the same as the realtime single lookup, except the caller's filter is passed
     * through; the filter may be null.
     */
    public final AdEntity obtainAdDataRealtime(final String pId, final ACSConfig acsConfig, final IAdEntityFilter iAdEntityFilter) {
        if(AdUtils.isBlank(pId) || null == acsConfig){
            throw new NullPointerException("pId or acsConfig is null.");
        }
        return obtainAdDataInternal(pId, true, acsConfig, iAdEntityFilter);
    }

    public final LinkedHashMap<String, AdEntity> obtainAdDataRealtime(final List<String> pidList, final ACSConfig acsConfig, final IAdEntityFilter iAdEntityFilter) {
        if(null == pidList || null == acsConfig){
            throw new NullPointerException("pidList or acsConfig is null.");
        }
        return obtainAdDataListInternal(pidList, true, acsConfig, iAdEntityFilter);
    }


    /**
     * This is the callback form of the filtered realtime lookup. The filter may be null, while
     * pId, config and listener are required.
     */
    public final void obtainAdDataRealtime(final String pId, final ACSConfig acsConfig, final IAdDataListener iAdDataListener, final IAdEntityFilter iAdEntityFilter) {
        if(null == iAdDataListener || AdUtils.isBlank(pId) || null == acsConfig){
            throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdEntity adEntity;
                try{
                    adEntity = obtainAdDataInternal(pId, true, acsConfig, iAdEntityFilter);
                } catch (Throwable e) {
                    iAdDataListener.onLoadAdData(pId, null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(pId, adEntity);
            }
        }).start();
    }


    /**
     * The listener receives null both for an empty list and when the query throws.
     */
    public final void obtainAdDataRealtime(final List<String> pIdList, final ACSConfig acsConfig, final IAdDataListener iAdDataListener, final IAdEntityFilter iAdEntityFilter) {
        if(null == iAdDataListener || null == pIdList || null == acsConfig){
            throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, AdEntity> adEntities;
                try{
                    adEntities = obtainAdDataListInternal(pIdList, true, acsConfig, iAdEntityFilter);
                } catch (Throwable e) {
                    iAdDataListener.onLoadAdData(null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(adEntities);
            }
        }).start();
    }


    /**
     * 统计回传数据
     * @throws NullPointerException adStEntity is null.
     */
    public final void onEvent(AdStatEntity adStEntity) {
        // The null check is done here; otherwise the entity is logged and handed to the facade
        // unchanged.
        if(null == adStEntity){
            throw new NullPointerException("adStEntity is null");
        }
        AcsLogger.debug(TAG,"onEvent=" + adStEntity);
        adCore.reportStat(adStEntity);
    }

    /**
     * Returns at once. The listener is notified on a separate thread after destroy finishes or
     * after about 1000 ms, whichever comes first.
     */
    public final void exit(final IAdExitListener iAdExitListener) {
        if(null == iAdExitListener){
            throw new NullPointerException("iAdExitListener is null.");
        }
        // A one-element array lets both anonymous threads share a mutable flag. It is read and
        // written only while holding exitLock.
        final boolean[] destroyed = new boolean[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adCore.destroy();
                } finally {
                    // The flag is set in finally, so the waiting thread is released even if
                    // destroy throws.
                    synchronized (exitLock) {
                        destroyed[0] = true;
                        exitLock.notify();
                    }
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (exitLock) {
                    try {
                        // This waits at most 1000 ms, and not at all when destroy has already
                        // ended.
                        if (!destroyed[0]) {
                            exitLock.wait(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        // onExit is always called with true, whether destroy finished, the wait
                        // timed out or the wait was interrupted.
                        iAdExitListener.onExit(true);
                    }
                }
            }
        }).start();
    }

    /**
     * 返回SDK版本
     */
    public final String getSdkVersion() {
        // Returns whatever the facade reports, with no caching here.
        return adCore.getVersion();
    }

    /**
     * 触发广告监控链接,如果列表为空,不做任何处理。
     */
    public final void triggerMonitorLinkUrl(List<String> pidList) {
        // A null or empty list is ignored. Otherwise the whole list is handed to the facade's
        // preload.
        if(null != pidList && pidList.size() > 0) {
            adCore.preload(pidList);
        }
    }

    public final boolean isReleaseServer() {
        // Returns the facade's isDisabled() result unchanged.
        return adCore.isDisabled();
    }

    public final void triggerClickAction(String pid, String clickActiveInfo) {
        // Unlike most methods here, blank arguments return silently instead of throwing.
        if(AdUtils.isBlank(pid) || AdUtils.isBlank(clickActiveInfo)){
            return;
        }
        adCore.setProperty(pid,clickActiveInfo);
    }

    public final AdEntity obtainOperationData(final String pid){
        // This lookup uses the facade's one-argument queryAdEntity, with no blocked flag, config
        // or filter.
        if(AdUtils.isBlank(pid)){
            throw new NullPointerException("pId is null.");
        }
        return adCore.queryAdEntity(pid);
    }

    public final LinkedHashMap<String, AdEntity> obtainOperationData(final List<String> pidList){
        // Only null is rejected; an empty list goes straight to the facade, unlike the
        // obtainAdData list variants, which return null for it.
        if(null == pidList ){
            throw new NullPointerException("pidList is null.");
        }
        return adCore.queryAdEntities(pidList);
    }

    /**
     * 设置网络请求处理器。
     */
    public final void setINetExecutor(INetExecutor2 iNetExecutor) {
        // The executor is handed to the facade's setListener, so a second call replaces what the
        // facade was given before.
        if(null == iNetExecutor){
            throw new NullPointerException("iNetExecutor is null.");
        }
        adCore.setListener(iNetExecutor);
    }

    public final ThreadPoolParams2 getThreadPoolParams() {
        // Returns the facade's getConfig() result directly.
        return adCore.getConfig();
    }

    /**
     * 设置线程池处理器。
     */
    public final void setThreadPoolExecutor(ExecutorService executorService) {
        // A null executor throws; otherwise it goes to the facade's setExecutor.
        if(null == executorService){
            throw new NullPointerException("executorService is null.");
        }
        adCore.setExecutor(executorService);
    }

    /**
     * 同步方法，返回数据
     */
    public final AdEntity obtainAdDataOnline(final String pid,final ACSConfig acsConfig,final long timeOut) throws Exception{
        // This blocks the calling thread. The timeout must be positive, and for example 0 throws a
        // plain Exception before the facade is called. No filter is passed.
        if(AdUtils.isBlank(pid) || null == acsConfig){
            throw new NullPointerException("pId or acsConfig is null.");
        }
        if (timeOut <= 0){
            throw new Exception("timeOut can't <= 0,must > 0.");
        }
        return adCore.queryAdEntity(pid,acsConfig,timeOut, null);
    }

    /**
     * 异步方法，使用异步回调方式返回数据
     */
    public final void obtainAdDataOnline(final String pid, final ACSConfig acsConfig, final long timeOut, final IAdDataListener iAdDataListener) throws Exception{
        // All argument checks throw on the caller's thread before any worker thread starts.
        if(AdUtils.isBlank(pid) || null == acsConfig || null == iAdDataListener){
            throw new NullPointerException("pId or acsConfig or iAdDataListener is null.");
        }
        if (timeOut <= 0){
            throw new Exception("timeOut can't <= 0,must > 0.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdEntity adEntity;
                try{
                    adEntity = adCore.queryAdEntity(pid,acsConfig,timeOut, null);
                }catch(Exception e){
                    AcsLogger.debug(TAG,"",e);
                    iAdDataListener.onLoadAdData(pid,null);
                    return;
                }catch(Throwable e){
                    iAdDataListener.onLoadAdData(pid,null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(pid,adEntity);
            }
        }, "acs_thread_obtainAdDataOnline").start();
    }

    /**
     * 同步方法，返回数据
     */
    public final AdEntity obtainAdDataOnline(final String pid,final ACSConfig acsConfig,final long timeOut,IAdEntityFilter iAdEntityFilter) throws Exception{
        // Unlike the unfiltered overload, this one requires a non-null filter.
        if(AdUtils.isBlank(pid) || null == acsConfig || null == iAdEntityFilter){
            throw new NullPointerException("pId or acsConfig or iAdEntityFilter is null.");
        }
        if (timeOut <= 0){
            throw new Exception("timeOut can't <= 0,must > 0.");
        }
        return adCore.queryAdEntity(pid,acsConfig,timeOut, iAdEntityFilter);
    }

    /**
     * 异步方法，使用异步回调方式返回数据
     */
    public final void obtainAdDataOnline(final String pid, final ACSConfig acsConfig, final long timeOut, final IAdDataListener iAdDataListener, final IAdEntityFilter iAdEntityFilter) throws Exception{
        // This combines the filtered blocking lookup with the callback thread. Checks, timeout
        // validation and error handling match the unfiltered async overload.
        if(AdUtils.isBlank(pid) || null == acsConfig || null == iAdEntityFilter || null == iAdDataListener){
            throw new NullPointerException("pId or acsConfig or iAdEntityFilter or iAdDataListener is null.");
        }
        if (timeOut <= 0){
            throw new Exception("timeOut can't <= 0,must > 0.");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdEntity adEntity;
                try{
                    adEntity = adCore.queryAdEntity(pid, acsConfig, timeOut, iAdEntityFilter);
                }catch(Exception e){
                    AcsLogger.debug(TAG,"",e);
                    iAdDataListener.onLoadAdData(pid,null);
                    return;
                }catch(Throwable e){
                    iAdDataListener.onLoadAdData(pid,null);
                    throw e;
                }
                iAdDataListener.onLoadAdData(pid, adEntity);

            }
        }, "acs_thread_obtainAdDataOnline").start();
    }


    /**
     * 设置窗口为半透明格式
     * @throws NullPointerException activity is null.
     */
    public void setWindowFeatureFormat(Activity activity) {
        // A translucent pixel format lets content behind the window show through where the window
        // is transparent.
        if(null == activity){
            throw new NullPointerException("activity is null.");
        }
        Window window = activity.getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
    }

    public final void resume(Context applicationContext) {
        // Load rules, worked through: init at time T; resume at T+10000 does nothing and logs a
        // warning. resume at T+20000 with lastCallInitTime still 0 loads. A later resume loads
        // again only if more than AdUtils.getInitInterval()*1000 ms have passed since the last
        // load. The background flag is cleared before these checks.
        AcsLogger.debug(TAG,"resume()!!!nowTime=" + System.currentTimeMillis() + ",mLastCallInitTime=" + lastCallInitTime);
        STManager.getInstance().resume(applicationContext);
        inBackground = false;
        //调用init 15s后才能执行初始化拉取
        if(null != acsConfig && System.currentTimeMillis()-initTime>15000) {
            //判断是否大于配置时间
            if (System.currentTimeMillis() - lastCallInitTime > AdUtils.getInitInterval() * 1000) {
                startInitIfNecessary2(acsConfig);
            } else {
                AcsLogger.warn(TAG,"not match initSplash interval=" + AdUtils.getInitInterval() + "\tmin.");
            }
        }else{
            AcsLogger.warn(TAG,"must after initSplash 15000ms.");
        }
    }


    public final void pause(Context applicationContext) {
        // This marks the process as in the background, so any pending delayed load skips its work
        // until resume clears the flag.
        AcsLogger.debug(TAG,"pause()!!!");
        STManager.getInstance().pause(applicationContext);
        inBackground = true;
    }

}
