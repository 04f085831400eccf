/*
 * Base for ad types: it stores the context and configuration, then runs the subclass init hook
 * during construction.
 */
package com.ixtavio.acs.ad;

import android.content.Context;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.util.AcsLogger;

public abstract class BaseAd {

    private static final String TAG = "a";
    protected Context context;
    protected ACSConfig config;


    public BaseAd(Context context, ACSConfig config) {

        this.context = context;
        this.config = config;
        // This runs before the subclass constructor body, so subclass fields are still unset here.
        init();

        AcsLogger.warn(TAG,"initSplash BaseAd");
    }

    protected abstract void init();

}
