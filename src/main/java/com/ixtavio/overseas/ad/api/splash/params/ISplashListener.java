package com.ixtavio.overseas.ad.api.splash.params;

import android.util.Log;

/**
 * What the host is told about a splash ad it shows: shown, dismissed, clicked, or not loaded.
 */
public interface ISplashListener {

    void onShow(String posId, Object... objects);

    void onDismiss(String posId, Object... objects);

    void onClick(String posId, Object... objects);

    void onLoadFailed(String posId);

    /**
     * Used when the host gives no listener: each callback only goes to the debug log.
     */
    ISplashListener NONE = new ISplashListener() {
        private static final String TAG = "ISplashListener";

        @Override
        public void onShow(String posId, Object... objects) {
            Log.d(TAG, "onShow:posId=" + posId);
        }

        @Override
        public void onDismiss(String posId, Object... objects) {
            Log.d(TAG, "onDismiss:posId=" + posId);
        }

        @Override
        public void onClick(String posId, Object... objects) {
            Log.d(TAG, "onClick:posId=" + posId);
        }

        @Override
        public void onLoadFailed(String posId) {
            Log.d(TAG, "onLoadFailed:posId=" + posId);
        }
    };
}
