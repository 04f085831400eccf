/*
 * Callback receiving ListView scroll events and activity resume and stop notifications.
 */
package com.nearme.themespace.framework.common.ad;

import android.widget.ListView;

public interface AdEventListener {
    void onScroll(ListView listView);

    void onActivityResume();

    void onActivityStop();
}
