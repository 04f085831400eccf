/*
 * Activity base that listens for the status-bar click broadcast while it is in the foreground. The
 * receiver is registered in onResume and removed in onPause.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class NearStatusBarResponseActivity extends Activity {
    private final String tag = "ColorStatusBarResponseActivity";
    private BroadcastReceiver receiver;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume. The field always holds the one that onPause
        // must unregister, so subclasses overriding these methods must call super to keep
        // registration and unregistration paired.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final StringBuilder sb = new StringBuilder();
                sb.append("onStatusBarClicked is called at time :");
                sb.append(System.currentTimeMillis());
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calvofen.clicktop");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }
}
