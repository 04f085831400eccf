/*
 * Forms the progress-dialog layer between ColorAlertDialog and the concrete loading and progress
 * dialogs, swapping in a LoadingAlertController and tracking whether the dialog is on screen.
 * Values set before the dialog is created are kept in fields, and onCreate replays them through
 * setMax and setProgress before the base class installs the content.
 */
package com.heytap.nearx.theme1.com.color.support.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivozo.R;

public class BaseProgressDialog extends ColorAlertDialog {
    /**
     * maxProgress and progress keep values that arrive before the views exist; onCreate replays
     * them only when they are greater than zero.
     */
    protected int maxProgress;
    protected int progress;
    /**
     * True from onStart until onStop; ColorProgressDialog reads it to decide whether a progress
     * value reaches the bar or is only stored.
     */
    protected boolean showing;
    protected CharSequence message;
    protected View contentView;
    protected TextView messageView;

    public BaseProgressDialog(Context context) {
        super(context);
    }

    @Override
    final void initController(int i) {
        controller = new LoadingAlertController(getContext(), this, getWindow());
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    public BaseProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (maxProgress > 0) {
            setMax(maxProgress);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (message != null) {
            CharSequence msg = message;
            if (contentView != null) {
                messageView.setText(msg);
            } else {
                message = msg;
            }
        }
        // Comes last so setMax and setProgress run before ColorAlertDialog.onCreate makes the
        // controller install its content.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }

    /**
     * Empty here; ColorProgressDialog overrides both this and setMax, while ColorLoadingDialog
     * keeps these no-ops.
     */
    public void setProgress(int value) {
    }

    public void setMax(int max) {
    }
}
