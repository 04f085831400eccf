/*
 * A dialog that hands its layout to an AlertDialogController. The constructors resolve the theme
 * and create the controller through setupViews. onCreate later calls setupWindow, so content set
 * before showing through setTitle, setButton, setCustomView and useDefaultIcon gets laid out. Key
 * presses go to the controller's scroll view first.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import color.support.v7.appcompat.R;

/**
 * 普通AlertDialog，有确定消极和积极按钮
 */
public class ColorAlertDialog extends androidx.appcompat.app.AppCompatDialog implements DialogInterface {

    public static final int[] SELECTION_STATES = {0, 1};
    protected AlertDialogController controller;

    protected ColorAlertDialog(Context context) {
        // The private constructor applies resolveTheme again; a resolved id passes through
        // unchanged because it is not below the threshold.
        this(context, resolveTheme(context, 0), (byte) 0);
    }

    protected ColorAlertDialog(Context context, int themeResId) {
        this(context, themeResId, (byte) 0);
    }

    /**
     * The byte parameter only gives this constructor a distinct signature.
     */
    private ColorAlertDialog(Context context, int themeResId, byte unused) {
        super(context, resolveTheme(context, themeResId));
        setupViews();
    }

    /**
     * This runs from the constructor, before any subclass field initializers; ProgressDialogBase
     * overrides it to install a LoadingDialogController instead.
     */
    void setupViews() {
        controller = new AlertDialogController(getContext(), this, getWindow());
        setCanceledOnTouchOutside(false);
        this.getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    /**
     * 将styleID 赋值
     */
    private static int resolveTheme(Context context, int resid) {
        int themeId = resid;
        // Values below 0x01000000, such as the 0 from the one-argument constructor, are replaced
        // by the supportAlertDialogTheme attribute of the context's theme.
        if (themeId < 16777216) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, outValue, true);
            themeId = outValue.resourceId;
        }
        return themeId;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the controller, so the call works both before and
        // after creation.
        super.setTitle(title);
        controller.setTitleText(title);
    }

    public final void setCustomView(View view) {
        controller.setCustomView(view);
    }

    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    public final void useDefaultIcon() {
        TypedValue outValue = new TypedValue();
        // Resolves the platform alertDialogIcon attribute to a resource id; if the attribute is
        // unresolved, the id stays 0 and setIcon hides the icon.
        getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, outValue, true);
        controller.setIcon(outValue.resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, and the controller then sets the content view.
        controller.setupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key consumed by the scroll view skips the default dialog handling.
        if (controller.handleKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.handleKeyUp(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
