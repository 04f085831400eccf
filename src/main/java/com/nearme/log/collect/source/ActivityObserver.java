package com.nearme.log.collect.source;

import android.app.Activity;

/**
 * Told when a page comes to the front and when it is no longer seen.
 */
public interface ActivityObserver {
    void onResumed(Activity activity);

    void onStopped(Activity activity);
}
