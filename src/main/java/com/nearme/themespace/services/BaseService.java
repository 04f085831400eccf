/*
 * Base for plain started services. It pairs a ServiceHelper foreground start in onCreate with a
 * stop in onDestroy. Starting other services goes through the application context.
 */
package com.nearme.themespace.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

public abstract class BaseService extends Service {

    private ServiceHelper mServiceHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceHelper = new ServiceHelper();
        mServiceHelper.startForegroundIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        // Guarded because onCreate may not have run.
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
