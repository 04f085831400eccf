package com.android.providers.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.NetworkUtil;

/**
 * Hears the network coming back and storage becoming usable again (the app registers it for
 * those broadcasts) and starts DownloadService, which takes up the interrupted downloads; without
 * a network there is nothing to take up.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                context.startService(new Intent(context, DownloadService.class));
            } catch (IllegalStateException e) {
                // The app is in the background, where services may not be started; the downloads
                // are taken up at its next start.
            }
        }
    }
}
