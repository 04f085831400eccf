/*
 * A progress dialog that shows a ColorTransferProgress from color_progress_dialog_circle as its
 * custom view, with the same handling as RotatingProgressDialog: progress and max are stored until
 * the view exists.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calvofen.support.widget.ColorTransferProgress;
import com.oppo.uccreditlib.R;

/**
 * 圆形传输进度对话框
 */
public final class TransferProgressDialog extends ProgressDialogBase {

    private ColorTransferProgress transferProgress;

    public TransferProgressDialog(Context context) {
        super(context);
    }

    // 使用 Theme_ColorSupport_Dialog_Alert 主题
    public TransferProgressDialog(Context context, byte b) {
        // The byte argument only selects this constructor, which uses
        // Theme_ColorSupport_Dialog_Alert; its value is ignored.
        super(context, R.style.Theme_ColorSupport_Dialog_Alert);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        final View custom = LayoutInflater.from(getContext()).
                inflate(color.support.v7.appcompat.R.layout.color_progress_dialog_circle, null);
        // The layout and id come from the appcompat R, which is named in full because the imported
        // R belongs to another package.
        contentView = (ColorTransferProgress) custom.findViewById(color.support.v7.appcompat.R.id.progress);

        transferProgress = (ColorTransferProgress) contentView;
        // The custom view has to be set before super.onCreate, because setupWindow reads it.
        setCustomView(custom);

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setProgress(int progress) {
        // Progress reaches the view only between onStart and onStop; otherwise it is kept in the
        // field.
        if (started) {
            transferProgress.setProgress(progress);
        } else {
            this.progress = progress;
        }
    }

    @Override
    public final void setMax(int max) {
        if (transferProgress != null) {
            transferProgress.setMax(max);
        } else {
            this.max = max;
        }
    }
}
