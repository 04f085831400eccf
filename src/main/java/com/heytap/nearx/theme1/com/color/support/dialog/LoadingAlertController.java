/*
 * Changes the alert controller for loading and progress dialogs, picking a loading layout by
 * ThemeUtils.isTheme2() and leaving out any button margins. selectContentView also stores the
 * chosen id in mAlertDialogLayout.
 */
package com.heytap.nearx.theme1.com.color.support.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

public final class LoadingAlertController extends AlertController2 {
    public LoadingAlertController(Context context, AppCompatDialog alertDialog, Window window) {
        super(context, alertDialog, window);
    }

    @Override
    public final int selectContentView() {
        if (ThemeUtils.isTheme2()) {
            mAlertDialogLayout = R.layout.color_alert_dialog_loading_new;
        } else {
            mAlertDialogLayout = R.layout.color_alert_dialog_loading;
        }
        return mAlertDialogLayout;
    }

    @Override
    protected final void setButtonMargins(Button button) {
    }
}
