package com.ixtavio.overseas.ad.api.splash.params;

import android.util.Log;

/**
 * @Desc 开屏广告展示的监听器，用于监听开屏广告相关的事件
 */
public interface ISplashListener {
    String TAG = "ISplashListener";
    /**
     * NONE names the first argument posId, while this method names it token.
     */
    void onClick(String token, Object... extras);

    void onShow(String posId, Object... extras);

    void onDismiss(String posId, Object... extras);

    void onLoadFailed(String posId);

    /**
     * Fallback that only logs each event. SplashParams.Builder puts it in place when no listener
     * is set.
     */
    ISplashListener NONE = new ISplashListener() {
        @Override
        public final void onClick(String posId, Object... extras) {
            // Appending the extras array logs its identity string, not its elements.
            Log.d(TAG,"onClick:pid=" + posId + "objects=" + (extras == null ? "null" : extras));
        }
        @Override
        public final void onShow(String posId, Object... extras) {
            Log.d(TAG,"onShow:pid=" + posId + "objects=" + (extras == null ? "null" : extras));
        }
        @Override
        public final void onDismiss(String posId, Object... extras) {
            Log.d(TAG,"onDismiss:pid=" + posId + "objects=" + (extras == null ? "null" : extras));
        }

        @Override
        public final void onLoadFailed(String posId) {
            Log.d(TAG,"onLoadFailed:pid=" + posId);
        }
    };
}
