package com.customer.feedback.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.customer.feedback.sdk.nettools.NetTools;

/**
 * Runs the network diagnosis (ping, netstat, traceroute, nslookup, properties, interfaces) for
 * the address it is started with, off the main thread; NetTools writes the results to the log.
 */
public class NetLogService extends IntentService {

    public NetLogService() {
        super("NetLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String address = intent != null ? intent.getStringExtra("address") : null;
        if (!TextUtils.isEmpty(address)) {
            new NetTools(this).execAll(address);
        }
    }
}
