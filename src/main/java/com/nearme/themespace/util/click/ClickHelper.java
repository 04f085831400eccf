package com.nearme.themespace.util.click;

import android.view.View;

import com.nearme.themespace.util.LogUtil;

/**
 * The aspect around methods marked {@link Click}: finds the clicked view among the arguments of
 * the join point, and logs the clicks that {@link ClickFilter} drops. The woven onClick methods
 * call it by hand; ClickAspect is the same aspect under its other name.
 */
public class ClickHelper {

    private static final String TAG = "ClickAspect";

    private static volatile ClickHelper sInstance;

    private int mDroppedClicks;

    public static ClickHelper aspectOf() {
        if (sInstance == null) {
            synchronized (ClickHelper.class) {
                if (sInstance == null) {
                    sInstance = new ClickHelper();
                }
            }
        }
        return sInstance;
    }

    public static ClickHelper getInstance() {
        return aspectOf();
    }

    public static ClickHelper init() {
        return aspectOf();
    }

    public static ClickHelper prepare() {
        return aspectOf();
    }

    public static ClickHelper beginProcess() {
        return aspectOf();
    }

    public static ClickHelper startClickProcess() {
        return aspectOf();
    }

    public static String getTag() {
        return TAG;
    }

    public static String getLogTag() {
        return TAG;
    }

    /** The first argument that is a View, or null when the method takes none. */
    public static View findClickView(Object[] args) {
        if (args == null) {
            return null;
        }
        for (Object arg : args) {
            if (arg instanceof View) {
                return (View) arg;
            }
        }
        return null;
    }

    public static View findClickedView(Object[] args) {
        return findClickView(args);
    }

    public static View findView(Object[] args) {
        return findClickView(args);
    }

    public static View getClickView(Object[] args) {
        return findClickView(args);
    }

    public static View getClickedView(Object[] args) {
        return findClickView(args);
    }

    public static View getViewFromArgs(Object[] args) {
        return findClickView(args);
    }

    /** Counts and logs a click that the filter dropped. */
    public static void onClickIntercepted(View view) {
        ClickHelper helper = aspectOf();
        int dropped;
        synchronized (helper) {
            dropped = ++helper.mDroppedClicks;
        }
        LogUtil.d(TAG, "click dropped on " + view + ", dropped so far: " + dropped);
    }

    public static void onClickBlocked(View view) {
        onClickIntercepted(view);
    }

    public static void onClickFiltered(View view) {
        onClickIntercepted(view);
    }

    public static void onFilteredClick(View view) {
        onClickIntercepted(view);
    }

    public static void onRepeatClick(View view) {
        onClickIntercepted(view);
    }

    public static void onRepeatedClick(View view) {
        onClickIntercepted(view);
    }

    public static void handleFastClick(View view) {
        onClickIntercepted(view);
    }

    public static void recordDoubleClick(View view) {
        onClickIntercepted(view);
    }
}
