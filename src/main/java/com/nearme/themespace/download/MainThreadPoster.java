/*
 * Wraps one Handler on the main Looper so that any thread can queue Runnables to run on the UI
 * thread. InstallManager uses it for every listener callback.
 */
package com.nearme.themespace.download;

import android.os.Handler;
import android.os.Looper;

/**
 * @Desciption main thread poster
 */

public final class MainThreadPoster {

    private final Handler mainHandler;

    /**
     * Holder idiom: instance is created once, on the first call to getInstance.
     */
    public static final class MainThreadPosterHolder {
        static MainThreadPoster instance = new MainThreadPoster();
    }

    /**
     * Description：getInstance
     *
     * @return MainThreadPoster
     */
    public static MainThreadPoster getInstance() {
        return MainThreadPosterHolder.instance;
    }

    private MainThreadPoster() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * post to ui thread
     */
    public final void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
