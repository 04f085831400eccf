/*
 * Runs whenever the engine download progress dialog is dismissed, closing it through the owner and
 * unregistering the owner from download state callbacks so no further progress reaches it.
 */
package com.nearme.themespace.ui;

import android.content.DialogInterface;

import com.nearme.themespace.download.listener.DownloadStateDispatcher;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final EngineDownloadDialog owner;

    DownloadDismissListener(EngineDownloadDialog owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.dismissDownloadDialog();
        DownloadStateDispatcher.getInstance().removeListener(owner);
    }
}
