/*
 * Shared entry point for exposure and click monitoring. It implements MonitorDelegate by
 * forwarding every call unchanged to a DefaultMonitorDelegate. getInstance creates the single
 * instance on first use, and the private constructor builds its delegate, so all later calls go to
 * that one delegate. The single-URL and URL-list forms of exposure, video exposure and click are
 * passed through separately.
 */
package com.ixtavio.monitor.api;

import android.content.Context;
import android.view.View;

import com.ixtavio.monitor.api.params.InitParams;
import com.ixtavio.monitor.spi.DefaultMonitorDelegate;
import com.ixtavio.monitor.spi.MonitorDelegate;

import java.util.List;

public class AdMonitorManager implements MonitorDelegate {
    private static AdMonitorManager sMonitorManager = null;
    /**
     * This zero-length array serves only as the monitor object for the creation lock.
     */
    private static final byte[] LOCK = new byte[0];
    private MonitorDelegate mIMonitorManager = null;

    /**
     * 单例
     * 
     * @return AdMonitorManager
     */
    public static AdMonitorManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, makes sure that two threads racing here construct only one manager.
        if (null == sMonitorManager) {
            synchronized (LOCK) {
                if (null == sMonitorManager) {
                    sMonitorManager = new AdMonitorManager();
                }
            }
        }
        return sMonitorManager;
    }

    private AdMonitorManager() {
        // The delegate is fixed here and has no setter, so every manager call reaches
        // DefaultMonitorDelegate.
        mIMonitorManager = new DefaultMonitorDelegate();
    }

    @Override
    public void openDebugLog() {
        mIMonitorManager.openDebugLog();
    }

    @Override
    public void init(Context context, String appCode, String token, InitParams params) {
        mIMonitorManager.init(context, appCode, token, params);
    }

    @Override
    public void onViewabilityExpose(Context context, String url, View view) {
        mIMonitorManager.onViewabilityExpose(context, url, view);
    }

    @Override
    public void onVideoViewabilityExpose(Context context, String url, View view, int playType) {
        mIMonitorManager.onVideoViewabilityExpose(context, url, view, playType);
    }

    @Override
    public void onClick(Context context, String url) {
        mIMonitorManager.onClick(context, url);
    }

    @Override
    public void onViewabilityExpose(Context context, List<String> urls, View view) {
        mIMonitorManager.onViewabilityExpose(context, urls, view);
    }

    @Override
    public void onVideoViewabilityExpose(Context context, List<String> urls, View view, int playType) {
        mIMonitorManager.onVideoViewabilityExpose(context, urls, view, playType);
    }

    @Override
    public void onClick(Context context, List<String> urls) {
        mIMonitorManager.onClick(context, urls);
    }
}
