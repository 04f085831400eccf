/*
 * Tracks whether the app has any started activity by counting activity start and stop callbacks.
 * It tells one listener when the count rises from 0 to 1 (onFront) or falls to 0 (onBack).
 * register stores the listener and hooks the callbacks into the Application, and isFront reports
 * the last transition. Stops for activities whose start was not seen are ignored, unless such a
 * stop is the first event received.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixtavio.cmn.base.log.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AppFrontBackHelper {
    private final String TAG = "AppFrontBackHelper";

    private OnAppStatusListener mOnAppStatusListener;
    private boolean isFront = false;

    /**
     * The listener is set before the callbacks are registered, so the first start event can
     * already reach it; a later call replaces the listener.
     */
    public void register(Application application, OnAppStatusListener onAppStatusListener) {
        mOnAppStatusListener = onAppStatusListener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Leaves the listener and isFront untouched, so isFront keeps its last value after
     * unregistering.
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityStartCount;
        private boolean hasStarted = false;
        // Backed by a WeakHashMap so that an activity which is never stopped is not kept alive by
        // this set.
        private final Set<Activity> startedActivities =
                Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
            startedActivities.add(activity);
            if (!hasStarted) {
                hasStarted = true;
                activityStartCount = 1;
            } else {
                activityStartCount++;
            }

            Logger.d(TAG, "onActivityStarted activityStartCount=" + activityStartCount);

            // Only the 0 to 1 transition notifies. For example: A starts (1, onFront), B starts
            // (2), A stops (1), B stops (0, onBack).
            if (activityStartCount == 1) {
                if (null != mOnAppStatusListener) {
                    mOnAppStatusListener.onFront();
                }

                isFront = true;
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            boolean seenStart = startedActivities.remove(activity);
            // If a stop is the very first event seen, the count becomes 0 and onBack fires at
            // once, because an activity was already running before the callbacks were registered.
            if (!hasStarted) {
                hasStarted = true;
                activityStartCount = 0;
            } else if (!seenStart) {
                // A stop for an activity whose start came before registering is not counted.
                return;
            } else {
                activityStartCount--;
            }

            Logger.d(TAG, "onActivityStopped activityStartCount=" + activityStartCount);

            if (activityStartCount == 0) {
                if (null != mOnAppStatusListener) {
                    mOnAppStatusListener.onBack();
                }

                isFront = false;
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    };

    public boolean isFront() {
        return isFront;
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
