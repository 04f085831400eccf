package com.heytap.msp.sdk.base.interfaces;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.bean.Request;
import com.heytap.msp.sdk.base.callback.ActivityCallback;

/**
 * server interface
 */
public interface IBizAgent extends IExecute<Request> {

    /**
     * judge apk tools install or not
     * 
     * @param context
     * @return true install false not
     */
    boolean isInstallApp(Context context);

    /**
     * start activity by install tools
     * 
     * @param intent
     * @param action
     * @param callback
     */
    void startActivityForResult(Intent intent, String action,
            ActivityCallback callback);
}
