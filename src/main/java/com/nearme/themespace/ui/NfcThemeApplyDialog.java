/*
 * Asks the user whether to apply a theme file given by path, using a dialog that cannot be
 * cancelled. Both buttons dismiss the dialog and then do their work on a new background thread:
 * cancel only installs the theme file, while apply resolves its package name and applies it with a
 * fixed set of request parameters. show() switches file mode off, sets the window type, marks the
 * dialog as showing and writes the theme path to the NFC flag file. The dismiss listener switches
 * file mode back on and clears the showing flag.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WindowTypeUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

public final class NfcThemeApplyDialog {
    
    private final String themePath;
    private Context context = null;
    private com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog dialog = null;
    
    /**
     * This flag is static and shared by every instance, so isShowing() on any instance is true
     * from one instance's show() until a dismissal clears it.
     */
    private static boolean sShowing = false;

    public NfcThemeApplyDialog(Context context, String themePath) {
        this.context = context;
        this.themePath = themePath;

        dialog = new com.brivozo.theme.NearAlertDialog.NearAlertDialogBuilder(context, R.style.Theme1_ColorSupport_Dialog_Alert)
                .setTitle(R.string.apply_customized_theme_title)
                .setMessage(R.string.apply_customized_theme_content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel still installs the theme and skips only the apply step; the
                        // install runs on a new thread rather than in the click callback.
                        TSpaceLog.logDebug("NfcThemeApplyDialog", "Cancel, mNfcThemePath = " + themePath);
                        dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ThemeInstaller.getInstance().install(themePath, new Bundle());
                            }
                        }).start();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every dismissal, including the button paths, so file mode
                        // is restored and the flag cleared whichever way the dialog closes.
                        FileModeUtils.setFileMode(NfcThemeApplyDialog.this.context, true);
                        sShowing = false;
                    }
                })
                .setCancelable(false)
                .setPositiveButton(R.string.apply_immediately, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TSpaceLog.logDebug("NfcThemeApplyDialog", "Apply, mNfcThemePath = " + themePath);
                        dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The package name is resolved from the file path on the same
                                // background thread, before the apply call.
                                String packageName = ThemeInstaller.getInstance().getThemePackageName(themePath);
                                // The request asks for engine, lock, lock-pictorial and OS-version
                                // checks, does not use the default lock screen, and is marked as
                                // coming from NFC.
                                BaseRequestParams params = new ApplyRequestParams()
                                        .setApplyAreaFlags(15)
                                        .setCallFrom(4)
                                        .setNeedCheckEngineState(true)
                                        .setNeedCheckLockState(true)
                                        .setNeedCheckLockPictorial(true)
                                        .setUseDefaultLockScreen(false)
                                        .markFromNfc()
                                        .setNeedCheckOsVersion(true);
                                ThemeApplyManager.getInstance().apply(context, packageName, params);
                            }
                        }).start();
                    }
                })
                .create();
        // Together with setCancelable(false), this stops outside touches and the Back key from
        // closing the dialog, so it closes only through a button or dismiss().
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // An empty or null path shows nothing and leaves both file mode and the flag file
        // untouched.
        if (TextUtils.isEmpty(themePath)) {
            return;
        }
        // File mode is switched off before showing and back on only in the dismiss listener, so
        // each show pairs with one restore.
        FileModeUtils.setFileMode(context, false);
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The window type comes from WindowTypeUtil for this context and is set before show(),
            // while the window is not yet added.
            window.setType(WindowTypeUtil.getWindowType(context));
            WindowManager.LayoutParams lp = window.getAttributes();
            // ignoreHomeMenuKey is a field of the ROM's WindowManager.LayoutParams only.
            try {
                WindowManager.LayoutParams.class.getField("ignoreHomeMenuKey").setInt(lp, 1);
            } catch (Exception e) {
                // Not this ROM: the home key acts as usual.
            }
            window.setAttributes(lp);
        }
        dialog.show();
        sShowing = true;
        // The path is written as bytes in the platform default charset, after the dialog has been
        // shown.
        FileUtil2.writeFile(new ByteArrayInputStream(themePath.getBytes()), new File(ResourceUtil.getNfcFlagPath()));
    }

    public boolean isShowing() {
        return sShowing || (dialog != null && dialog.isShowing());
    }

    /**
     * The flag is cleared before dismissing, and the dismiss listener clears it again.
     */
    public void dismiss() {
        sShowing = false;
        dialog.dismiss();
    }
}
