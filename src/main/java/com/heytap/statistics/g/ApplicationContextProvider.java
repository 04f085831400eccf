/*
 * Lazily finds the application context by calling ActivityThread.currentApplication through
 * ReflectionCache, and caches it in a static field under double-checked locking.
 */
package com.heytap.statistics.g;

import android.app.Application;
import android.content.Context;

import com.heytap.statistics.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ApplicationContextProvider {
    public static Context context;

    public static Context getContext() {
        if (context == null) {
            synchronized (ApplicationContextProvider.class) {
                if (context == null) {
                    Context ct = null;
                    try {
                        Class<?> activityThreadClass = ReflectionCache.build().
                                forName("android.app.ActivityThread", false);
                        Method method = ReflectionCache.build().getMethod(activityThreadClass, "currentApplication");
                        // Any failure, including a null application, is swallowed. context then
                        // stays null, and the next getContext call tries again.
                        ct = ((Application) method.invoke(null, null)).getApplicationContext();
                    } catch (Exception e) {
                    }
                    context = ct;
                }
            }
        }
        return context;
    }

}
