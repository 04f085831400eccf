/*
 * Wraps an AppCompatDialog around an AlertController2 that builds and holds the dialog's content.
 * Each constructor resolves a theme, creates the controller through the overridable initController
 * and sets the window animation, and onCreate then has the controller install its views. Title,
 * custom view and buttons are handed to the controller, and key events go to it before the default
 * handling. Builder gathers settings in AlertParams, and create() applies them to a new dialog's
 * controller and then copies cancelability and listeners onto the dialog.
 */
package com.heytap.nearx.theme1.com.color.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.brivozo.R;

public class ColorAlertDialog extends AppCompatDialog implements DialogInterface {

    public static final int[] TYPE_VALUES = new int[]{0, 1};
    /**
     * Public so subclasses can reach its buttons, window and context after onCreate has installed
     * the content.
     */
    public AlertController2 controller;

    protected ColorAlertDialog(Context context) {
        this(context, resolveThemeId(context, 0), (byte) 0);
    }

    protected ColorAlertDialog(Context context, int themeResId) {
        this(context, themeResId, (byte) 0);
    }

    /**
     * The byte only sets this signature apart; this path always calls initController(0).
     */
    private ColorAlertDialog(Context context, int themeResId, byte b) {
        super(context, resolveThemeId(context, themeResId));
        initController(0);
    }

    /**
     * The mask keeps the top byte of i. A value such as 0x7f100001 has a non-zero top byte and is
     * returned unchanged, while 0 falls through to the current theme's alertDialogTheme attribute.
     * Because of this, resolving an already resolved id again gives the same id.
     */
    protected static int resolveThemeId(Context context, int i) {
        if (((-16777216) & i) >= 16777216) {
            return i;
        }
        TypedValue obtainStyledAttributes = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, obtainStyledAttributes, true);
        return obtainStyledAttributes.resourceId;
    }

    /**
     * Called from constructors, so an override runs before the subclass's own fields are set. A
     * positive i is passed on to AlertController2 and lets a touch outside cancel; zero or less
     * uses the plain controller and does not.
     */
    void initController(int i) {
        if (i > 0) {
            this.controller = new AlertController2(getContext(), this, getWindow(), i);
            setCanceledOnTouchOutside(true);
        } else {
            this.controller = new AlertController2(getContext(), this, getWindow());
            setCanceledOnTouchOutside(false);
        }
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    /**
     * Used by Builder.create; i goes straight to initController.
     */
    protected ColorAlertDialog(Context context, int themeResId, int i) {
        super(context, resolveThemeId(context, themeResId));
        initController(i);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        // Sets both the window title and the controller's title, so both stay in step.
        this.controller.setTitle(charSequence);
    }

    public final void setCustomView(View view) {
        this.controller.setView(view);
    }

    public final void setButton(int whichButton, CharSequence charSequence,
                                OnClickListener listener) {
        this.controller.setButton(whichButton, charSequence, listener, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // installContent runs after super.onCreate, so subclasses must pass their custom view and
        // buttons to the controller before calling this.
        this.controller.installContent();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The controller may consume the key first; only when it returns false does the dialog's
        // default handling run.
        if (this.controller.onKeyDown(keyEvent)) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (this.controller.onKeyUp(keyEvent)) {
            return true;
        }
        return super.onKeyUp(i, keyEvent);
    }

    public static final class Builder {
        protected final AlertController2.AlertParams params;
        protected int themeOverride = 0;
        protected int themeResId;

        /**
         * The wrapper context uses the resolved theme, while themeResId is stored as received and
         * later passed to create().
         */
        private Builder(Context context, int themeResId) {
            params = new AlertController2.AlertParams(new ContextThemeWrapper(context,
                    resolveThemeId(context, themeResId)
            ));
            this.themeResId = themeResId;
        }

        public Builder(Context context) {
            this(context, resolveThemeId(context, 0));
        }

        public final Builder setMessage(CharSequence charSequence) {
            // The text goes into the params' title field, not a message field.
            params.mTitle = charSequence;
            return this;
        }

        public final Builder setPositiveButton(OnClickListener listener) {
            // The label always comes from the statement_agree string of the params' themed
            // context; only the listener is supplied by the caller.
            params.mPositiveButtonText = params.mContext.getText(com.nearme.themespace.R.string.statement_agree);
            params.mPositiveButtonListener = listener;
            return this;
        }

        public final Builder setNegativeButton(OnClickListener listener) {
            params.mNegativeButtonText = params.mContext.getText(com.nearme.themespace.R.string.refuse);
            params.mNegativeButtonListener = listener;
            return this;
        }

        public final Builder setNotCancelable() {
            params.mCancelable = false;
            return this;
        }

        public final Builder setOnKeyListener(OnKeyListener onKeyListener) {
            params.mOnKeyListener = onKeyListener;
            return this;
        }

        public final Builder setView(View view) {
            params.mView = view;
            // Clearing the layout id and the spacing flag means the given view is the only custom
            // content.
            params.mViewLayoutResId = 0;
            params.mViewSpacingSpecified = false;
            return this;
        }

        public final ColorAlertDialog create() {
            // themeOverride stays 0, so the new dialog gets initController(0): the plain
            // controller, with no cancel on touch outside.
            ColorAlertDialog dialog = new ColorAlertDialog(params.mContext, themeResId, themeOverride);
            params.apply(dialog.controller);
            dialog.setCancelable(params.mCancelable);
            dialog.setOnCancelListener(params.mOnCancelListener);
            dialog.setOnDismissListener(params.mOnDismissListener);
            // Only a non-null key listener is set.
            if (params.mOnKeyListener != null) {
                dialog.setOnKeyListener(params.mOnKeyListener);
            }
            return dialog;
        }
    }

}
