/*
 * Builds an upgrade prompt from a title, a message and two click listeners, pairing the cancel
 * listener with the not_update string and the ok listener with the download_control_retry string.
 */
package com.nearme.themespace.upgrade.support;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.themespace.R;

import color.support.v7.app.b_2;

public final class UpgradeDialogs {
      //构建“自升级对话框”
    public static b_2 createUpdateDialog(Context context, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        b_2 dialog = new b_2.a_2(context).a(title)
                .b(message).b(R.string.not_update, cancelListener).a(R.string.download_control_retry,
                        okListener)
                .b();

        return dialog;
    }
}
