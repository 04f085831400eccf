/*
 * Dialog button listener that only closes the dialog it was clicked on, and does nothing when that
 * dialog is null.
 */
package com.nearme.themespace;

import android.content.DialogInterface;

final class BottomBarHolder$4 implements DialogInterface.OnClickListener {

    final BottomBarHolder holder;

    BottomBarHolder$4(BottomBarHolder paramBottomBarHolder) {
        this.holder=paramBottomBarHolder;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if(paramDialogInterface!=null)
            paramDialogInterface.dismiss();
    }
}
