/*
 * Dialog button listener that calls ApkUtil.launch with the context captured at construction, then
 * closes the dialog.
 */
package com.nearme.themespace;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.util.ApkUtil;

final class BottomBarHolder$5 implements DialogInterface.OnClickListener {

    final BottomBarHolder holder;

    final Context context;

    BottomBarHolder$5(BottomBarHolder paramBottomBarHolder, Context paramContext) {
        this.holder=paramBottomBarHolder;
        this.context=paramContext;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Any Exception from launch is caught and ignored, so the dismiss below still runs. A null
        // dialog is skipped.
        try {
            ApkUtil.launch(this.context);
        } catch (Exception localException) {
        }
        if(paramDialogInterface!=null)
            paramDialogInterface.dismiss();
    }
}
