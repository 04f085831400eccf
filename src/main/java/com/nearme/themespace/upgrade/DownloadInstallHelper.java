/*
 * Wraps UpdateController so a caller can offer an update through its dialog and fall back when it
 * declines. attemptDownload keeps a ContinueCallback and shows the dialog. The listener's onResult
 * posts message 1 or 2 to a main-looper handler, where 1 drops the callback and 2 runs it, after a
 * SettingActivity context is shown the outcome. installProgress keeps the process value of the
 * last result of 1.
 */
package com.nearme.themespace.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.WeakRefHandler;

/**
 * SAU帮助类
 */
public final class DownloadInstallHelper {
    private Context context;
    private UpdateController dialogHelper;
    private ContinueCallback finishCallback;

    /**
     * Makes onResult open the dialog at most once per helper; later results go to the handler.
     */
    private boolean dialogShown = false;
    private int installProgress;

    /**
     * Bound to the main looper, so the SettingActivity calls and the callback run on the UI
     * thread.
     */
    private Handler handler = new WeakRefHandler(new WeakRefHandler.MessageCallback() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (context instanceof SettingActivity) {
                        ((SettingActivity) context).stopVersionLoading();
                        ((SettingActivity) context).showUpgradeResult(true);
                    }
                    // Result 1 ends the flow without calling the callback, so the fallback runs
                    // only on other results.
                    finishCallback = null;
                    break;

                case 2:
                    if (context instanceof SettingActivity) {
                        ((SettingActivity) context).stopVersionLoading();
                        ((SettingActivity) context).showUpgradeResult(false);
                    }
                    if (finishCallback != null) {
                        finishCallback.onContinue();
                        finishCallback = null;
                    }
                    break;

                default:
            }
        }
    }, Looper.getMainLooper());

    public DownloadInstallHelper(Context context) {
        this.context = context;
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onConfirm() {
                Log.d("upgrade", "download and install positive button clicked");
                StatisticsUtil2.sendStat(context, "10007", "729", null, 2);
            }

            @Override
            public void onCancel() {
                Log.d("upgrade", "download and install negative button clicked");
                StatisticsUtil2.sendStat(context, "10007", "730", null, 2);
            }

            @Override
            public void onLater() {
                Log.d("upgrade", "install positive button clicked");
                StatisticsUtil2.sendStat(context, "10007", "731", null, 2);
            }

            @Override
            public void onIgnore() {
                Log.d("upgrade", "install negative button clicked");
                StatisticsUtil2.sendStat(context, "10007", "732", null, 2);
            }

            @Override
            public void onResult(int result, int process, boolean show) {
                // On the first result of 1 with show false the dialog opens instead of a message
                // being posted; with show true, or once the dialog has been shown, message 1 is
                // posted.
                if (result == 1) {
                    installProgress = process;
                    if (show || dialogShown) {
                        handler.sendEmptyMessage(1);
                    } else {
                        dialogShown = true;
                        showUpgradeDialog();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        };

        dialogHelper = new UpdateController.Builder(context)
                .setUpdateListener(listener)
                .build();
    }

    public static interface ContinueCallback {
        boolean onContinue();
    }

    public boolean isReady() {
        // False when no controller was built; otherwise the controller decides whether an update
        // is available.
        return dialogHelper != null ? dialogHelper.isUpdateAvailable() : false;
    }

    /**
     * The callback is stored first. A missing, non-Activity or finishing context runs it
     * immediately and does not keep it.
     */
    public void attemptDownload(ContinueCallback callback) {
        finishCallback = callback;
        // In these cases the callback runs at once and is not kept, as its javadoc says; otherwise
        // the callback waits for message 2 from the handler.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            finishCallback = null;
            if (callback != null) {
                callback.onContinue();
            }
        } else {
            showUpgradeDialog();
        }
    }

    private void showUpgradeDialog() {
        if (dialogHelper != null && dialogHelper.isUpdateAvailable()) {
            dialogHelper.showUpdateDialog();
        }
    }

    public int getInstallProgress() {
        return installProgress;
    }
}
