/*
 * Shows a non-cancelable prompt offering to install an upgrade APK now or later, and finishes the
 * host activity whenever that prompt is dismissed. Choosing to install checks that the stored file
 * path exists. It then sends the user to the home screen and records that the app should
 * auto-start. Finally it hands the file to the installer helper along with this object's handler.
 */
package com.nearme.themespace.upgrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.CenterMessageAlertDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.Prefutil;

import java.io.File;

/**
 * Builds its dialog once in the constructor; callers fetch it through getDialog to show it.
 */
public class UpgradeInstallDialog {

    private Activity mActivity;
    private CenterMessageAlertDialog mAlertDialog;
    private String mApkFilePath;
    /**
     * Created on the constructing thread and passed to the installer helper as its handler.
     */
    private Handler mHandler = new Handler();

    public UpgradeInstallDialog(Activity activity, String apkFilePath) {
        mActivity = activity;
        mApkFilePath = apkFilePath;
        initDialog();
    }

    private void initDialog() {
        mAlertDialog = new CenterMessageAlertDialog.Builder(mActivity, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(R.string.install_upgrade)
                .setNegativeButton(R.string.color_sau_dialog_install_later, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(mActivity.getResources().getString(R.string.color_sau_dialog_upgrade_now), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk();
                    }
                })
                .setMessage(R.string.upgrade_install_tips)
                .setCancelable(false)
                .create();
        
        // With setCancelable(false) too, neither the back key nor an outside tap closes the
        // prompt, so one of the two buttons must be used.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing here ties the activity's life to this prompt, whichever way it was
                // closed.
                if (mActivity != null) {
                    mActivity.finish();
                }
                
            }
        });
        

    }

    private void installApk() {

        // A null path or missing file returns silently: no home-screen switch, no auto-start flag
        // and no install.
        if (mApkFilePath == null) {
            return;
        }
        File f = new File(mApkFilePath);

        if (!f.exists()) {
            return;
        }

        //最小化。退出，切到桌面，自启动
        goBackDesktop(mActivity);
        // Stored before the install starts, so the flag is already saved once the installer takes
        // over.
        Prefutil.setIsNeedAutoStartApp(mActivity, true);

        ApkUtil.installApk(mActivity, mApkFilePath, mHandler, 0);

    }
    
    public Dialog getDialog() {
        return mAlertDialog.getAlertDialog();
    }
    
    /**
     * Starts the launcher's home activity in a new task; any Context that can start activities
     * works here.
     */
    public void goBackDesktop(Context searchBoxAcrivity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        searchBoxAcrivity.startActivity(intent);
    }
}
