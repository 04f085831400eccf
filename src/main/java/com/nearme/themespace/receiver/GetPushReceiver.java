/*
 * Declares a broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.nearme.themespace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetPushReceiver extends BroadcastReceiver {

    
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
