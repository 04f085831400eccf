/*
 * A security dialog whose builder makes its own dialog. It runs the base create, then replaces
 * view.dialog with a NearAlertDialog built from the title (as the message), the content view, a
 * gravity taken from theme, and allow/reject buttons. The dialog cannot be cancelled, and it
 * reports each button press with the checkbox state to the view's result listener.
 */
package com.brivozo.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog;
import com.brivozo.R;

public final class NearPermissionDialog extends SecurityAlertDialog {

    public static final class NearPermissionDialogBuilder extends com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog.Builder {

        public NearPermissionDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public final com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog create() {
            // The base result is discarded; the returned object is this.view with its dialog
            // replaced.
            super.create();
            this.view.dialog = new NearAlertDialog.NearAlertDialogBuilder(this.context)
                    .setMessage(this.title)
                    .setView(this.view.contentView)
                    .setGravity(this.theme)
                    .setPositiveButton(this.allowText != null ? this.allowText : this.context.getString(R.string.color_allow_text),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    if (view.resultListener != null) {
                                        // Passes the button index it was given. checkBoxChecked is
                                        // read when the button is clicked, not when the dialog is
                                        // built.
                                        view.resultListener.onResult(i, checkBoxChecked);
                                    }
                                }
                            }).setNegativeButton(this.rejectText != null ? this.rejectText : this.context.getString(R.string.color_reject_text),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    if (view.resultListener != null) {
                                        // Always reports BUTTON_NEGATIVE, whatever index comes in.
                                        view.resultListener.onResult(DialogInterface.BUTTON_NEGATIVE, checkBoxChecked);
                                    }
                                }
                            }).setCancelable(false).setOnKeyListener(this.keyListener).create();
            return this.view;
        }
    }
}
