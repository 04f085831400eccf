/*
 * A controller for loading and progress dialogs: it always uses the color_alert_dialog_loading
 * layout, ignoring panelMode and the styled layout, and leaves the layout params of a lone button
 * unchanged.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.view.Window;
import android.widget.Button;

import color.support.v7.appcompat.R;

/**
 * 管理LoadingDialog布局
 */
public final class LoadingDialogController extends AlertDialogController {

    public LoadingDialogController(Context context, androidx.appcompat.app.AppCompatDialog dialog, Window window) {
        super(context, dialog, window);
    }

    @Override
    public final int getLayoutResId() {
        // Also overwrites layoutId, so the field matches the layout that setupWindow inflated.
        layoutId = R.layout.color_alert_dialog_loading;
        return layoutId;
    }

    @Override
    protected final void styleButton(Button button) {
        // do nothing
    }

}
