/*
 * Base for IntentService subclasses. onCreate creates a ServiceHelper to start foreground mode
 * when needed. onDestroy stops it before the superclass teardown. startService is routed through
 * the application context.
 */
package com.nearme.themespace.services;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;

public abstract class BaseIntentService extends IntentService {

    private ServiceHelper mServiceHelper;

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceHelper = new ServiceHelper();
        mServiceHelper.startForegroundIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        if (mServiceHelper != null) {
            mServiceHelper.stopForegroundIfNeeded(this);
        }
        super.onDestroy();
    }

    @Override
    public ComponentName startService(Intent service) {
        return getApplicationContext().startService(service);
    }
}
