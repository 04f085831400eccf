/*
 * A progress dialog that shows a ProgressBar from color_progress_dialog_rotating as its custom
 * view. onCreate inflates the layout, passes it to setCustomView, applies the stored increment and
 * indeterminate state, then lets the base class replay max and progress. setProgress writes to the
 * bar only between onStart and onStop and otherwise stores the value; setMax writes whenever the
 * bar exists and otherwise stores it.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import color.support.v7.appcompat.R;

/**
 * 旋转ProgressDialog
 */
public final class RotatingProgressDialog extends ProgressDialogBase {

    private ProgressBar progressBar;
    private boolean indeterminate;
    private int progressIncrement;

    public RotatingProgressDialog(Context context) {
        super(context);
    }

    public RotatingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The layout is inflated without a parent; setupViews later adds it to the custom
        // container with match-parent params.
        final View custom = LayoutInflater.from(getContext()).
                inflate(R.layout.color_progress_dialog_rotating, null);
        contentView = custom.findViewById(R.id.progress);

        progressBar = (ProgressBar) contentView;
        // This must come before super.onCreate, because setupWindow reads the custom view when it
        // builds the content.
        setCustomView(custom);

        if (progressIncrement > 0) {
            final int progressIncrement = this.progressIncrement;
            if (progressBar != null) {
                progressBar.incrementProgressBy(progressIncrement);
            } else {
                this.progressIncrement += progressIncrement;
            }
        }

        final boolean indeterminate = this.indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setProgress(int progress) {
        if (started) {
            // While started is true the value goes to the bar; otherwise it is kept in the
            // progress field.
            progressBar.setProgress(progress);
        } else {
            RotatingProgressDialog.this.progress = progress;
        }
    }

    @Override
    public final void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        } else {
            RotatingProgressDialog.this.max = max;
        }
    }
}
