/*
 * Dialog button listener that hands the captured fileName and its holder to
 * BottomBarHolder.access$8500, then closes the dialog.
 */
package com.nearme.themespace;

import android.content.DialogInterface;

final class BottomBarHolder$9 implements DialogInterface.OnClickListener {

    final BottomBarHolder holder;

    final String fileName;

    BottomBarHolder$9(BottomBarHolder paramBottomBarHolder, String paramString) {
        this.holder=paramBottomBarHolder;
        this.fileName=paramString;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The holder call runs before the dismiss, and it runs even when the dialog argument is
        // null.
        BottomBarHolder.access$8500(this.holder, this.fileName);
        if(paramDialogInterface!=null)
            paramDialogInterface.dismiss();
    }
}
