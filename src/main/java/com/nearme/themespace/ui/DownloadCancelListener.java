/*
 * Handles the cancel button of the engine download progress dialog: it stops the owner from acting
 * on a late engine-list response, cancels the running download, closes the dialog and stops
 * download callbacks.
 */
package com.nearme.themespace.ui;

import android.content.DialogInterface;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final EngineDownloadDialog owner;

    DownloadCancelListener(EngineDownloadDialog owner) {
        super();

        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mCancelled makes a still-pending engine-list response be ignored; clearing mObserver
        // means a second cancel skips this step.
        if (owner.mObserver != null) {
            owner.mObserver.mCancelled = true;
            owner.mObserver = null;
        }
        // mDownloadId stays empty until a download callback reports a masterId, so no cancel is
        // sent before then.
        if (StringUtil.isNotEmpty(owner.mDownloadId)) {
            DownloadManagerHelper.DownloadActionDispatcher.sendCancelAction(false, owner.mDownloadId);
        }
        owner.dismissDownloadDialog();
        DownloadStateDispatcher.getInstance().removeListener(owner);
        StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, owner.mPackageName, "2", "2");
    }
}
