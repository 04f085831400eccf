/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it is dropped.
 */
package com.nearme.themespace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeOppoReceiver extends BroadcastReceiver {
    public ThemeOppoReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
