/*
 * Positive button of the install-failure prompts, told by retryCode which handler case built it.
 * Codes -5 and -6 restart the engine flow, -4 opens the cleaner through ApkUtil, and every click
 * is first reported with that code.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.R;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatisticsUtil2;

final class EngineRetryListener implements DialogInterface.OnClickListener {
    final Context context;
    final int retryCode;
    final EngineDownloadDialog owner;

    EngineRetryListener(EngineDownloadDialog owner, Context context, int retryCode) {
        super();

        this.owner = owner;
        this.context = context;
        this.retryCode = retryCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatisticsUtil2.reportPluginError(context, owner.mPackageName, "1", owner.mIsUpdate ? "4" : "5", String.valueOf(retryCode));
        // For -5 and -6 the retry counters are zeroed and, if the network is up,
        // requestEngineInfo(true) fetches the list again in upgrade mode, so any pending engines
        // download without the engine list dialog.
        if (retryCode == -5 || retryCode == -6) {
            owner.mRetryCount = 0;
            owner.mRetryIndex = 0;
            if (!NetworkUtil2.isNetworkAvailable(owner.mContext)) {
                dialog.dismiss();
                CenterMessageDialog noNetworkMessageDialog = new CenterMessageDialog.Builder(owner.mContext)
                        .setTitleRes(R.string.engine_download_fail_and_check)
                                .setNegativeButton(R.string.ok, new EngineFailConfirmListener(owner)).create();

                noNetworkMessageDialog.show();
                return;
            }
            owner.requestEngineInfo(true);
            return;
        }
        if (retryCode == -4) {
            // Exceptions from opening the cleaner are swallowed; any other code does nothing
            // beyond the report.
            try {
                ApkUtil.openCleaner(context);
                return;
            } catch (Exception e) {
            }
        }
    }
}
