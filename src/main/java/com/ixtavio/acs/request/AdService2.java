/*
 * Declares the full ad service contract: lifecycle through init, initConfig and destroy, and
 * single and batch ad queries by position id with an optional config, preload flag, filter or
 * timeout. It also covers stat reporting, preloading, properties, a network listener, a custom
 * executor and splash ad access. AdServiceFacade holds one implementation and forwards each of its
 * calls to it.
 */
package com.ixtavio.acs.request;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.ad.ISplashAd;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public interface AdService2 {

    AdEntity queryAdEntity(String posId, ACSConfig config, long timeout, IAdEntityFilter filter);

    void init();

    void initConfig(ACSConfig config);

    AdEntity queryAdEntity(String posId, boolean preload, ACSConfig config, IAdEntityFilter filter);

    void destroy();

    void reportStat(AdStatEntity statEntity);

    String getVersion();

    void preload(List<String> posIdList);

    AdEntity queryAdEntity(String posId);

    void setProperty(String propertyKey, String propertyValue);

    LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList);

    boolean isDisabled();

    void setListener(INetExecutor2 listener);

    ThreadPoolParams2 getConfig();

    void setExecutor(ExecutorService executor);

    /**
     * Batch results are typed as LinkedHashMap, so callers can read entries in key insertion
     * order.
     */
    LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIds, boolean preload, ACSConfig config, IAdEntityFilter filter);

    ISplashAd getSplashAd(String posId, ACSConfig config);
}
