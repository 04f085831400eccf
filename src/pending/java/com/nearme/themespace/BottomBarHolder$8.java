/*
 * Dialog button listener whose click just dismisses the dialog, guarding against a null dialog
 * argument.
 */
package com.nearme.themespace;

import android.content.DialogInterface;

final class BottomBarHolder$8 implements DialogInterface.OnClickListener {

    final BottomBarHolder holder;

    BottomBarHolder$8(BottomBarHolder paramBottomBarHolder) {
        this.holder=paramBottomBarHolder;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if(paramDialogInterface!=null) {
            paramDialogInterface.dismiss();
        }
    }
}
