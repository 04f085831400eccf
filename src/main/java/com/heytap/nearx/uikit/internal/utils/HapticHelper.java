package com.heytap.nearx.uikit.internal.utils;

import android.view.View;

/**
 * Haptic feedback for NearX widgets.
 */
public final class HapticHelper {

    private HapticHelper() {
    }

    /** Plays the feedback constant on the view; false when it was not played. */
    public static boolean performHapticFeedback(View view, int feedbackConstant) {
        return view != null && view.performHapticFeedback(feedbackConstant);
    }
}
