/*
 * A base for progress dialogs that holds progress, max and message in fields until the subclass's
 * progress view exists. Its setupViews swaps in a LoadingDialogController. onCreate replays the
 * stored max and progress through the overridable setMax and setProgress before the parent builds
 * the window. started is true between onStart and onStop, and subclasses use it to choose between
 * writing progress to the view and storing it.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import color.support.v7.appcompat.R;

/**
 * 进度对话框基类
 */
public class ProgressDialogBase extends ColorAlertDialog {

    protected CharSequence message;
    protected int progress;
    protected int max;
    protected TextView messageView;
    protected View contentView;
    protected boolean started;

    public ProgressDialogBase(Context context) {
        super(context);
    }

    @Override
    final void setupViews() {
        controller = new LoadingDialogController(getContext(), this, getWindow());
        setCanceledOnTouchOutside(false);
        this.getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    public ProgressDialogBase(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only positive values are replayed; 0 leaves the view's default.
        final int max = this.max;
        if (max > 0) {
            setMax(max);
        }

        final int progress = this.progress;
        if (progress > 0) {
            setProgress(progress);
        }

        final CharSequence message = this.message;
        if (message != null) {
            if (contentView != null) {
                messageView.setText(message);
            } else {
                ProgressDialogBase.this.message = message;
            }
        }

        // The parent onCreate runs last, after the subclass has created its progress view and the
        // values have been replayed.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * These hooks do nothing here; subclasses override them to reach their progress view.
     */
    public void setProgress(int s) {
    }

    public void setMax(int i) {
    }

}
