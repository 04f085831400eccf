/*
 * Dialog click listener that only dismisses the dialog. The activity argument is not kept.
 */
package com.privevik;

import android.content.DialogInterface;

import com.oppo.uccreditlib.internal.AbsCreditsCenterActivity;

/**
 * 对话框取消事件监听器
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(AbsCreditsCenterActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
