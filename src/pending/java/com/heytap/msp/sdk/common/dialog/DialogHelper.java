/*
 * Runs the install flow for the msp app apk on top of an Activity. download() stores the callback
 * and the cache path, then shows a tip dialog; confirming it requests upgrade info over HTTP.
 * Network and download callbacks only post message codes to mHandler, whose MyHandler turns each
 * code into dialog changes, statistics and an InternalCallback result: DOWNLOAD_CANCEL reports
 * 20505 and the failure codes report 20504. A good info response leads to exeInstall, which
 * MD5-checks a cached msp.apk and launches the system installer, or downloads the file first and
 * returns to exeInstall on success. After launch, register() passes the same callback to a
 * PackageChangeReceiver.
 */
package com.heytap.msp.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.R;
import com.heytap.msp.sdk.PackageChangeReceiver;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil;
import com.heytap.msp.sdk.base.common.util.NetStateUtils;
import com.heytap.msp.sdk.base.common.util.OkHttpUtil;
import com.heytap.msp.sdk.base.common.util.SafeToast;
import com.heytap.msp.sdk.bean.UpgradeResponse;
import com.heytap.msp.sdk.common.statics.StatHelper;
import com.heytap.msp.sdk.common.statics.StaticsInfo;
import com.heytap.msp.sdk.common.utils.APIUtil;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.DownloadManager;
import com.heytap.msp.sdk.common.utils.MD5Helper;
import com.heytap.msp.sdk.common.view.RingTypeProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public class DialogHelper {
    private static final String TAG = DialogHelper.class.getSimpleName();
    /**
     * Message codes that the background callbacks post to mHandler; MyHandler.handleMessage
     * switches on them.
     */
    private static final int GET_INFO_SUCCESS = 0;
    private static final int GET_INFO_FAIL = 1;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_SUCCESS = 3;
    private static final int DOWNLOAD_FAIL = 4;
    private static final int DOWNLOAD_CANCEL = 5;
    /**
     * The progress dialog and its views are built once by createProgressDialog and reused;
     * showProgressDialog and dismissProgressDialog need it to have run first.
     */
    private Dialog downloadDialog;
    private TextView mTvProgress;
    private TextView mTvCancel;
    private RingTypeProgressBar mRingTypeProgressBar;
    private CommonDialog installTipDialog;
    private CommonDialog loadFailDialog;
    private CommonDialog verifyFailDialog;
    /**
     * Host Activity for every dialog, string lookup, receiver registration and install launch; the
     * show and dismiss helpers check that it is not destroyed before they touch a window.
     */
    private Activity mContext;
    /**
     * Bound to the looper of the thread that builds this helper. Its weak reference is to the
     * activity from ActivityLifeCallBack, not to mContext, and handleMessage drops every message
     * once that activity is gone.
     */
    private Handler mHandler = new MyHandler(ActivityLifeCallBack.getInstance().getActivity());

    /**
     * Parsed upgrade info, set in GET_INFO_SUCCESS. exeInstall and the verify-fail retry read it,
     * so both need a successful info response first.
     */
    private UpgradeResponse upgradeResponse;
    /**
     * Result sink set by download(); register() also hands it to PackageChangeReceiver.
     */
    private InternalCallback callback;
    PackageChangeReceiver receiver;
    /**
     * Cache directory that holds the apk as msp.apk; set by download() before any dialog appears.
     */
    private String mAppPath;

    public DialogHelper(Activity context) {
        this.mContext = context;
    }

    /**
     * create download app tips dialog
     */
    private void createTipsDialog() {

        // Builds the tip dialog only once, but each call still replaces its key listener.
        final String content = mContext.getString(R.string.tx_install);
        MspLog.d(TAG, "show download app apk tips dialog");
        if (installTipDialog == null) {
            // Confirm logs a YES choice and requests upgrade info; the answer returns as
            // GET_INFO_SUCCESS or GET_INFO_FAIL on mHandler.
            installTipDialog = new CommonDialog(mContext, "", content, false, new OnCallback() {
                @Override
                public void confirm() {
                    MspLog.d(TAG, "confirm download app apk");
                    StaticsInfo staticsInfo = new StaticsInfo(mContext);
                    staticsInfo.choice = "YES";
                    StatHelper.onDownloadChoice(mContext, staticsInfo);
                    if (NetStateUtils.isNetworkConnected(mContext)) {
                        // Captured so that onFailure can report the request duration in
                        // milliseconds.
                        final long startTimeStamp = System.currentTimeMillis();
                        // OkHttp runs these callbacks on a background thread, so they only post
                        // messages and record statistics.
                        OkHttpUtil.doGetAsync(APIUtil.getDownloadAppUrl(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                MspLog.d(TAG, "get app apk download information failure:" + e.getMessage());
                                // Obtaining the message with mHandler as its target and then
                                // sending it queues it for MyHandler on the handler's looper.
                                Message msg = Message.obtain(mHandler);
                                msg.what = GET_INFO_FAIL;
                                mHandler.sendMessage(msg);

                                Map<String, String> params = new HashMap<>();
                                // Each link of the chain is null-checked so the statistic falls
                                // back to unknown instead of throwing inside the failure callback.
                                params.put(
                                        "request_url",
                                        (call == null || call.a() == null || call.a().d() == null || call.a().d().a().toString() == null) ? "unknown"
                                                : call.a().d().a().toString());
                                // Example: a request started at 1000 ms that fails at 1450 ms
                                // reports a duration of 450.
                                params.put("duration",
                                        String.valueOf(System.currentTimeMillis() - startTimeStamp));
                                try {
                                    // Falls back to 0 when any part is null or when reading the
                                    // size throws IOException.
                                    params.put(
                                            "request_size",
                                            String.valueOf((call == null || call.a() == null || call
                                                    .a().h() == null) ? 0L : call.a().h().b()));
                                } catch (IOException e1) {
                                    params.put("request_size", "0");
                                }
                                params.put("response_size", "0");
                                params.put("result_id", "fail");
                                params.put("fail_id", e.getMessage());
                                StatHelper.onNetCall(mContext, params);

                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                                MspLog.d(TAG, "get app apk download information success!");
                                Message msg = Message.obtain(mHandler);
                                msg.what = GET_INFO_SUCCESS;
                                // handleMessage casts this obj to String. A null obj fails
                                // TextUtils.isEmpty and takes the failure branch.
                                msg.obj = response.h() != null ? response.h().f() : null;
                                mHandler.sendMessage(msg);
                            }
                        });
                    } else {
                        // Offline: records a failed result, swaps the tip dialog for the load-fail
                        // dialog and reports 20504 through GET_INFO_FAIL, with no request sent.
                        StaticsInfo staticsInfo1 = new StaticsInfo(mContext);
                        staticsInfo1.resultId = "fail";
                        staticsInfo1.failCause = "网络异常";
                        StatHelper.onResult4Download(mContext, staticsInfo1);
                        MspLog.e(TAG, "network anomaly");
                        dismissInstallTipDialog();
                        showLoadFailDialog();
                        Message msg = Message.obtain(mHandler);
                        msg.what = GET_INFO_FAIL;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void cancel() {
                    MspLog.d(TAG, "cancel the download app apk dialog");
                    StaticsInfo staticsInfo = new StaticsInfo(mContext);
                    staticsInfo.choice = "NO";
                    staticsInfo.resultId = "fail";
                    staticsInfo.failCause = "手动取消";
                    StatHelper.onDownloadChoice(mContext, staticsInfo);
                    StatHelper.onResult4Download(mContext, staticsInfo);
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_CANCEL;
                    mHandler.sendMessage(msg);

                }
            });
        }
        // The back key closes the tip dialog and reports 20505, like the cancel button. Returning
        // true consumes the key, so the dialog's default back handling does not also run.
        installTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    installTipDialog.dismiss();
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_CANCEL;
                    mHandler.sendMessage(msg);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * dismiss download app tips dialog
     */
    private void dismissInstallTipDialog() {
        // Each show and dismiss helper skips when the activity is destroyed, so no window is shown
        // or removed for a dead activity.
        if (installTipDialog != null && installTipDialog.isShowing() && mContext != null
                && !mContext.isDestroyed()) {
            installTipDialog.dismiss();
        }
    }

    /**
     * show load app fail dialog
     */
    private void showLoadFailDialog() {
        // Built lazily on its first show and reused afterwards.
        if (loadFailDialog == null) {
            createLoadFailDialog();
        }
        if (loadFailDialog != null && !loadFailDialog.isShowing() && mContext != null
                && !mContext.isDestroyed()) {
            loadFailDialog.show();
        }
    }

    /**
     * dismiss load app fail dialog
     */
    private void dismissLoadFailDialog() {
        if (loadFailDialog != null && loadFailDialog.isShowing() && mContext != null
                && !mContext.isDestroyed()) {
            loadFailDialog.dismiss();
        }
    }

    /**
     * create load app fail dialog
     */
    private void createLoadFailDialog() {
        final String content = mContext.getString(R.string.tx_load_fail);
        String confirm = mContext.getString(R.string.tx_know);
        MspLog.d(TAG, "show load app fail tips dialog");
        // Its confirm only dismisses it and its cancel is empty. Showing it sends no result, so
        // the offline path posts GET_INFO_FAIL itself.
        loadFailDialog = new CommonDialog(mContext, content, confirm, true, new OnCallback() {
            @Override
            public void confirm() {
                dismissLoadFailDialog();
            }

            @Override
            public void cancel() {

            }
        });

        loadFailDialog.setContent(content);
        // The back key only dismisses this notice; no message is posted.
        loadFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    loadFailDialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * show verify app apk fail dialog
     */
    private void showVerifyFailDialog() {
        // Does nothing until createVerifyFailDialog has built the dialog; exeInstall calls the two
        // in that order.
        if (verifyFailDialog != null && !verifyFailDialog.isShowing() && mContext != null
                && !mContext.isDestroyed()) {
            verifyFailDialog.show();
        }
    }

    /**
     * dismiss verify app apk fail dialog
     */
    private void dismissVerifyFailDialog() {
        if (verifyFailDialog != null && verifyFailDialog.isShowing() && mContext != null
                && !mContext.isDestroyed()) {
            verifyFailDialog.dismiss();
        }
    }

    /**
     * create verify app apk fail dialog
     */
    private void createVerifyFailDialog() {
        final String content = mContext.getString(R.string.tx_verify_fail);
        String confirm = mContext.getString(R.string.tx_sure);
        MspLog.d(TAG, "show app apk verify fail dialog");
        // Confirm retries the download from the upgrade info's url; cancel reports 20505.
        verifyFailDialog = new CommonDialog(mContext, content, confirm, false, new OnCallback() {
            @Override
            public void confirm() {
                // exeInstall has already deleted the rejected apk, so this download starts fresh.
                // Its DOWNLOAD_SUCCESS leads back to exeInstall for a new check.
                String url = upgradeResponse.getData().getUrl();
                downloadApp(url);
            }

            @Override
            public void cancel() {
                dismissVerifyFailDialog();
                Message msg = Message.obtain(mHandler);
                msg.what = DOWNLOAD_CANCEL;
                mHandler.sendMessage(msg);
            }
        });
        verifyFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyFailDialog.dismiss();
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_CANCEL;
                    mHandler.sendMessage(msg);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * create download app dialog
     */
    private void createProgressDialog() {
        MspLog.d(TAG, "show download progress dialog");
        // Built only once. The views are kept in fields so MyHandler can update progress and
        // downloadApp can wire up the cancel button.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(mContext, R.style.custom_dialog);
            // Not cancelable, so the back key cannot close it; leaving goes through the tv_cancel
            // button, which also stops the transfer.
            downloadDialog.setCancelable(false);
            View downloadView = View.inflate(mContext, R.layout.dialog_download, null);
            downloadDialog.setContentView(downloadView);
            mTvProgress = (TextView) downloadView.findViewById(R.id.tv_progress);
            mRingTypeProgressBar = (RingTypeProgressBar) downloadView
                    .findViewById(R.id.download_progress);
            mTvCancel = (TextView) downloadView.findViewById(R.id.tv_cancel);

        }
    }

    /**
     * show download app dialog
     */
    private void showProgressDialog() {
        // Needs createProgressDialog to have run; download() calls it before the tip dialog can
        // lead to any download message.
        if (!downloadDialog.isShowing() && mContext != null && !mContext.isDestroyed()) {
            downloadDialog.show();
        }
    }

    /**
     * dismiss download app dialog
     */
    private void dismissProgressDialog() {
        if (downloadDialog.isShowing() && mContext != null && !mContext.isDestroyed()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Runs on the handler's looper and is the one place where the posted codes become UI updates
     * and callback results.
     */
    private class MyHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the activity alive; a cleared reference
         * makes handleMessage ignore the message.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            System.out.println(msg);
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case GET_INFO_SUCCESS:
                    try {
                        // An exception from the cast, the parse or the isSuccess check lands in
                        // the catch, which unregisters and reports 20504.
                        String body = (String) msg.obj;
                        MspLog.d(TAG, "download info response:" + body);
                        if (!TextUtils.isEmpty(body)) {
                            upgradeResponse = JsonUtil.jsonToBean(body, UpgradeResponse.class);
                            // On success the break skips the failure reporting below. An empty
                            // string or an unsuccessful response falls through to dismiss the tip
                            // dialog and report 20504.
                            if (upgradeResponse.isSuccess()) {
                                exeInstall();
                                break;
                            }
                        }
                        dismissInstallTipDialog();
                        if (callback != null) {
                            callback.callback(Response.create(20504,
                                    "App install fail", Response.class));
                        }
                    } catch (Exception e) {
                        MspLog.e(TAG, e.getMessage());
                        unregister();
                        if (callback != null) {
                            callback.callback(Response.create(20504,
                                    "App install fail", Response.class));
                        }
                    }
                    break;

                case GET_INFO_FAIL:
                    if (callback != null) {
                        callback.callback(Response.create(20504,
                                "App install fail", Response.class));
                    }
                    break;
                // The first progress message shows the progress dialog; later ones find it showing
                // and only update the ring and the text. Example: obj 42 sets the ring to 42 and
                // ends the text with 42%..
                case DOWNLOADING:
                    showProgressDialog();
                    int progress = (int) msg.obj;
                    mRingTypeProgressBar.setProgress(progress);
                    mTvProgress.setText("已下载" + progress + "%..");
                    break;
                // Records success, then exeInstall verifies the fresh file before installing it.
                case DOWNLOAD_SUCCESS:
                    StaticsInfo staticsInfo = new StaticsInfo(mActivity.get());
                    staticsInfo.resultId = "success";
                    StatHelper.onResult4Download(mActivity.get(), staticsInfo);
                    dismissProgressDialog();
                    exeInstall();

                    break;
                case DOWNLOAD_FAIL:
                    if (downloadDialog.isShowing() && mContext != null && !mContext.isDestroyed()) {
                        downloadDialog.dismiss();
                    }
                    // Code 5 shows tx_download_cancel, code 1 shows tx_insuff_storage_space and
                    // any other code shows tx_download_fail; all three still report 20504.
                    int resultCode = (int) msg.obj;
                    if (resultCode == 5) {
                        String downloadFail = mActivity.get().getResources()
                                .getString(R.string.tx_download_cancel);
                        SafeToast.setText(mContext, downloadFail);
                    } else if (resultCode == 1) {
                        String downloadFail = mActivity.get().getResources()
                                .getString(R.string.tx_insuff_storage_space);
                        SafeToast.setText(mContext, downloadFail);
                    } else {
                        String downloadFail = mActivity.get().getResources()
                                .getString(R.string.tx_download_fail);
                        SafeToast.setText(mContext, downloadFail);
                    }
                    // Removes any partial file so that a later exeInstall does not find it and try
                    // to verify it.
                    File downloadFile = new File(mAppPath, "msp.apk");
                    if (downloadFile.exists() && downloadFile.isFile()) {
                        downloadFile.delete();
                    }
                    if (callback != null) {
                        callback.callback(Response.create(20504,
                                "App install fail", Response.class));
                    }
                    break;
                // Posted by every cancel button and back key; it reports 20505 instead of the
                // 20504 used for failures.
                case DOWNLOAD_CANCEL:
                    if (callback != null) {
                        callback.callback(Response.create(20505,
                                "App install fail", Response.class));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * download the msp app apk
     * 
     * @param url
     */
    private void downloadApp(final String url) {

        // Exceptions while setting up the download are only logged; no message is posted for them.
        try {

            dismissInstallTipDialog();
            // Rewired on each call so the cancel button stops the transfer for the current url.
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticsInfo staticsInfo = new StaticsInfo(mContext);
                    staticsInfo.resultId = "fail";
                    staticsInfo.failCause = "手动取消";
                    StatHelper.onResult4Download(mContext, staticsInfo);
                    // Dismisses directly because the dialog is not cancelable. It then deletes the
                    // partial file and cancels the transfer before reporting 20505.
                    downloadDialog.dismiss();
                    File file = new File(mAppPath, "msp.apk");
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    DownloadManager.get().cancel(url);
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_CANCEL;
                    mHandler.sendMessage(msg);
                }
            });
            // The listener methods only post messages; MyHandler does the UI work on its looper.
            DownloadManager.get().download(mContext, url, mAppPath, new DownloadManager.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_SUCCESS;
                    mHandler.sendMessage(msg);
                    MspLog.d(TAG,
                            mContext.getResources().getString(R.string.tx_download_success));

                }

                @Override
                public void onDownloading(int progress) {
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOADING;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                }


                @Override
                public void onDownloadFailed(int code, String errorMsg) {
                    Message msg = Message.obtain(mHandler);
                    msg.what = DOWNLOAD_FAIL;
                    msg.obj = code;
                    mHandler.sendMessage(msg);
                    MspLog.e(TAG, errorMsg);

                }
            });
        } catch (Exception e) {

            MspLog.e(TAG, e);
        }


    }

    /**
     * install msp app apk
     */
    private void exeInstall() {

        // Entered after a successful info response and after each finished download. With no
        // cached file it downloads, and DOWNLOAD_SUCCESS brings control back here.
        String md5 = upgradeResponse.getData().getMd5();
        File downloadFile = new File(mAppPath, "msp.apk");
        MspLog.d(TAG, "verify apk start:" + System.currentTimeMillis());
        if (downloadFile.exists()) {
            MspLog.d(TAG, "app apk exists");
            // A failed check shows the verify-fail dialog and deletes the file, so a retry must
            // download it again.
            boolean isVerify = MD5Helper.verifyApkRightful(mContext, md5);
            if (isVerify) {
                MspLog.d(TAG, "verify apk end:" + System.currentTimeMillis());
                MspLog.d(TAG, "app apk verify successfully");
                installExistApk(downloadFile.getAbsolutePath());
            } else {
                MspLog.d(TAG, "app apk verify failed");
                createVerifyFailDialog();
                showVerifyFailDialog();
                if (downloadFile.exists() && downloadFile.isFile()) {
                    downloadFile.delete();
                }
            }

        } else {
            MspLog.d(TAG, "app apk no exists need download");
            downloadApp(upgradeResponse.getData().getUrl());
        }
    }

    /**
     * install the already downloaded app apk
     */
    private void installExistApk(String filePath) {
        MspLog.d(TAG, "install exist apk ,filePath:" + filePath);
        File apkfile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MspLog.d(TAG,
                    "FileProvider:"
                    + (mContext == null ? "null" : mContext.getPackageName() + ".MspFileProvider"));
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".MspFileProvider",
                    apkfile);
        } else {
            // Before N the installer reads the file path directly, so chmod 644 makes the file
            // readable. Failures are only logged and the install still proceeds.
            ProcessBuilder processBuilder = new ProcessBuilder("chmod", "644", filePath);
            Process process = null;
            try {
                process = processBuilder.start();
                process.waitFor();
            } catch (IOException e) {
                MspLog.e(TAG, e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that waitFor cleared when it threw.
                Thread.currentThread().interrupt();
                MspLog.e(TAG, e);
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Registered after launch so that the package added, removed or replaced broadcast reaches
        // PackageChangeReceiver, which holds the callback.
        register();
    }

    /**
     * The package data scheme is needed because these broadcasts carry a package: uri, and a
     * filter with actions only would not match them.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        receiver = new PackageChangeReceiver();
        receiver.setCallback(callback);
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Only unregisters when register has created a receiver.
     */
    public void unregister() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * download the app apk
     * 
     * @param callback
     */
    public <T extends Response> void download(InternalCallback<T> callback) {
        // Entry point: stores the callback, uses the cache directory as the apk folder, prebuilds
        // the progress dialog and shows the tip dialog. With a null activity it only logs and
        // never calls back.
        this.callback = callback;
        if (mContext != null) {
            mAppPath = mContext.getCacheDir().getPath();
            createProgressDialog();
            showTipsDialog();
        } else {
            MspLog.e("DialogHelper", "Activity Context is NULL");
        }
    }

    /**
     * Calls createTipsDialog when no dialog exists or the activity is destroyed, but that method
     * builds one only when the field is null. Either way the dialog is shown and the display is
     * counted in statistics.
     */
    private void showTipsDialog() {
        if (installTipDialog == null || mContext == null || mContext.isDestroyed()) {
            createTipsDialog();
            installTipDialog.show();
        } else {
            installTipDialog.show();
        }
        StatHelper.onDownloadDialogCount(mContext, new StaticsInfo(mContext));
    }

}
