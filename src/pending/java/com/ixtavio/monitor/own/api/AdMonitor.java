/*
 * Shared front for own ad monitoring that implements OwnMonitorDelegate by forwarding each call to
 * a DefaultOwnMonitorDelegate created in the private constructor. This includes the reporting,
 * cache resend and macro replacement calls. getInstance creates the instance on first use, under a
 * lock.
 */
package com.ixtavio.monitor.own.api;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.monitor.own.spi.DefaultOwnMonitorDelegate;
import com.ixtavio.monitor.own.spi.OwnMonitorDelegate;

import java.util.List;

public class AdMonitor implements OwnMonitorDelegate {
    private static AdMonitor sAdMonitor = null;
    private static final byte[] LOCK = new byte[0];
    private OwnMonitorDelegate mIAdMonitor = null;

    /**
     * The unlocked test avoids locking after creation. The locked test makes sure that only one
     * AdMonitor is ever constructed.
     */
    public static AdMonitor getInstance() {
        if (null == sAdMonitor) {
            synchronized (LOCK) {
                if (null == sAdMonitor) {
                    sAdMonitor = new AdMonitor();
                }
            }
        }
        return sAdMonitor;
    }

    private AdMonitor() {
        mIAdMonitor = new DefaultOwnMonitorDelegate();
    }

    @Override
    public void openDebugLog() {
        mIAdMonitor.openDebugLog();
    }

    @Override
    public void init(Context context) {
        mIAdMonitor.init(context);
    }

    @Override
    public void reportMonitor(Context context, String url) {
        mIAdMonitor.reportMonitor(context, url);
    }

    @Override
    public void reportMonitor(Context context, List<String> urls) {
        mIAdMonitor.reportMonitor(context, urls);
    }

    @Override
    public void reportMonitor(Context context, String url, MonitorEvent event) {
        mIAdMonitor.reportMonitor(context, url, event);
    }

    @Override
    public void resendCacheMonitorIfneed() {
        mIAdMonitor.resendCacheMonitorIfneed();
    }

    @Override
    public String macroReplaceUrl(Context context, String url) {
        // Returns the delegate's replaced URL unchanged; no extra processing happens here.
        return mIAdMonitor.macroReplaceUrl(context, url);
    }

    @Override
    public String macroReplaceUrl(Context context, String url, MonitorEvent event) {
        return mIAdMonitor.macroReplaceUrl(context, url, event);
    }

}
