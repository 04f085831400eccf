// Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android, not served on Maven Central): no ad server is reached, so every placement answers "no ad" through the callbacks.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

/**
 * Keeps the id of a valid init, then posts an error to the main thread for each load or play with
 * a callback, unlike the Vungle SDK, which fetches and plays ads.
 */
public final class Vungle {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sAppId;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return sAppId != null;
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        final boolean valid = !TextUtils.isEmpty(appId) && context != null;
        if (valid) {
            sAppId = appId;
        }
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onSuccess();
                } else {
                    callback.onError(new VungleException(VungleException.INVALID_APP_ID));
                }
            }
        });
    }

    /** Nothing is ever cached for a placement, as no ad is served. */
    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        if (callback == null) {
            return;
        }
        final int code = isInitialized() ? VungleException.NO_SERVE : VungleException.VUNGLE_NOT_INTIALIZED;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(code));
            }
        });
    }

    public static void playAd(final String placementId, Object adConfig, final PlayAdCallback callback) {
        if (callback == null) {
            return;
        }
        final int code = isInitialized() ? VungleException.AD_UNABLE_TO_PLAY : VungleException.VUNGLE_NOT_INTIALIZED;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(code));
            }
        });
    }
}
