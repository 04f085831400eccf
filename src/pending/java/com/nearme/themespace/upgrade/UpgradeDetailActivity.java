/*
 * Upgrade detail screen that shows the current version and any newer version with its notes, and
 * one control that checks, downloads, pauses or resumes. onCreate registers downloadListener with
 * UpgradeMonitorService. It then picks a starting state from the live UpgradeInfo or, when there
 * is none, from a cached "code;name;comment" string, and finally reflects a download already
 * running or partly done. setViewState is where every state change goes: it switches the views
 * among six states and records the state that onClick reads to decide what a tap does. Download
 * callbacks arrive through downloadListener; failures and install results become messages on
 * messageHandler, and handleMessage shows a toast and returns to the download state. When
 * upgradeFlag is 2, leaving by back or home asks for confirmation, and confirming finishes every
 * tracked activity and exits the process.
 */
package com.nearme.themespace.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.calvofen.support.widget.ColorProgressDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.BaseActionBarActivity;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.ui.AlertDialogBuilder;
import com.nearme.themespace.upgrade.support.UpgradeCacheHelper;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FontXmlParser;
import com.nearme.themespace.util.MessageHandler;
import com.nearme.themespace.util.NoticeUtil2;
import com.nearme.themespace.util.RecommendThemeCache;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemePreferences;
import com.oppo.common.EnvConstants;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * Detail interface of upgrade.
 */
public class UpgradeDetailActivity extends BaseActionBarActivity implements View.OnClickListener, MessageHandler.MessageCallback {
    private Button checkUpgradeButton;
    private ColorInstallLoadProgress progressBar;

    private TextView currentVersionView;
    private TextView newVersionTipView;
    private TextView descriptionView;
    private ImageView dividerView;

    private UpgradeManager upgradeManager;
    private UpgradeInfo upgradeInfo;
    /**
     * The last state accepted by setViewState. It starts at 0, which equals stateCheck, so when no
     * state is set in onCreate (info present but not newer) a tap on the button runs an upgrade
     * check.
     */
    private int state;

    private ColorProgressDialog progressDialog;

    /**
     * The six state values are compile-time constants, which lets them serve as case labels in
     * setViewState and as comparisons in onClick.
     */
    private final int stateCheck = 0;
    private final int stateChecking = 1;
    private final int stateDownload = 2;
    private final int stateDownloading = 3;
    private final int statePaused = 4;
    private final int stateInstalling = 5;

    private boolean needStartDownload = false;

    /**
     * Message codes sent to messageHandler. handleMessage also accepts -4, -5 and -6, which are
     * not among these; messageHandler is also handed to ApkUtil.installPackage.
     */
    private final int msgDismissProgress = 1;
    private final int msgNoSpace = 2;
    private final int msgNoSpaceDownload = 3;
    private final int msgMd5Error = 4;
    private final int msgDownloadFail = 5;

