/*
 * Shows an AppCompat dialog anchored to the bottom of the screen at full width, with its content
 * built by an AlertController. ColorAlertDialogBuilder collects settings into AlertParams.
 * create() then builds the dialog, and the constructor resolves the theme and picks the layout
 * through initAlertController. Next, the params are copied into the controller and the listeners
 * are attached. show() also sets the controller's dialog type. When the dialog is created,
 * onCreate lets the controller build its views. Key events go to the controller first and reach
 * the dialog only when the controller does not consume them.
 */
package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.theme1.com.heytap.support.util.DialogStyleUtil;
import com.brivozo.R;

public class ColorAlertDialog extends AppCompatDialog implements DialogInterface {
    public AlertController alertController;
    public static final int[] BUTTON_INDICES = new int[] {0, 1};

    // 顶层layout的初始化
    void initAlertController(int layoutResId) {
        // A positive layout id selects that layout and allows cancelling by an outside touch. Zero
        // or a negative id keeps the controller's default layout with outside touches ignored.
        if (layoutResId > 0) {
            alertController = new AlertController(getContext(), this, getWindow(), layoutResId);
            setCanceledOnTouchOutside(true);
        } else {
            alertController = new AlertController(getContext(), this, getWindow());
            setCanceledOnTouchOutside(false);
        }
        // Every dialog gets the same animation and is pinned to the bottom edge and stretched
        // horizontally, whatever its layout.
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
    }

    public ColorAlertDialog(Context context, int theme, int dialogId) {
        // The dialogId value is used as the layout resource id for the controller.
        super(context, resolveDialogTheme(context, theme));
        initAlertController(dialogId);
    }

    static int resolveDialogTheme(Context context, int resid) {
        // Values below 0x01000000, such as 0, cannot be resource ids. The theme is then read from
        // the context's alertDialogTheme attribute instead.
        if (resid >= 0x01000000) {
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    public final Button getButton(int whichButton) {
        return this.alertController.getButton(whichButton);
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title is set on the window and also in the controller's own title view.
        this.alertController.setTitle(title);
    }

    public final void setView(View view) {
        this.alertController.setCustomView(view);
    }

    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // The trailing null means no message is attached to the button.
        this.alertController.setButton(whichButton, text, listener, null);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller builds its views after the base dialog's onCreate has prepared the
        // window.
        this.alertController.setupDialog();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the event first; the default handling runs only when it returns
        // false.
        return this.alertController.onKeyDown(event) ? true : super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.alertController.onKeyUp(event) ? true : super.onKeyUp(keyCode, event);
    }


    public static class ColorAlertDialogBuilder {
        public final AlertController.AlertParams params;
        protected int layoutResId = 0;
        protected int themeResId;

        public ColorAlertDialogBuilder(Context context, int themeResId) {
            // AlertParams carries a context themed with the resolved dialog theme, so the text and
            // resources read through it match the dialog.
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, ColorAlertDialog.resolveDialogTheme(context, themeResId)));
            // The unresolved id is kept and resolved again when the dialog is constructed.
            this.themeResId = themeResId;
        }

        public ColorAlertDialogBuilder(Context context) {
            // The id is resolved here and again in the other constructor. An id already resolved
            // to a real resource is returned unchanged the second time.
            this(context, ColorAlertDialog.resolveDialogTheme(context, 0));
        }

        public final ColorAlertDialogBuilder setTitle(@StringRes int titleId) {
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public final ColorAlertDialogBuilder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public final ColorAlertDialogBuilder setMessage(@StringRes int messageId) {
            this.params.message = this.params.context.getText(messageId);
            return this;
        }

        public final ColorAlertDialogBuilder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public final ColorAlertDialogBuilder setGravity(int gravity) {
            // The value is stored in params.windowTypeCode; no window gravity is changed here.
            this.params.windowTypeCode = gravity;
            return this;
        }

        public final ColorAlertDialogBuilder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public final ColorAlertDialogBuilder setPositiveButton(@StringRes int textId, OnClickListener listener) {
            this.params.positiveText = this.params.context.getText(textId);
            this.params.positiveListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setNegativeButton(@StringRes int textId, OnClickListener listener) {
            this.params.negativeText = this.params.context.getText(textId);
            this.params.negativeListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setNeutralButton(CharSequence text, OnClickListener listener) {
            this.params.neutralText = text;
            this.params.neutralListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public final ColorAlertDialogBuilder setOnCancelListener(OnCancelListener onCancelListener) {
            this.params.cancelListener = onCancelListener;
            return this;
        }

        public final ColorAlertDialogBuilder setOnDismissListener(OnDismissListener onDismissListener) {
            this.params.dismissListener = onDismissListener;
            return this;
        }

        public final ColorAlertDialogBuilder setOnKeyListener(OnKeyListener onKeyListener) {
            this.params.keyListener = onKeyListener;
            return this;
        }

        public final ColorAlertDialogBuilder setItems(@ArrayRes int itemsId, OnClickListener listener) {
            // The items are read through the themed context, so themed resource values apply.
            this.params.items = this.params.context.getResources().getTextArray(itemsId);
            this.params.itemClickListener = listener;
            return this;
        }

        public final ColorAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, CharSequence[] summary, OnClickListener listener) {
            this.params.items = items;
            this.params.summaries = summary;
            this.params.itemClickListener = listener;
            // Clearing colorValues keeps values from an earlier call out of this list.
            this.params.colorValues = null;
            return this;
        }

        public final ColorAlertDialogBuilder setView(View view) {
            // Resetting customViewRes and viewSpacingSet makes this view replace any earlier
            // custom layout resource.
            this.params.paddedCustomView = view;
            this.params.customViewRes = 0;
            this.params.viewSpacingSet = false;
            return this;
        }

        public final ColorAlertDialogBuilder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            // DialogStyleUtil is told the layout at the time of this call, before any dialog
            // exists.
            DialogStyleUtil.setDialogType(layoutResId);
            return this;
        }

        public ColorAlertDialog create() {
            // The builder's layoutResId becomes the dialogId that initAlertController checks, so 0
            // gives the default layout.
            ColorAlertDialog dialog = new ColorAlertDialog(this.params.context, this.themeResId, this.layoutResId);
            this.params.apply(dialog.alertController);
            dialog.setCancelable(this.params.cancelable);
            dialog.setOnCancelListener(this.params.cancelListener);
            dialog.setOnDismissListener(this.params.dismissListener);
            // The cancel and dismiss listeners are set even when null. The key listener is set
            // only when one was given.
            if (this.params.keyListener != null) {
                dialog.setOnKeyListener(this.params.keyListener);
            }

            return dialog;
        }

        public final ColorAlertDialog show() {
            ColorAlertDialog dialog = this.create();
            // setDialogType runs only on this path; calling create() and then the dialog's own
            // show() skips it.
            dialog.alertController.setDialogType(this.layoutResId);
            dialog.show();
            return dialog;
        }
    }
}
