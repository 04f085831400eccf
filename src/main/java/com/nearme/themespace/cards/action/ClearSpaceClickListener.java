/*
 * Opens the system cleaner when the positive button of BasePaidCard's not-enough-space dialog is
 * tapped; a failure to open it is only printed.
 */
package com.nearme.themespace.cards.action;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.util.ApkUtil;

final class ClearSpaceClickListener implements DialogInterface.OnClickListener {
    final BasePaidCard basePaidCard;
    final Context context;

    ClearSpaceClickListener(BasePaidCard basePaidCard, Context context) {
        this.basePaidCard = basePaidCard;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ApkUtil.openCleaner(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
