/*
 * Keeps a process-wide list of registered objects and finishes the application through the exit
 * callback once the list becomes empty. getInstance builds the single instance lazily, using
 * double-checked locking on the volatile field. register and unregister both lock the instance,
 * and register skips an object already present (compared by equals).
 */
package com.nearme.themespace.download;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskTracker {

    public List<Object> registered = new ArrayList<>();
    private volatile static DownloadTaskTracker instance = null;
    EmptyCallback exitCallback = new EmptyCallback() {
        @Override
        public void onEmpty() {
            BaseActionBarActivity.finishApplication(ThemeApp.appContext);
        }
    };

    private DownloadTaskTracker() {

    }

    public static DownloadTaskTracker getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskTracker.class) {
                if (instance == null) {
                    instance = new DownloadTaskTracker();
                }
            }
        }
        return instance;
    }

    public void register(Object object) {
        synchronized (this) {
            if (!registered.contains(object)) {
                registered.add(object);
            }
        }
    }


    public synchronized void unregister(Object object) {

        registered.remove(object);

        // Runs after every removal, so unregistering an object that was never registered also
        // triggers the exit if the list is already empty.
        if (getCount() == 0) {
            registered.remove(object);
            exitCallback.onEmpty();
        }
    }

    public int getCount() {
        return registered.size();
    }

    interface EmptyCallback {
        void onEmpty();
    }
}
