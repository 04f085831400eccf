/*
 * Shows a loading layout in a styled dialog whose window leaves the content behind it undimmed and
 * unblurred.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.R;

/**
 * 加载对话框，屏蔽所有按键
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.loading_dialog_layout);

        Window window = this.getWindow();

        //去除背景变暗和模糊
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reporting every key as handled means Dialog's own Back handling never starts, so the
        // dialog cannot be cancelled by a key.
        return true;
    }
}
