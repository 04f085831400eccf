/*
 * Shows a rotating progress dialog titled with the localized upgrade-running string. The
 * constructor builds and configures the dialog, and show displays it.
 */
package com.calvofen.support.sau;

import android.content.Context;

import color.support.v7.appcompat.R;

import com.calvofen.support.dialog.app.RotatingProgressDialog;

public class SauWaitProgressDialog {
    Context mContext;

    RotatingProgressDialog mDialog;

    public SauWaitProgressDialog(Context context) {
        mContext = context;
        String vRunning = mContext.getResources().getString(R.string.color_sau_dialog_upgrade_running);
        mDialog = new RotatingProgressDialog(context, R.style.Theme_ColorSupport_Dialog_Alert);
        mDialog.useDefaultIcon();
        mDialog.setTitle(vRunning);
        // Back presses and outside touches cannot cancel the dialog, so it stays up until it is
        // dismissed in code.
        mDialog.setCancelable(false);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

}