    /**
     * Created with this activity as its MessageCallback, so messages sent to it end up in
     * handleMessage.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_detail_activity);

        // Set to true by the positive button of the upgrade prompt in UpgradeActivity.
        needStartDownload = getIntent().getBooleanExtra("is_need_start_download", false);
        upgradeManager = UpgradeManager.getInstance(getApplicationContext());
        upgradeInfo = upgradeManager.getUpgradeInfo();
        // The listener is registered before any startDownload call below, so the first callbacks
        // already reach this screen; onDestroy clears it again.
        UpgradeMonitorService.setDownloadListener(downloadListener);

        checkUpgradeButton = (Button) findViewById(R.id.upgrade_detail_checking_upgrade);
        progressBar = (ColorInstallLoadProgress) findViewById(R.id.upgrade_detail_progressbar_horizontal);
        currentVersionView = (TextView) findViewById(R.id.upgrade_detail_cur_version);
        newVersionTipView = (TextView) findViewById(R.id.is_already_new_version_tip);
        descriptionView = (TextView) findViewById(R.id.upgrade_detail_description);
        dividerView = (ImageView) findViewById(R.id.upgrade_detail_divider_line);
        // The shown version is the ThemePreferences.getLockIndex value plus a suffix picked from
        // EnvConstants.ENV: "_test" for 1, "_gamma" for 3, nothing otherwise; for ENV 3 it reads
        // value + "_gamma".
        currentVersionView.setText(getResources().getString(R.string.cur_version, ThemePreferences.getLockIndex(this) + (EnvConstants.ENV == 1 ? "_test" : EnvConstants.ENV == 3 ? "_gamma" : "")));
        checkUpgradeButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);

        if (null != upgradeInfo) {
            // A version counts as newer only when versionCode exceeds the
            // ThemePreferences.isFirstStart value; when it does not, no state is set and state
            // stays 0.
            if (upgradeInfo.versionCode > ThemePreferences.isFirstStart(this)) {
                if (needStartDownload) {
                    setViewState(stateDownloading);
                    UpgradeMonitorService.startDownload(getApplicationContext());
                } else {
                    setViewState(stateDownload);
                }
            }
        } else {
            boolean hasNewVersion = false;
            String cachedUpgradeInfo = UpgradeCacheHelper.getCachedUpgradeInfo(UpgradeDetailActivity.this);
            if (cachedUpgradeInfo != null) {
                // The cache holds code, name and comment joined by ";", for example
                // "105;2.1;notes" gives 105, "2.1" and "notes". A bad number or fewer than three
                // parts throws, the catch ignores it, and the screen falls back to the check
                // state. A comment that itself contains ";" keeps only its first part.
                String[] ss = cachedUpgradeInfo.split(";");
                try {
                    int versionCode = Integer.parseInt(ss[0]);
                    String versionName = ss[1];
                    String upgradeComment = ss[2];
                    if (versionCode > ThemePreferences.isFirstStart(getApplicationContext())) {
                        // setViewState runs first because it resets the tip text; the lines after
                        // it then write the cached name and notes. upgradeInfo is null here, so
                        // the tail of setViewState does not overwrite them.
                        setViewState(stateDownload);
                        newVersionTipView.setText(getResources().getString(R.string.checked_new_version, versionName));
                        descriptionView.setText(upgradeComment);
                        checkUpgradeButton.setText(R.string.download);
                        hasNewVersion = true;
                    }
                } catch (Exception e) {
                }
            }
            if (!hasNewVersion) {
                //需要检查更新
                setViewState(stateCheck);
            }
        }
        // A running download switches to the downloading view with its current percent. A stopped
        // download with progress above zero is shown as paused; for example 40 leaves the bar at
        // 40 with the continue label.
        if (upgradeManager.isDownloading()) {
            updateDownloadProgress(upgradeManager.getDownloadProgress());
        } else {
            if (0 < upgradeManager.getDownloadProgress()) {
                progressBar.setProgress(upgradeManager.getDownloadProgress());
                setViewState(statePaused);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Codes 2 and 3 share the no-space toast. Every handled code, including the install
        // results, ends in the download state so the user can try again; unknown codes are only
        // logged.
        switch (msg.what) {
            case msgDismissProgress:
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                break;
            case msgNoSpace:
            case msgNoSpaceDownload:
                FontXmlParser.showToast(R.string.upgrade_no_enough_space);
                setViewState(stateDownload);
                break;
            case msgMd5Error:
                FontXmlParser.showToast(R.string.upgrade_error_md5);
                setViewState(stateDownload);
                break;
            case msgDownloadFail:
                FontXmlParser.showToast(R.string.upgrade_dialog_download_fail);
                setViewState(stateDownload);
                break;
            case -6:
            case -5:
                FontXmlParser.showToast(R.string.install_fail_toast_text);
                setViewState(stateDownload);
                break;
            case -4:
                FontXmlParser.showToast(R.string.not_enoughspace_toast_text);
                setViewState(stateDownload);
                break;
            default:
                NoticeUtil2.log("UpgradeDetailActivity", "handleMessage, unsupport message, msg.what = " + msg.what);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the home item, a shown exit confirmation consumes the event; otherwise the screen
        // finishes and the superclass still gets the item.
        if (item.getItemId() == android.R.id.home) {
            if (confirmExitUpgrade()) {
                return true;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops UpgradeMonitorService from calling into this destroyed
        // screen, and removing pending messages keeps handleMessage from touching its views
        // afterwards.
        UpgradeMonitorService.setDownloadListener(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The tip text is reset before the switch, so each call starts from the no-new-version
     * wording. An unknown state returns early and leaves state unchanged. When upgradeInfo is
     * newer, the tail then overrides the tip, the description and the button label that the case
     * set, for example turning the check label into download.
     */
    private void setViewState(int state) {
        // 默认此时没有新版本的状态
        newVersionTipView.setText(R.string.is_already_new_version);
        switch (state) {
            case stateCheck:
                checkUpgradeButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                checkUpgradeButton.setText(R.string.check_upgrade);
                newVersionTipView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.INVISIBLE);
                dividerView.setVisibility(View.GONE);
                break;
            case stateChecking:
                checkUpgradeButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                checkUpgradeButton.setText(R.string.checking_upgrade);
                descriptionView.setVisibility(View.INVISIBLE);
                newVersionTipView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;
            case stateDownload:
                checkUpgradeButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                checkUpgradeButton.setText(R.string.download);
                descriptionView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case stateDownloading:
                checkUpgradeButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setState(1);
                descriptionView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case statePaused:
                checkUpgradeButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setState(2);
                progressBar.setTextId(R.string.continue_str);
                descriptionView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case stateInstalling:
                checkUpgradeButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                progressBar.setState(2);
                progressBar.setTextId(R.string.installing);
                descriptionView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }

