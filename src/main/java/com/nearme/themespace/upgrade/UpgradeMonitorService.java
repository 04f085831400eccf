/*
 * Handles three upgrade commands read from the "extra.cmd" extra: 10 posts a type-2 result to the
 * callback, 12 starts an upgrade check on a project directory, and 13 posts a type-1 result
 * carrying the path. The DownloadListener2 and UpgradeCallback are static, so one listener and one
 * callback set through the setters serve every instance of the service. Results go through a
 * Handler on the main looper created in onCreate, so callbacks run on the main thread whatever
 * thread handles the intent. checkCallback decides from upgradeFlag and the reminder preferences
 * whether to send command 10 again, while downloadCallback forwards download events to the static
 * listener, cancels notification 10101, and on success returns to the home screen before
 * installing the APK.
 */
package com.nearme.themespace.upgrade;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.upgrade.DownloadListener2;
import com.heytap.upgrade.UpgradeListener;
import com.heytap.upgrade.UpgradeManager2;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.services.BaseIntentService;
import com.nearme.themespace.upgrade.helper.UpgradePrefs;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UpgradeMonitorService extends BaseIntentService {

    /**
     * Both static fields survive across service instances in the process; while they are null,
     * events are only logged and no result is posted.
     */
    private static DownloadListener2 downloadListener;
    private static UpgradeCallback callback;
    
    public static void setDownloadListener(DownloadListener2 downloadListener) {
        UpgradeMonitorService.downloadListener = downloadListener;
    }

    public static void setCallback(UpgradeCallback callback) {
        UpgradeMonitorService.callback = callback;
    }
    
    /**
     * Types sent here are 1 with the project path for command 13, and 2 with a null path for
     * command 10 and for download state changes when no download listener is set.
     */
    public static interface UpgradeCallback {
        void onResult(int type, String filePath);
    }
    
    private UpgradeManager2 upgradeManager;
    private NotificationManager notificationManager;
    /**
     * Created in onCreate; each post checks for null so nothing is posted before the handler
     * exists.
     */
    private Handler handler = null;

    public UpgradeMonitorService() {
        super("UpgradeMonitor");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Attach and detach bracket the handling of each intent, including intents that are null
        // or carry an unknown command.
        ThemeApp.attach((Object) this);
        if (intent != null) {
            // A missing extra defaults to -1 and falls through to the default branch.
            int cmd = intent.getIntExtra("extra.cmd", -1);
            switch (cmd) {
                case 10:
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (callback != null) {
                                    callback.onResult(2, null);
                                }
                            }
                        });
                    }
                    break;
                case 12:
                    processProjectFile(intent.getStringExtra("extra.file"), 0);
                    break;
                case 13:
                    processProjectFile(intent.getStringExtra("extra.file"), 1);
                    break;
                default:
                    break;
            }
        }
        ThemeApp.detach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        upgradeManager = UpgradeManager2.getInstance(getApplicationContext());
        // Replaces whatever download listener the manager from getInstance held, each time a
        // service instance is created.
        upgradeManager.setDownloadListener(downloadCallback);
        if (handler == null) {
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        switch (msg.what) {
                    case -4:
                            ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
                            break;
                    case -6:
                    case -5:
                            ToastUtil2.showToastResource(R.string.install_fail_toast_text);
                            break;
                    default:
                            TSpaceLog.logDebug("UpgradeMonitorService", "handleMessage, unsupport message, msg.what = " + msg.what);
                            break;
                        }
                    }
                }
            };
        }
    }
    
    /**
     * 按类型检查升级或通知回调
     */
    private void processProjectFile(String projectDirFile, int upgradeType) {
        // A null or empty path is logged and ignored.
        if (TextUtils.isEmpty(projectDirFile)) {
            TSpaceLog.logDebug("UpgradeMonitorService", "project root dir file is null !!!");
            return;
        }
        File dirFile = new File(projectDirFile);
        if (upgradeType == 0) {
            // The listener is set before checkUpgrade so the result reaches checkCallback; upgrade
            // types other than 0 and 1 do nothing.
            upgradeManager.setUpgradeListener(checkCallback);
            upgradeManager.checkUpgrade(0, dirFile);
        } else if (upgradeType == 1) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(1, projectDirFile);
                        }
                    }
                });
            }
        }
    }

    UpgradeListener checkCallback = new UpgradeListener() {

        @Override
        public final void onCheckStart() {
            TSpaceLog.logDebug("UpgradeMonitorService", "onStartCheck----------->");
        }

        @Override
        public final void onCheckComplete(int upgradeType, boolean hasUpgrade, UpgradeInfo2 upgradeInfo) {
            TSpaceLog.logDebug("UpgradeMonitorService", "onCompleteCheck----------->upgradeType:" + upgradeType + ", hasUpgrade:" + hasUpgrade + ", upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
            if (upgradeInfo != null) {
                // Flag 3 is only logged, flag 2 always sends command 10, and flag 0 sends it only
                // if the reminder rules below allow it; a null upgradeInfo does nothing.
                switch (upgradeInfo.upgradeFlag) {
                case 3:
                    TSpaceLog.logDebug("UpgradeMonitorService", "upgradeFlag----------->" + upgradeInfo.upgradeFlag);
                    break;
                
                case 0:
                    // A new version code is stored and, outside the oversea build, resets the
                    // reminder count, so each new version starts with fresh reminders.
                    if (UpgradePrefs.getLastUpgradeVersion(getApplicationContext()) != upgradeInfo.versionCode) {
                        UpgradePrefs.setLastUpgradeVersion(getApplicationContext(), upgradeInfo.versionCode);
                        if (!AppUtil.isOversea()){
                            UpgradePrefs.clearRemindTimes(getApplicationContext());
                        }
                    }
                    int remindTimes = UpgradePrefs.getRemindTimes(getApplicationContext());
                    // The day string uses the default time zone, and a change of calendar date
                    // counts as a new day.
                    String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                    String day = UpgradePrefs.getLastShowDay(getApplicationContext());
                    // Domestic builds remind at most 3 times per version and once per day; oversea
                    // builds once per day with no cap. E.g. with remindTimes 2 and the last day
                    // yesterday, a reminder is sent and the count becomes 3, so no reminder
                    // follows on later days until the version changes.
                    boolean domesticShowDialog = !AppUtil.isOversea() && remindTimes < 3 && !today.equals(day);
                    boolean overseaShowDialog = AppUtil.isOversea() && !today.equals(day);
                    if (domesticShowDialog || overseaShowDialog) {
                        UpgradePrefs.setLastShowDay(getApplicationContext(), today);
                        if (domesticShowDialog) {
                            UpgradePrefs.setRemindTimes(getApplicationContext(), remindTimes + 1);
                        }
                        requestUpgradeCheck(getApplicationContext());
                    }
                    break;
                
                case 2:
                    requestUpgradeCheck(getApplicationContext());
                    break;

                default:
                    break;
                }
            }
        }

        @Override
        public final void onCheckError() {
            TSpaceLog.logDebug("UpgradeMonitorService", "onCheckError----------->11");
        }

    };

    /**
     * Each event is forwarded to the static listener when one is set; error, finish, state change
     * and upgrade-info events also cancel notification 10101.
     */
    DownloadListener2 downloadCallback = new DownloadListener2() {

        @Override
        public final void onDownloadStart() {
            TSpaceLog.logDebug("UpgradeMonitorService", "onStartDownload:");

            if (downloadListener != null) {
                downloadListener.onDownloadStart();
            }
        }

        @Override
        public final void onDownloadProgress(int currSize, long totalSize) {
            if (downloadListener != null) {
                downloadListener.onDownloadProgress(currSize, totalSize);
            }
        }

        @Override
        public final void onDownloadError() {
            TSpaceLog.logDebug("UpgradeMonitorService", "onPauseDownload:");
            if (downloadListener != null) {
                downloadListener.onDownloadError();
            }
            
            //取消通知
            notificationManager.cancel(10101);
        }

        @Override
        public final void onDownloadFinished(File apkFile) {
            TSpaceLog.logDebug("UpgradeMonitorService", "onDownloadSuccess:");
            
            if (downloadListener != null) {
                downloadListener.onDownloadFinished(apkFile);
            }
            
            //先回到桌面，再安装下载好的安装包
            String filePath = apkFile.getAbsolutePath();
            // Returning home and installing happen only when the APK still exists and the handler
            // has been created; the statistic below is sent in either case.
            if (filePath != null && new File(filePath).exists() && handler != null) {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(intent);
                // The auto-start flag is set before the install is started.
                PreferenceUtil.setNeedAutoStartApp(getApplicationContext(), true);
                ApkUtil.installApk(UpgradeMonitorService.this, filePath, handler, 0);
            }
            
            //取消通知
            notificationManager.cancel(10101);

            StatisticsUtil2.sendStat(getApplicationContext(), "10002", "202", null, 1);
        }

        @Override
        public final void onDownloadStateChanged(int type) {
            TSpaceLog.logDebug("UpgradeMonitorService", "onDownloadFail:" + type);
            // Without a download listener, the UpgradeCallback gets a type-2 result instead; the
            // state value is also sent as the statistic's "reason".
            if (downloadListener != null) {
                downloadListener.onDownloadStateChanged(type);
            } else {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(2, null);
                            }
                        }
                    });
                }
            }
            
            notificationManager.cancel(10101);

            Map<String, String> map = new HashMap<String, String>();
            map.put("reason", String.valueOf(type));
            StatisticsUtil2.sendStat(getApplicationContext(), "10002", "203", map, 1);
        }

        @Override
        public final void onUpgradeInfoReceived(UpgradeInfo2 upgradeInfo) {
            TSpaceLog.logDebug("UpgradeMonitorService", "onUpgradeCancel:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
            
            if (downloadListener != null) {
                downloadListener.onUpgradeInfoReceived(upgradeInfo);
            }

            //取消通知
            notificationManager.cancel(10101);
        }

    };

    /**
     * All three builders target this service with the application context; startInstall sends 12,
     * which runs an upgrade check, and startProcess sends 13, which posts the path to the
     * callback.
     */
    public static void requestUpgradeCheck(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 10);
        NotificationHelper2.startServiceSafely(context.getApplicationContext(), intent);
    }

    public static void startInstall(Context context, String projectDirFile) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 12);
        intent.putExtra("extra.file", projectDirFile);
        NotificationHelper2.startServiceSafely(context.getApplicationContext(), intent);
    }

    public static void startProcess(Context context, String projectDirFile) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 13);
        intent.putExtra("extra.file", projectDirFile);
        NotificationHelper2.startServiceSafely(context.getApplicationContext(), intent);
    }

}
