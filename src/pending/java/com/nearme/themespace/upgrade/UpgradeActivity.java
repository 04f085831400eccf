/*
 * Shows one upgrade-related dialog in its own activity, chosen by intent extras, and finishes once
 * that dialog is gone. onCreate reads the shared UpgradeInfo from the UpgradeManager singleton and
 * finishes at once when there is none. Dialog id 1003 maps a fail reason to a message and shows
 * dialog 1004; every other id goes straight to showDialog. onCreateDialog builds the dialog for
 * the id: the ColorSAUAlertDialog prompt for 1001, the install dialog for 1005 and the fail dialog
 * for 1004, and it finishes the activity for unknown ids. Dismissing the prompt, pressing its
 * negative button or pressing back closes the activity, and the activity's own back key is
 * swallowed.
 */
package com.nearme.themespace.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.calvofen.support.widget.ColorSAUAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActionBarActivity;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.upgrade.dialog.FailDialogBuilder;
import com.nearme.themespace.upgrade.dialog.InstallDialogBuilder;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.StatusBarHelper;
import com.nearme.themespace.util.TeaDecrypter;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;

/**
 * show the dialog for upgrade.
 *
 */
public class UpgradeActivity extends Activity {

    /**
     * Set in onCreate and later read by the dialog listeners through upgradeFlag, so
     * onCreateDialog relies on onCreate having returned early when the info is null.
     */
    UpgradeManager upgradeManager;
    UpgradeInfo upgradeInfo;
    /**
     * Defaults to -1 when the extra is missing; -1 reaches the default branch of onCreateDialog,
     * which finishes the activity and returns no dialog.
     */
    private int dialogId;
    private String apkFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is recoloured and its text colour set only when ThemeApp.isColorOsMode is
        // on; otherwise the window keeps its default bar.
        if (ThemeApp.isColorOsMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_invert_background_color));
            BaseActionBarActivity.setStatusTextColor(this, true);
        }

        upgradeManager = UpgradeManager.getInstance(getApplicationContext());
        upgradeInfo = upgradeManager.getUpgradeInfo();
        // Without upgrade info there is nothing to show, and the prompt's listeners would
        // dereference it, so the activity closes before any dialog is requested.
        if (null == upgradeInfo) {
            Log.w("UpgradeActivity", "onCreate, mUpgradeInfo == null. just return");
            finish();
            return;
        }
        dialogId = getIntent().getIntExtra("extra.dialog.id", -1);
        apkFilePath = getIntent().getStringExtra("extra.apk.file.path");
        boolean isFromNotification = getIntent().getBooleanExtra("extra.from.notification", false);
        // Opening from a notification passes an event key to StringUtils2.formatRange; it has no
        // effect on which dialog appears.
        if (isFromNotification) {
            StringUtils2.formatRange(this, "upgrade_show_dialog_from_notification");
        }
        String failMsg = null;
        // For 1003 each inner case returns, so the outer default never runs; reasons 21 and 23
        // share the no-space text, 22 uses the md5 text, and any other reason finishes without a
        // dialog.
        switch (dialogId) {
            case 1003:
                int extraFailReason = getIntent().getIntExtra("extra.fail.reason", -1);
                switch (extraFailReason) {
                    case 21:
                        failMsg = getString(R.string.upgrade_no_enough_space);
                        showFailDialog(failMsg);
                        return;
                    case 22:
                        failMsg = getString(R.string.upgrade_error_md5);
                        showFailDialog(failMsg);
                        return;
                    case 23:
                        failMsg = getString(R.string.upgrade_no_enough_space);
                        showFailDialog(failMsg);
                        return;
                    default:
                        finish();
                        return;
                }
            default:
                showDialog(dialogId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The message travels in a Bundle under "extra.dialog.msg", and showDialog(1004, arg) passes
     * that Bundle to onCreateDialog the first time dialog 1004 is created.
     */
    private void showFailDialog(String failMsg) {
        Bundle arg = new Bundle();
        arg.putString("extra.dialog.msg", failMsg);
        showDialog(1004, arg);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1001:
                ColorSAUAlertDialog colorSAUAlertDialog = new ColorSAUAlertDialog(this);
                // The positive button opens UpgradeDetailActivity with is_need_start_download set,
                // which makes that screen start downloading in its onCreate. The negative button
                // cancels the upgrade, then either exits the whole app when upgradeFlag is 2 or
                // closes only this activity.
                colorSAUAlertDialog.setOnButtonClickListener(new ColorSAUAlertDialog.OnButtonClickListener() {

                    @Override
                    public final void onClick(int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                StringUtils2.formatRange(UpgradeActivity.this, "upgrade_immediately_click");
                                Intent intent = new Intent(UpgradeActivity.this,
                                        UpgradeDetailActivity.class);
                                intent.putExtra("is_need_start_download", true);
                                startActivity(intent);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                upgradeManager.cancelUpgrade();
                                if (upgradeInfo.upgradeFlag == 2) {
                                    BaseActionBarActivity.exitApp(getApplicationContext());
                                } else {
                                    if (!UpgradeActivity.this.isFinishing()) {
                                        // finish is posted with zero delay so it runs on a later
                                        // pass of the main looper, after the click handling
                                        // returns; the isFinishing check skips it when the
                                        // activity is already closing.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                // upgradeFlag 2 selects button type 9 and any other flag selects type 8, the same
                // flag that decides whether cancelling exits the app.
                if (upgradeInfo.upgradeFlag == 2) {
                    colorSAUAlertDialog.setButtonType(9);
                } else {
                    colorSAUAlertDialog.setButtonType(8);
                }
                colorSAUAlertDialog.setCancelable(true);
                colorSAUAlertDialog.setVersionName(upgradeInfo.versionName);
                colorSAUAlertDialog.setSizeStr(StatusBarHelper.formatFileSize(this,
                        upgradeInfo.getDownloadFileSize()));
                colorSAUAlertDialog.setUpdateDescription(upgradeInfo.upgradeComment);
                // The network prompt is 1 while a mobile network is active and 0 otherwise, for
                // example 0 on Wi-Fi.
                if (NetworkUtil2.isMobileNetworkActive(getApplicationContext())) {
                    colorSAUAlertDialog.setNetworkPrompt(1);
                } else {
                    colorSAUAlertDialog.setNetworkPrompt(0);
                }

                // getDialog can return null; then no listeners are attached and null is returned,
                // so no dialog appears.
                dialog = colorSAUAlertDialog.getDialog();
                if (dialog != null) {
                    // Any dismissal of the prompt closes this activity, using the same posted
                    // finish as the negative button.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!UpgradeActivity.this.isFinishing()) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 0);
                            }
                        }
                    });
                    // Back inside the dialog runs the same steps as the negative button and
                    // reports the key as consumed, so the dialog's own cancel handling does not
                    // run; other keys pass through.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean isBackConsumed = false;
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                upgradeManager.cancelUpgrade();
                                if (upgradeInfo.upgradeFlag == 2) {
                                    BaseActionBarActivity.exitApp(getApplicationContext());
                                } else {
                                    if (!UpgradeActivity.this.isFinishing()) {
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 0);
                                    }
                                }
                                isBackConsumed = true;
                            }
                            return isBackConsumed;
                        }
                    });
                    // Applied after the listeners, on the dialog's window, and only when a dialog
                    // was returned.
                    TeaDecrypter.configureWindow(dialog.getWindow(), 1);
                }
                break;
            case 1005:
                dialog = new InstallDialogBuilder(this, apkFilePath).create();
                break;
            case 1004:
                dialog = new FailDialogBuilder(this, upgradeInfo).create();
                break;
            default:
                finish();
                break;
        }

        return dialog;
    }

    /**
     * Back is always consumed at the activity level, so the activity is never closed by back
     * directly; while a dialog is showing, the dialog's key listener handles it instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
