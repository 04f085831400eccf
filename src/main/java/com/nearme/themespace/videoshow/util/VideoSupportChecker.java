/*
 * Tells whether the app may draw overlays. A null context gives false. Releases before Android M
 * give true, since the overlay check exists only from M on; otherwise Settings.canDrawOverlays
 * decides.
 */
package com.nearme.themespace.videoshow.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 视频铃声在来电时以悬浮窗播放，能显示悬浮窗时才可直接设为来电视频
 */
public final class VideoSupportChecker {

    private VideoSupportChecker() {
    }

    public static boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
