package com.heytap.vip.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;

/**
 * A link of the VIP card's operation content, opened through the host's oaps dispatcher for
 * oaps links and as a view intent otherwise.
 */
public class LinkInfo {
    public final String url;

    public LinkInfo(String url) {
        this.url = url;
    }

    public void open(Context context) {
        Uri uri = Uri.parse(url);
        if ("oaps".equalsIgnoreCase(uri.getScheme())
                && UCDispatcherManager.getInstance().openByOaps(context, url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
