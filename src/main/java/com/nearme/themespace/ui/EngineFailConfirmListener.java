/*
 * OK button of the download-failure and no-network prompts: it only closes the prompt and reports
 * the acknowledgement for the owner's current engine package.
 */
package com.nearme.themespace.ui;

import android.content.DialogInterface;

import com.nearme.themespace.util.StatisticsUtil2;

final class EngineFailConfirmListener implements DialogInterface.OnClickListener {
    final EngineDownloadDialog owner;

    EngineFailConfirmListener(EngineDownloadDialog owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatisticsUtil2.reportPluginErrorSimple(owner.mContext, owner.mPackageName, "2", "3");
    }
}
