package com.nearme.themespace.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

/**
 * The app's alert dialog (title or message and two buttons), built by its ThemeAlertDialogBuilder
 * on the ColorAlertDialog the other dialogs use. getDialog() hands out the dialog itself, for
 * window settings such as the window type.
 */
public class ThemeAlertDialog {

    private final ColorAlertDialog dialog;

    ThemeAlertDialog(ColorAlertDialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public static class ThemeAlertDialogBuilder {
        private final ColorAlertDialog.ColorAlertDialogBuilder builder;

        public ThemeAlertDialogBuilder(Context context) {
            builder = new ColorAlertDialog.ColorAlertDialogBuilder(context);
        }

        public ThemeAlertDialogBuilder(Context context, int themeResId) {
            builder = new ColorAlertDialog.ColorAlertDialogBuilder(context, themeResId);
        }

        /**
         * The layout argument names the old custom frame of the dialog; the dialog keeps the
         * standard alert frame of its theme.
         */
        public ThemeAlertDialogBuilder(Context context, int themeResId, int layoutResId) {
            this(context, themeResId);
        }

        public final ThemeAlertDialogBuilder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public final ThemeAlertDialogBuilder setTitleText(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public final ThemeAlertDialogBuilder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public final ThemeAlertDialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public final ThemeAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public final ThemeAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public final ThemeAlertDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public ThemeAlertDialog create() {
            return new ThemeAlertDialog(builder.create());
        }
    }
}
