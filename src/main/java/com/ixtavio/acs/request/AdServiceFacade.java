/*
 * Exposes the ad service as a process-wide singleton that builds an AcsManagerImpl from the first
 * caller's context and forwards each public call to it. Each forwarding method catches any
 * Exception from the service, logs it as a warning and returns a fallback instead of throwing. The
 * fallbacks are null for object results and getVersion, and true for isDisabled. Nothing is cached
 * or checked here; all state lives in the wrapped service.
 */
package com.ixtavio.acs.request;

import android.content.Context;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.ad.ISplashAd;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.acs.util.AcsLogger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class AdServiceFacade {
    private static final String TAG = "l";
    /**
     * Stored as passed in, not converted to the application context.
     */
    private Context context = null;
    private AdService2 service = null;
    /**
     * Monitor for the one-time creation in getInstance; an empty array is enough as a lock object.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * volatile so a thread that sees a non-null instance in the unsynchronized first check also
     * sees its fully constructed fields.
     */
    private static volatile AdServiceFacade instance = null;

    /**
     * Creating AcsManagerImpl is not wrapped in a try, so an exception here leaves instance null
     * and reaches the getInstance caller; a later call tries to build it again.
     */
    private AdServiceFacade(Context context) {
        this.context = context;
        this.service = new AcsManagerImpl(this.context);
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two racing first callers
     * from building two services. The context argument only matters on the first successful call;
     * later contexts are ignored.
     */
    public static AdServiceFacade getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdServiceFacade(context);
                }
            }
        }
        return instance;
    }

    public final void init() {
        try {
            this.service.init();
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final void initConfig(ACSConfig mACSConfig) {
        try {
            this.service.initConfig(mACSConfig);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final ISplashAd getSplashAd(String posId, ACSConfig mACSConfig) {
        try {
            return this.service.getSplashAd(posId, mACSConfig);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            // Any failure becomes null, so callers must treat null as no splash ad available.
            return null;
        }
    }

    public final AdEntity queryAdEntity(String posId, boolean preload, ACSConfig mACSConfig, IAdEntityFilter filter) {
        try {
            return this.service.queryAdEntity(posId, preload, mACSConfig, filter);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            return null;
        }
    }

    public final LinkedHashMap<String, AdEntity> queryAdEntities(List<String> adCodes, boolean preload, ACSConfig mACSConfig, IAdEntityFilter filter) {
        try {
            return this.service.queryAdEntities(adCodes, preload, mACSConfig, filter);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            // On failure the result is null rather than a map, so callers must check for null
            // before iterating.
            return null;
        }
    }

    /**
     * destroy does not clear instance, so getInstance keeps returning the same facade and service
     * afterwards.
     */
    public final void destroy() {
        try {
            this.service.destroy();
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final void reportStat(AdStatEntity statEntity) {
        try {
            this.service.reportStat(statEntity);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final String getVersion() {
        // ret stays null when the service throws.
        String ret = null;
        try {
            ret = this.service.getVersion();
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
        return ret;
    }

    public final void preload(List<String> adCodeList) {
        try {
            this.service.preload(adCodeList);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }


    public final boolean isDisabled() {
        try {
            return this.service.isDisabled();
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            // On failure the service reports itself as disabled, so callers that check this flag
            // treat a failing service as switched off.
            return true;
        }
    }

    public final void setProperty(String propertyKey, String propertyValue) {
        try {
            this.service.setProperty(propertyKey, propertyValue);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final AdEntity queryAdEntity(String posId) {
        try {
            return this.service.queryAdEntity(posId);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            return null;
        }
    }

    public final LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList) {
        try {
            return this.service.queryAdEntities(posIdList);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            return null;
        }
    }

    public final void setListener(INetExecutor2 listener) {
        try {
            this.service.setListener(listener);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    public final ThreadPoolParams2 getConfig() {
        try {
            return this.service.getConfig();
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            // Null on failure, like the other query methods.
            return null;
        }
    }

    //设置自定义线程池
    public final void setExecutor(ExecutorService executor) {
        try {
            this.service.setExecutor(executor);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    /**
     * The timeout is passed through unchanged; this is the only query overload that takes one.
     */
    public final AdEntity queryAdEntity(String posId, ACSConfig mACSConfig, long timeout, IAdEntityFilter filter) {
        try {
            return this.service.queryAdEntity(posId, mACSConfig, timeout, filter);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
            return null;
        }
    }

}