        if (null != upgradeInfo && upgradeInfo.versionCode > ThemePreferences.isFirstStart(UpgradeDetailActivity.this)) {
            newVersionTipView.setText(getResources().getString(R.string.checked_new_version, upgradeInfo.versionName));
            descriptionView.setText(upgradeInfo.upgradeComment);
            checkUpgradeButton.setText(R.string.download);
        }

        this.state = state;
    }

    /**
     * The view switches only when not already downloading, so repeated progress callbacks only
     * update the bar; a value of 40 shows "40%".
     */
    private void updateDownloadProgress(int progress) {
        if (state != stateDownloading) {
            setViewState(stateDownloading);
        }
        progressBar.setProgress(progress);
        progressBar.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        // Without a network connection any tap only shows a toast, whatever the state.
        if (!NetworkUtil2.isNetworkConnected(this)) {
            FontXmlParser.showToast(R.string.trial_net_error_notice);
            return;
        }
        switch (v.getId()) {
            case R.id.upgrade_detail_checking_upgrade:
                // In the check state the download directory is created when missing and passed to
                // checkUpgrade with 1. The state is not changed here. In the download state the
                // service is asked to start, and the view follows when onStartDownload arrives.
                if (state == stateCheck) {
                    File fileDir = new File(ThemePaths.getFontThumbWidth());
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File downloadPath = null;
                    downloadPath = new File(ThemePaths.getFontThumbWidth());
                    progressDialog = new ColorProgressDialog(this);
                    progressDialog.setProgressStyle(0);
                    progressDialog.setMessage(getResources().getString(R.string.checking_for_upgrade));
                    upgradeManager.checkUpgrade(1,
                            downloadPath);
                    StringUtils2.formatRange(UpgradeDetailActivity.this, "upgrade_check_upgrade_click");
                } else if (state == stateDownload) {
                    UpgradeMonitorService.startDownload(this);
                }
                break;
            case R.id.upgrade_detail_progressbar_horizontal:
                // The progress bar toggles: a tap while paused resumes through the service, and a
                // tap while downloading pauses it; taps in other states do nothing.
                if (state == statePaused) {
                    UpgradeMonitorService.startDownload(this);
                    StringUtils2.formatRange(UpgradeDetailActivity.this, "upgrade_start_download_click");
                } else if (state == stateDownloading) {
                    UpgradeMonitorService.pauseDownload(this);
                    StringUtils2.formatRange(UpgradeDetailActivity.this, "upgrade_pause_download_click");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the exit confirmation is shown, super.onKeyDown is skipped, so the default back
        // handling does not close the screen behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmExitUpgrade()) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each callback moves the screen into the matching state; a cancelled upgrade returns to the
     * download state so the user can start again.
     */
    IUpgradeDownloadListener downloadListener = new IUpgradeDownloadListener() {

        @Override
        public void onUpgradeCancel(UpgradeInfo info) {
            setViewState(stateDownload);
        }

        @Override
        public void onUpdateDownloadProgress(int value, long downloadSize) {
            updateDownloadProgress(value);
        }

        @Override
        public void onStartDownload() {
            setViewState(stateDownloading);
        }

        @Override
        public void onPauseDownload() {
            setViewState(statePaused);
        }

        // The installing view is set before the file check, so a missing file leaves the screen
        // showing installing and nothing further happens. Otherwise the home screen is opened and
        // RecommendThemeCache is told the upgrade was installed. The install is then started with
        // messageHandler, so its result codes come back to handleMessage.
        @Override
        public void onDownloadSuccess(File file) {
            String apkFilePath = file.getAbsolutePath();
            setViewState(stateInstalling);
            if (apkFilePath == null || (apkFilePath != null && !new File(apkFilePath).exists())) {
                return;
            }
            // go to the home screen before installing the package
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            RecommendThemeCache.setUpgradeInstalled(getApplicationContext(), true);
            ApkUtil.installPackage(UpgradeDetailActivity.this, apkFilePath, messageHandler, 0);
        }

        @Override
        public void onDownloadFail(int failReason) {
            // Reason 22 maps to the md5 message, 21 and 23 to no space, and 20 to a general
            // failure; other reasons are ignored and the view stays as it is.
            switch (failReason) {
                case 22:
                    messageHandler.sendEmptyMessage(msgMd5Error);
                    break;
                case 21:
                case 23:
                    messageHandler.sendEmptyMessage(msgNoSpace);
                    break;
                case 20:
                    messageHandler.sendEmptyMessage(msgDownloadFail);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies only when the current upgradeInfo has upgradeFlag 2. It builds an exit label in the
     * warning colour and a bold continue label, and returns true after showing the dialog so
     * callers skip their default handling. It returns false in every other case.
     */
    private boolean confirmExitUpgrade() {
        if (upgradeManager.getUpgradeInfo() != null
                && upgradeManager.getUpgradeInfo().upgradeFlag == 2) {
            Resources rs = getResources();
            String exit = rs.getString(R.string.exit);
            SpannableString exitText = new SpannableString(exit);
            exitText.setSpan(new ForegroundColorSpan(rs.getColor(R.color.color_delete_alert_dialog_button_warning_color)),
                    0, exit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String textContinue = rs.getString(R.string.continue_upgrade);
            SpannableString continueText = new SpannableString(textContinue);
            continueText.setSpan(new StyleSpan(Typeface.BOLD),
                    0, textContinue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            new AlertDialogBuilder.Builder(this)
                    .setTitle(R.string.exit_upgrade)
                    .setMessage(R.string.exit_upgrade_tips)
                    .setPositiveButton(exitText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming finishes every activity in
                            // BaseActionBarActivity.activityList when that list exists, then ends
                            // the process with System.exit(0); the continue button only closes the
                            // dialog.
                            if (BaseActionBarActivity.activityList != null) {
                                for (Activity activity : BaseActionBarActivity.activityList) {
                                    activity.finish();
                                }
                            }
                            System.exit(0);
                            NoticeUtil2.log("UpgradeDetailActivity", "doBackAction, System.exit(0), called");
                        }
                    })
                    .setNegativeButton(continueText)
                    .create().show();

            return true;
        }

        return false;
    }
}
