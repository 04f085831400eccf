/*
 * Delays exposure callbacks onto a background thread at lowest priority. scheduleExposureCheck
 * posts one message that fires after a second, unless one is already pending. When the message
 * fires, the listener current at that moment gets onExposure on that thread. The constructor fixes
 * vertical visibility limits from screen height, tab bar, action bar and status bar sizes, and
 * isInExposureRange tests view spans against them. After release, scheduleExposureCheck and
 * cancelExposureCheck do nothing.
 */
package com.nearme.themespace.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

public final class ExposureManager {
    private static final int MSG_TYPE_EXPOSURE = 1;
    /**
     * The screen height minus the tab bar height is the largest y coordinate still treated as
     * visible.
     */
    private int bottomLimit;
    private ExposureHandler handler;
    private ExposureListener listener;
    private HandlerThread thread = new HandlerThread("ExposureManager",
            Process.THREAD_PRIORITY_LOWEST);
    /**
     * The action bar height plus the status bar height is the smallest y coordinate treated as
     * visible.
     */
    private int topLimit;

    public ExposureManager() {
        this.thread.start();
        this.handler = new ExposureHandler(this.thread.getLooper());
        this.bottomLimit = PhoneParamsUtils2.screenHeight
                - ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.homepage_tab_bar_height);
        this.topLimit = ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen
                .oppo_action_bar_default_height) + DeviceUtils.getStatusBarHeight(ThemeApp.appContext);
    }

    public void scheduleExposureCheck() {
        // A pending message means a check is already queued, so several calls within the delay
        // collapse into one callback.
        if ((handler == null) || handler.hasMessages(MSG_TYPE_EXPOSURE)) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = MSG_TYPE_EXPOSURE;
        handler.sendMessageDelayed(msg, 1000L);
    }

    public void cancelExposureCheck() {
        if (handler != null) {
            handler.removeMessages(MSG_TYPE_EXPOSURE);
        }
    }

    public boolean isInExposureRange(int top, int bottom) {
        // The first clause is true when top is below topLimit and the point 80% down the view is
        // above bottomLimit; the second clause mirrors this from the bottom edge. For example,
        // with limits 200 and 1800, top 1500 and bottom 1700: 1500 + 160 = 1660 < 1800 and 1500 >
        // 200, so the result is true.
        return ((top + (bottom - top) * 0.8 < this.bottomLimit) && (top > this.topLimit))
                || ((bottom - (bottom - top) * 0.8 > this.topLimit) && (bottom < this.bottomLimit));
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        thread.quit();
        thread = null;
        listener = null;
    }

    /**
     * 监听器，用于处理发生曝光事件。
     */
    public interface ExposureListener {
        void onExposure();
    }

    private final class ExposureHandler extends Handler {
        ExposureHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_EXPOSURE: {
                    // The field is copied to a local first, so the null check and the call use the
                    // same reference even if setListener or release runs on another thread in
                    // between.
                    ExposureListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onExposure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
