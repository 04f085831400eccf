/*
 * Describes the config call as a GET with default cache control, an extDontApplyHttpDns header set
 * to true, and a body serializing a ConfigRequest that carries app id, version, network type and
 * business list.
 */
package com.nearme.network.config;

import com.heytap.cdo.configx.domain.model.ConfigRequest;
import com.heytap.cdo.configx.domain.model.ConfigResult;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.SerializedBody;

import java.util.List;

public final class ConfigRequestTask extends DefaultTypedRequest<ConfigResult> {
    public ConfigRequestTask(String url, String appId, String appVersion, int netType, List<String> business) {
        super(url);
        setCacheControl(CacheControl.DEFAULT);
        putHeader("extDontApplyHttpDns", "true");
        useGetMethod();
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setAppid(appId);
        configRequest.setAppversion(appVersion);
        configRequest.setNetType(netType);
        configRequest.setBusiness(business);
        setBody(new SerializedBody(configRequest));
        // The response is read as ConfigResult, the same type as the request's generic parameter.
        setClazz(ConfigResult.class);
    }
}
