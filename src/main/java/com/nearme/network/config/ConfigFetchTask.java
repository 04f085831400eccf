/*
 * Sends one remote-config request through the NetworkManager given at construction and reports the
 * outcome to the task listener. The request covers the "stat" business only and is built in the
 * constructor from the product name, version and current network type. A non-null ConfigResult
 * goes to notifyResult; a null result or any exception goes to notifyError.
 */
package com.nearme.network.config;

import com.heytap.cdo.configx.domain.model.ConfigResult;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.host.TaskListener;
import com.nearme.network.NetworkManager;
import com.nearme.network.httpdns.HttpDnsRequestTask;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one config fetch at HIGH priority. execute always returns null, so the result reaches
 * callers only through the listener.
 */
public final class ConfigFetchTask extends HttpDnsRequestTask {
    /**
     * Set once by the static block from AppUtil.isOversea(), so the endpoint cannot change while
     * the class stays loaded.
     */
    public static final String CONFIG_URL;
    NetworkManager client;
    ConfigRequestTask request;

    @Override
    public final NetworkManager nextSequence() {
        return this.client;
    }

    @Override
    protected final Object execute() {
        return fetchConfig();
    }

    public ConfigFetchTask(NetworkManager networkManager, TaskListener<ConfigResult> taskListener) {
        super(Task.Priority.HIGH);
        this.client = networkManager;
        setListener(taskListener);
        // The network type is read when the task is built, not when it runs, so a change in
        // between is not reflected in the request.
        int networkType = NetStateMonitor.getInstance().getNetworkType();
        List<String> businessList = new ArrayList<>();
        businessList.add("stat");
        this.request = new ConfigRequestTask(CONFIG_URL, NetworkEnv.getProductName(), NetworkEnv.getVersion(), networkType, businessList);
    }

    private ConfigResult fetchConfig() {
        boolean success;
        ConfigResult configResult;
        try {
            configResult = this.client.execute(this.request);
            if (configResult != null) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            // Any exception is logged and then handled exactly like a null result.
            NetLog.info("httpdns", "HttpDnsTransaction, Fail, exception: " + String.valueOf(e));
            e.printStackTrace();
            configResult = null;
            success = false;
        }
        if (success) {
            notifyResult(configResult, 0);
            return null;
        }
        // Failure also reports code 0, with an empty message, so listeners tell the outcomes apart
        // by which callback fires.
        notifyError(0, "");
        return null;
    }

    static {
        String url;
        if (AppUtil.isOversea()) {
            url = "https://intl-api.remoteconfig.example/configx/v1/net";
        } else {
            url = "https://api.remoteconfig.example/configx/v1/net";
        }
        CONFIG_URL = url;
    }
}
