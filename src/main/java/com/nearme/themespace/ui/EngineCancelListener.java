/*
 * Negative button of the install-failure prompts built in EngineDownloadDialog's handler: it
 * closes the prompt and reports the cancel, with the last code chosen by whether the owner is
 * updating or newly installing engines.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.util.StatisticsUtil2;

final class EngineCancelListener implements DialogInterface.OnClickListener {
    final Context context;
    final EngineDownloadDialog owner;

    EngineCancelListener(EngineDownloadDialog owner, Context context) {
        super();

        this.owner = owner;
        this.context = context;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatisticsUtil2.reportPluginErrorSimple(context, owner.mPackageName, "2", owner.mIsUpdate ? "4" : "5");
    }
}
