/*
 * Dialog button handler that opens the cleaner with the context captured at construction,
 * whichever button was pressed.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.util.ApkUtil;

final class DetailBottomBarView$18 implements DialogInterface.OnClickListener {
    final DetailBottomBarView bottomBarView;
    final Context context;

    DetailBottomBarView$18(DetailBottomBarView view, Context context) {
        this.bottomBarView = view;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        // Any exception from opening the cleaner is swallowed, so the dialog click never crashes
        // the page.
        try {
            ApkUtil.openCleaner(context);
        } catch (Exception e) {
        }

    }
}
