/*
 * Wraps a NearAlertDialog that shows its message in a TextView inflated from
 * center_message_alert_dialog_content. Callers set text, buttons, listeners and window modes on
 * the nested Builder. create() then builds the platform dialog into the wrapper that the Builder
 * made up front, and applies the window attributes. The wrapper's own methods forward to that
 * dialog. Each of them does nothing, or returns false, while the dialog is still null, as it is
 * before create() runs.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.util.ColorDialogUtils;
import com.brivozo.theme.NearAlertDialog;

/**
 * Instances come only from Builder.create(); dialog stays null until then.
 */
public final class CenterMessageDialog {
    private ColorAlertDialog dialog;
    private TextView messageView;

    public final static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnKeyListener keyListener;
        private CenterMessageDialog dialogWrapper;
        /**
         * -1 means the message keeps the colour from the inflated layout; create() applies any
         * other value.
         */
        private int textColor = -1;
        /**
         * Both modes are passed unchanged to ColorDialogUtils in create(). The setters only switch
         * them from their defaults, 1 and 0, to 2 and 1.
         */
        private int navigationMode = 1;
        private int statusBarMode = 0;
        /**
         * Stays 0 when the one-argument constructor is used, and it is passed as is to
         * NearAlertDialogBuilder.
         */
        private int themeResId;

        /**
         * The wrapper and its message view are made here, not in create(), so that every Builder
         * owns exactly one TextView. create() fills that view and hands it to the dialog.
         */
        public Builder(Context context) {
            this.dialogWrapper = new CenterMessageDialog();
            this.context = context;
            this.dialogWrapper.messageView = (TextView) LayoutInflater.from(this.context).
                    inflate(R.layout.center_message_alert_dialog_content, null);
        }

        public Builder(Context context, int themeResId) {
            this.dialogWrapper = new CenterMessageDialog();
            this.themeResId = themeResId;
            this.context = context;
            this.dialogWrapper.messageView = (TextView) LayoutInflater.from(this.context).
                    inflate(R.layout.center_message_alert_dialog_content, null);
        }

        public final Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * setTitleRes, setMessageRes and the button setters resolve the string right away through
         * the Builder's context. An invalid id therefore fails at the call, not at create().
         */
        public final Builder setTitleRes(int resId) {
            this.title = this.context.getString(resId);
            return this;
        }

        public final Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public final Builder setMessageRes(int resId) {
            this.message = this.context.getString(resId);
            return this;
        }

        public final Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            this.positiveText = this.context.getString(resId);
            this.positiveListener = listener;
            return this;
        }

        public final Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            this.negativeText = this.context.getString(resId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Cancelable is true unless this is called; there is no setter to turn it back on.
         */
        public final Builder setNotCancelable() {
            this.cancelable = false;
            return this;
        }

        public final Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public final Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public final Builder setNavigationMode() {
            this.navigationMode = 2;
            return this;
        }

        public final Builder setStatusBarMode() {
            this.statusBarMode = 1;
            return this;
        }

        /**
         * Each call builds a new dialog into the same wrapper and reuses the same message view, so
         * the Builder is meant to be used once.
         */
        public final CenterMessageDialog create() {
            // The text is set even when message is null. Whether the view is shown at all is
            // decided by the second setView below.
            dialogWrapper.messageView.setText(this.message);
            if (textColor != -1) {
                dialogWrapper.messageView.setTextColor(textColor);
            }
            // The second setView gets the message view only for a non-null message whose
            // toString() is not empty, and null otherwise. An empty message therefore passes null
            // as the content view.
            dialogWrapper.dialog = new NearAlertDialog
                    .NearAlertDialogBuilder(this.context,this.themeResId)
                    .setCancelable(this.cancelable).setTitle(this.title)
                    .setView(this.dialogWrapper.messageView)
                    .setView(this.message != null && !"".equals(this.message.toString()) ?
                            this.dialogWrapper.messageView : null)
                    .setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
                        // Each button is wrapped so its user listener is read when the button is
                        // clicked, not when create() runs; a button whose listener is null just
                        // closes nothing extra and calls nothing.
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (Builder.this.positiveListener != null) {
                                Builder.this.positiveListener.onClick(dialogInterface, which);
                            }
                        }
                    })
                    .setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (Builder.this.negativeListener != null) {
                                Builder.this.negativeListener.onClick(dialogInterface, which);
                            }
                        }
                    })
                    .setNeutralButton(this.neutralText, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (Builder.this.neutralListener != null) {
                                Builder.this.neutralListener.onClick(dialogInterface, which);
                            }
                        }
                    }).setOnDismissListener(this.dismissListener)
                    .setOnKeyListener(this.keyListener).create();

            // getWindow() can be null, so the mode attributes are applied only when a window
            // exists. The dialog is still returned either way.
            Window window = this.dialogWrapper.dialog.getWindow();
            if (window != null) {
                ColorDialogUtils.setDialogWindowStatusBarAttribute(window, navigationMode);
                ColorDialogUtils.setDialogWindowKeyAttribute(window, statusBarMode);
            }

            return this.dialogWrapper;
        }
    }

    protected CenterMessageDialog() {

    }

    public final Dialog getDialog() {
        return dialog;
    }

    /**
     * Only affects a dialog already created; calling it before create() has no effect and is not
     * remembered.
     */
    public final void disableCancelOnTouchOutside() {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(false);
        }
    }

    public final void setTitle(CharSequence title) {
        if (this.dialog != null) {
            this.dialog.setTitle(title);
        }
    }

    public final boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    public final void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
