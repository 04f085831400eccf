/*
 * Shared front for third-party exposure, video exposure, click and stop monitoring. It forwards
 * each call to a DefaultThirdMonitorDelegate that the private constructor creates once.
 * getInstance builds the single instance on first use, checking twice, with a lock around the
 * second check.
 */
package com.ixtavio.monitor.third.api;

import android.content.Context;
import android.view.View;

import com.ixtavio.monitor.third.spi.DefaultThirdMonitorDelegate;
import com.ixtavio.monitor.third.spi.ThirdMonitorDelegate;

public class AdVAMonitor implements ThirdMonitorDelegate {
    /**
     * Constants named for video play types. onVideoExpose passes any int playType straight to the
     * delegate without checking it against these.
     */
    public final static int VIDEO_PLAY_TYPE_UNKNOWN = 0;
    public final static int VIDEO_PLAY_TYPE_AUTO = 1;
    public final static int VIDEO_PLAY_TYPE_MANUAL = 2;

    private static AdVAMonitor sAdVAMonitor = null;
    private static final byte[] LOCK = new byte[0];
    private ThirdMonitorDelegate mIAdVAMonitor = null;

    public static AdVAMonitor getInstance() {
        // The second check inside the lock keeps two racing callers from each constructing an
        // instance.
        if (null == sAdVAMonitor) {
            synchronized (LOCK) {
                if (null == sAdVAMonitor) {
                    sAdVAMonitor = new AdVAMonitor();
                }
            }
        }
        return sAdVAMonitor;
    }

    private AdVAMonitor() {
        mIAdVAMonitor = new DefaultThirdMonitorDelegate();
    }

    @Override
    public void openDebugLog() {
        mIAdVAMonitor.openDebugLog();
    }

    @Override
    public void init(Context context) {
        mIAdVAMonitor.init(context);
    }

    @Override
    public void onExpose(Context context, String url, View view) {
        mIAdVAMonitor.onExpose(context, url, view);
    }

    @Override
    public void onClick(Context context, String url) {
        mIAdVAMonitor.onClick(context, url);
    }

    @Override
    public void onVideoExpose(Context context, String url, View view, int playType) {
        mIAdVAMonitor.onVideoExpose(context, url, view, playType);
    }

    @Override
    public void stop(Context context, String url) {
        mIAdVAMonitor.stop(context, url);
    }

}
