/*
 * Drives a platform upgrade screen. On creation it shows a spinner, asks UpgradeManager to check
 * for an upgrade into the external cache directory, and registers a receiver for package install
 * broadcasts. A positive check shows the upgrade button. Tapping it switches to a progress view
 * and starts the download, whose listener updates the bar, reports failures by toast and, on
 * success, opens the package installer. The outcome goes to the callback held by CallbackHolder:
 * 10 once the platform package is added or replaced, -10 on check errors, -11 when the user backs
 * out. mCurrentLevel decides whether back cancels a download or leaves.
 */
package com.nearme.instant.router.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.heytap.instant.upgrade.ICheckUpgradeListener;
import com.heytap.instant.upgrade.IUpgradeDownloadListener;
import com.heytap.instant.upgrade.UpgradeManager;
import com.heytap.instant.upgrade.model.UpgradeInfo;
import com.nearme.instant.router.R;
import com.nearme.instant.router.callback.Callback;
import com.nearme.instant.router.util.CallbackHolder;
import com.nearme.instant.router.util.Logger;

import java.io.File;

public class UpdateActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "UpdateActivity";
    /**
     * Screen states kept in mCurrentLevel: LEVEL_CHECK while the prompt shows and LEVEL_DOWNLOAD
     * once a download has started; onBackPressed branches on it.
     */
    private static final int LEVEL_CHECK = 1;
    private static final int LEVEL_DOWNLOAD = 2;
    /**
     * The install intent sets this MIME type so the system hands the file to the package
     * installer.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable posted
     * by onUpdateError runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    private TextView mDesc1;
    private TextView mDesc2;
    private Button mUpgradeBtn;
    private ImageView mIcon;
    private ProgressBar mProgressBar;
    private ProgressBar mIndeterminateProgressBar;

    /**
     * Set in onCreate and unregistered from several exit paths, so removing it more than once must
     * be tolerated, which unregisterReceiver does.
     */
    private BroadcastReceiver mPackageReceiver;
    private UpgradeManager mUpgradeManager;

    /**
     * Stays 0 until freshView first runs, so before the check completes, back takes the
     * cancel-and-leave branch.
     */
    private int mCurrentLevel;

    /**
     * Each callback helper builds a fresh Response and delivers it only when a Callback is
     * registered; when none is, the outcome is dropped.
     */
    private void callbackUpdateCancel() {
        Callback callback = CallbackHolder.getCallback();
        if (callback != null) {
            Callback.Response response = new Callback.Response();
            response.setCode(-11);
            response.setMsg("platform need update but user canceled");
            callback.onResponse(response);
        }
    }

    private void callbackUpdateError() {
        Callback callback = CallbackHolder.getCallback();
        if (callback != null) {
            Callback.Response response = new Callback.Response();
            response.setCode(-10);
            response.setMsg("platform need update but error occurred");
            callback.onResponse(response);
        }
    }

    private void callbackUpdateSuccess() {
        Callback callback = CallbackHolder.getCallback();
        if (callback != null) {
            Callback.Response response = new Callback.Response();
            response.setCode(10);
            response.setMsg("platform update success, please call request again");
            callback.onResponse(response);
        }
    }

    /**
     * Asks for dark status-bar icons. The flag exists only from API 23, hence the version check,
     * and it is OR-ed in so existing UI flags stay set.
     */
    private void fitStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window = getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Switches between the two screen states and records which one is active. True shows the
     * progress bar for a running download; false shows the icon, the upgrade button and the prompt
     * text.
     */
    private void freshView(boolean hasStartDownload) {
        mDesc1.setVisibility(View.VISIBLE);
        mDesc2.setVisibility(View.VISIBLE);
        if (hasStartDownload) {
            mCurrentLevel = LEVEL_DOWNLOAD;
            mUpgradeBtn.setVisibility(View.GONE);
            mIcon.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mDesc1.setText(R.string.upgrading_desc);
            mDesc2.setText(R.string.upgraded_desc);
        } else {
            mCurrentLevel = LEVEL_CHECK;
            mUpgradeBtn.setVisibility(View.VISIBLE);
            // Re-attaching the activity as listener restores the download action, replacing the
            // install listener that setPrepareInstallView may have set.
            mUpgradeBtn.setOnClickListener(this);
            mIcon.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mDesc1.setText(R.string.platform_need_update);
            mDesc2.setText(R.string.upgrade_desc);
        }
    }

    private File getProjectDir() {
        return getExternalCacheDir();
    }

    private void initLoadingView() {
        mIndeterminateProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a positive check: hides the spinner and shows the upgrade prompt.
     */
    private void initUpdateView() {
        mIndeterminateProgressBar.setVisibility(View.GONE);
        freshView(false);
    }

    private void initView() {
        mUpgradeBtn = findViewById(R.id.upgrade);
        mIcon = findViewById(R.id.icon);
        mProgressBar = findViewById(R.id.progressBar);
        mDesc1 = findViewById(R.id.update_desc_1);
        mDesc2 = findViewById(R.id.update_desc_2);
        mIndeterminateProgressBar = findViewById(R.id.indeterminateProgressBar);
    }

    /**
     * Reports -10 at once and shows the failure text. The view then stays on screen for 2000 ms
     * before the receiver is removed and the activity closes.
     */
    private void onUpdateError() {
        callbackUpdateError();
        setFailView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unregisterReceiver();
                finish();
            }
        }, 2000);
    }

    /**
     * The package data scheme is required because package broadcasts carry a package: URI, and a
     * filter without a matching data scheme would match none of them.
     */
    private void registerPackageReceiver() {
        mPackageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
    }

    /**
     * Leaves only the icon and the failure text showing. INVISIBLE rather than GONE keeps the
     * hidden views' layout space.
     */
    private void setFailView() {
        mDesc1.setText(getString(R.string.upgrade_fail));
        mDesc1.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.VISIBLE);
        mDesc2.setVisibility(View.INVISIBLE);
        mUpgradeBtn.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mIndeterminateProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Used after a download succeeds. The prompt returns, but its button now opens the installer
     * for the downloaded file instead of downloading again, so the user can reopen it.
     */
    private void setPrepareInstallView(final File file) {
        freshView(false);
        mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstall(file);
            }
        });
    }

    /**
     * A new download listener replaces the manager's previous one on every call, and it is set
     * before startDownload is called.
     */
    private void startDownload() {
        mUpgradeManager.setUpgradeDownloadListener(new IUpgradeDownloadListener() {
            @Override
            public void onDownloadFail(int i) {
                Logger.warn(TAG, "onDownloadFail: " + i);
                int resId;
                String toast;
                // Codes 21 and 23 map to the no-space string and 22 to the checksum string; any
                // other code gets the generic download-failure text.
                switch (i) {
                    case 21:
                    case 23:
                        resId = R.string.upgrade_no_enough_space;
                        break;
                    case 22:
                        resId = R.string.upgrade_error_md5;
                        break;
                    default:
                        resId = R.string.upgrade_dialog_download_fail;
                        break;
                }
                toast = UpdateActivity.this.getString(resId);
                Toast.makeText(UpdateActivity.this, toast, Toast.LENGTH_SHORT).show();
                // Back to the prompt with the default listener, so tapping again restarts the
                // download.
                freshView(false);
            }

            @Override
            public void onDownloadSuccess(File file) {
                Logger.debug(TAG, "onDownloadSuccess: " + file.getAbsolutePath());
                // Opens the installer right away and also sets the button to reopen it for the
                // same file.
                startInstall(file);
                setPrepareInstallView(file);
            }

            @Override
            public void onPauseDownload() {
                Logger.debug(TAG, "onPauseDownload: ");
            }

            @Override
            public void onStartDownload() {
                Logger.debug(TAG, "onStartDownload: ");
            }

            @Override
            public void onUpdateDownloadProgress(int progress, long l) {
                Logger.debug(TAG, "onUpdateDownloadProgress: " + progress + " - " + l);
                // The value goes straight to setProgress, which measures it against the bar's max
                // (100 unless the layout sets another).
                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);
                }
            }

            @Override
            public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
                Logger.warn(TAG, "onUpgradeCancel: ");
            }
        });

        mUpgradeManager.startDownload();
    }

    /**
     * Does nothing when the file is null or missing. Above API 23, file URIs leaving the app raise
     * FileUriExposedException, so the file is shared through UpdateFileProvider as a content URI
     * with grant flags; older versions use a plain file URI.
     */
    private void startInstall(File file) {
        if (file != null && file.exists()) {
            Logger.debug(TAG, "startInstall: " + file);

            Uri uri;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The authority is the package name plus a fixed suffix. It has to match the
                // provider's declared authority, or getUriForFile throws IllegalArgumentException.
                final String authority = getPackageName() + ".router.upgrade.file";
                uri = UpdateFileProvider.getUriForFile(this, authority, file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, APK_MIME_TYPE);
            startActivity(intent);
        }
    }

    /**
     * Reached from back, error, the success broadcast and onDestroy. A second unregister makes the
     * framework throw, and the catch absorbs it.
     */
    private void unregisterReceiver() {
        try {
            unregisterReceiver(mPackageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While downloading, back cancels the download instead of leaving
        if (mCurrentLevel == LEVEL_DOWNLOAD) {
            // Stays on the screen; freshView(false) resets the level, so a second back exits.
            mUpgradeManager.cancelUpgrade();
            freshView(false);
        } else {
            // Otherwise the user gives up the upgrade: report -11, stop listening and leave.
            callbackUpdateCancel();
            unregisterReceiver();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // This activity handles the upgrade button only until setPrepareInstallView swaps in the
        // install listener.
        if (view.getId() == R.id.upgrade) {
            // Runs before startDownload, so the level is already LEVEL_DOWNLOAD and back cancels
            // from the first download callback.
            freshView(true);
            startDownload();
        }
    }

    /**
     * The layout and views are set up before initLoadingView touches them, and the check listener
     * is installed before checkUpgrade starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitStatusBar();
        setContentView(R.layout.router_update_view);
        initView();
        initLoadingView();
        mUpgradeManager = UpgradeManager.getInstance(this);
        mUpgradeManager.setCheckUpgradeListener(new ICheckUpgradeListener() {
            @Override
            public void onCheckError(int upgradeType, int errorType) {
                Logger.error(TAG, "onCheckError: " + errorType);
                onUpdateError();
            }

            @Override
            public void onCompleteCheck(int i, boolean b, UpgradeInfo upgradeInfo) {
                Logger.debug(TAG, "onCompleteCheck: " + i + "--" + b);
                // Goes on only when the check reports true with non-null info; anything else is
                // handled as an error and reported as -10.
                if (b && upgradeInfo != null) {
                    initUpdateView();
                } else {
                    onUpdateError();
                }
            }

            @Override
            public void onStartCheck(int i) {
                Logger.debug(TAG, "onStartCheck: " + i);
            }
        });
        mUpgradeManager.checkUpgrade(1, getProjectDir());
        // Registered while still in onCreate, so it is listening before any download can finish
        // and be installed.
        registerPackageReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cancels through the manager, then unregisters; if another path already removed the
        // receiver, unregisterReceiver absorbs the failure.
        mUpgradeManager.cancelUpgrade();
        unregisterReceiver();
        super.onDestroy();
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = null;
            if (intent.getData() != null) {
                // The package name is the URI's scheme-specific part: package:com.example.app
                // yields com.example.app.
                packageName = intent.getData().getSchemeSpecificPart();
            }

            Logger.debug(TAG, "onReceive: " + action + "--" + packageName);
            // Done once the platform package has been installed or replaced
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)
                    && (action.equals(Intent.ACTION_PACKAGE_REPLACED) || action.equals(Intent.ACTION_PACKAGE_ADDED))
                    && packageName.equals("com.nearme.instant.platform")) {
                // Broadcasts for any other package are ignored and the screen stays open. Success
                // is reported before finish, and onDestroy later repeats the cancel and
                // unregister.
                callbackUpdateSuccess();
                unregisterReceiver();
                finish();
            }
        }
    }

}
