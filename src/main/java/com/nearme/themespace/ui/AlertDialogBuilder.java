/*
 * Wraps ColorAlertDialog's builder behind a chainable Builder: each setter forwards to the wrapped
 * builder and returns the same Builder, and create() builds the dialog without showing it, so the
 * caller must call show().
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

/**
 * Holder of the plain alert dialog Builder (title, message, two buttons) on the app's
 * ColorAlertDialog. A negative button given without a listener only closes the dialog.
 */
public final class AlertDialogBuilder {

    private AlertDialogBuilder() {
    }

    public static final class Builder {
        private final ColorAlertDialog.ColorAlertDialogBuilder builder;

        public Builder(Context context) {
            builder = new ColorAlertDialog.ColorAlertDialogBuilder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * Only the label is taken here; the listener attached below dismisses the dialog passed to
         * it, so the caller needs no handler for this button.
         */
        public Builder setNegativeButton(CharSequence text) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return this;
        }

        public ColorAlertDialog create() {
            return builder.create();
        }
    }
}
