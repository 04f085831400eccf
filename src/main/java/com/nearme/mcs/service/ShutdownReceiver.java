/*
 * Broadcast receiver for the device shutdown action. It logs the owning service's package name,
 * marks DatabaseHelper disabled, then calls the service's doExit. Any other action delivered to it
 * is ignored, and the service comes in through the constructor.
 */
package com.nearme.mcs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.database.DatabaseHelper;
import com.nearme.mcs.util.LogUtil2;

 final class ShutdownReceiver extends BroadcastReceiver {
 final ProtectService service;

 ShutdownReceiver(ProtectService service) {
     this.service = service;
 }

 public final void onReceive(Context context, Intent intent) {
     if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
         LogUtil2.debug(ProtectService.TAG, "mcs sdk receive  ACTION_SHUTDOWN --closeDB -- getPackageName()" + service.getPackageName());
         DatabaseHelper.setDisabled(true);
         service.doExit();
     }
 }
}
