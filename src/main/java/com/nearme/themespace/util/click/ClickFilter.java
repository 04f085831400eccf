package com.nearme.themespace.util.click;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a repeated click from a new one: a click on a view within the delay of the last click on
 * the same view is a repeat. The last click time of each view is kept while the view lives.
 */
public class ClickFilter {

    /** The window used when the caller gives none; the default delay of {@link Click}. */
    public static final long DEFAULT_DELAY = 500;

    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    /**
     * Records this click and returns whether it came within delay ms of the last click on the view.
     * A repeat does not move the recorded time, so a steady stream of clicks lets one through per
     * window.
     */
    public static synchronized boolean isDoubleClick(View view, long delay) {
        if (view == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last >= 0 && now - last < delay) {
            return true;
        }
        LAST_CLICKS.put(view, now);
        return false;
    }

    public static boolean isDoubleClick(View view) {
        return isDoubleClick(view, DEFAULT_DELAY);
    }

    public static boolean isClickedWithin(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isDoubleClickWithDelay(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isDoubleClickWithin(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isFastClick(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isFastDoubleClick(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isFastDoubleClick(View view) {
        return isDoubleClick(view, DEFAULT_DELAY);
    }

    public static boolean isRepeatClick(View view, long delay) {
        return isDoubleClick(view, delay);
    }

    public static boolean isRepeatClick(View view) {
        return isDoubleClick(view, DEFAULT_DELAY);
    }
}
