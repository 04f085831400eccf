/*
 * Forwards activity resume and stop events to a list of ActivityObserver instances; the other
 * lifecycle callbacks do nothing. The callbacks take effect only once registered with an
 * Application. Observers must be assigned before events arrive, since a null or empty list makes
 * each forwarding callback return without work.
 */
package com.nearme.log.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nearme.log.collect.source.ActivityObserver;

import java.util.List;

public final class ActivityLogTracker {

    /**
     * Public and unsynchronized. Each event reads the field afresh, so replacing the list takes
     * effect from the next resume or stop.
     */
    public List<ActivityObserver> observers;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public final void onActivityStarted(Activity activity) {}

        @Override
        public final void onActivityResumed(Activity activity) {
            if (observers != null && observers.size() > 0) {
                for (ActivityObserver observer : observers) {
                    // Observers run in list order on the thread delivering the callback; an
                    // exception from one skips the rest.
                    observer.onResumed(activity);
                }
            } else {
                return;
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {}

        @Override
        public final void onActivityStopped(Activity activity) {
            if (observers != null && observers.size() > 0) {
                for (ActivityObserver observer : observers) {
                    observer.onStopped(activity);
                }
            } else {
                return;
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public final void onActivityDestroyed(Activity activity) {}
    };
}
