/*
 * An alert dialog that installs a NearAlertController. Depending on the layout id, it either
 * passes that id on or leaves the layout to the brand. The window is anchored to the bottom,
 * stretched to full width and given a dialog animation. The nested builder creates this dialog and
 * copies its saved parameters onto it.
 */
package com.brivozo.theme;

import android.content.Context;
import android.view.Gravity;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.brivozo.R;

public class NearAlertDialog extends ColorAlertDialog {

    protected NearAlertDialog(Context context) {
        // Layout id 0 selects the brand-driven controller.
        this(context, R.style.Theme_ColorSupport_Dialog_Alert, 0);
    }

    protected NearAlertDialog(Context context, int theme, int layoutResId) {
        super(context, theme, layoutResId);
        initAlertController(layoutResId);
    }

    /**
     * Receives the layout id from the constructor. Any positive value picks the four-argument
     * controller and lets outside touches cancel. 0 or less picks the brand-driven controller and
     * does not.
     */
    final void initAlertController(int themeResId) {
        if (themeResId > 0) {
            this.alertController = new NearAlertController(getContext(), this, getWindow(), themeResId);
            setCanceledOnTouchOutside(true);
        } else {
            this.alertController = new NearAlertController(getContext(), this, getWindow());
            setCanceledOnTouchOutside(false);
        }
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
        // Overwrites the window's gravity in place, so the dialog sits at the bottom and stretches
        // across the width.
        getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
    }

    public static final class NearAlertDialogBuilder extends ColorAlertDialog.ColorAlertDialogBuilder {

        public NearAlertDialogBuilder(Context context) {
            super(context);
        }

        public NearAlertDialogBuilder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public final ColorAlertDialog create() {
            final ColorAlertDialog dialog = new NearAlertDialog(this.params.context, this.themeResId, this.layoutResId);
            // Parameters are applied after construction, because the controller only exists once
            // initAlertController has run.
            this.params.apply(dialog.alertController);
            dialog.setCancelable(this.params.cancelable);
            dialog.setOnCancelListener(this.params.cancelListener);
            dialog.setOnDismissListener(this.params.dismissListener);
            // The key listener is set only when one was given; the other listeners are set even
            // when null.
            if (this.params.keyListener != null) {
                dialog.setOnKeyListener(this.params.keyListener);
            }
            return dialog;
        }
    }
}
