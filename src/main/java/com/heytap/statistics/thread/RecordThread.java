/*
 * Stores statistics beans off the main thread and decides when to start uploads. dispatchBean is
 * the entry point: it refreshes remote config when enabled, runs the oid check on devices the
 * strategy marks as Europe below Android Q, and asks the strategy whether to keep the bean. Kept
 * beans are posted to the singleton RecordThread, where handleTask writes each one through
 * persistBean. It then starts an immediate upload for types 11 and 17, or a regular upload once 30
 * beans are counted or the upload period has passed. getInstance and onRelease share lock, so a
 * thread that has quit is replaced on next use.
 */
package com.heytap.statistics.thread;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.config.SdkFlags;
import com.heytap.statistics.data.AppLogBean;
import com.heytap.statistics.data.AppStartBean;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.data.CommonBean;
import com.heytap.statistics.data.DownloadActionBean;
import com.heytap.statistics.data.PageVisitBean;
import com.heytap.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.data.UserActionBean;
import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.oid.OidModel;
import com.heytap.statistics.oid.UploadManager;
import com.heytap.statistics.digest.DigestUtil;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SettingUtil;
import com.heytap.statistics.util.StatisticsUtil;
import com.heytap.statistics.util.SystemInfoUtil;

public class RecordThread extends QueueThread {
    @SuppressLint("StaticFieldLeak")
    public static volatile RecordThread instance;
    public static final Object lock = new Object();

    public Context context;

    public RecordThread(Context context) {
        super("RecordThread");
        this.context = context;
    }

    @Override
    public void handleTask(Object task) {
        StatisticBean bean = (StatisticBean) task;
        if (bean != null) {
            // Any exception from persisting or starting uploads is logged and dropped here, so one
            // failing bean does not stop the drain loop.
            try {
                persistBean(context, bean);
                int type = bean.getDataType();
                // realtime common data and realtime events are uploaded at once
                if (type == 11 || type == 17) {
                    LogUtil.d("RecordThread", "upload realTime data, startUploadCommonNow");
                    NearMeStatistics.startUploadCommonNow(context);
                }
                // The shared counter grows by one for each bean handled and this method never
                // resets it, so every bean from the 30th count onward takes this branch.
                int count = UploadManager.uploadCounter.addAndGet(1);
                LogUtil.d("UploadManager", "RecordThread--count:%s", count);
                if (count >= 30) {
                    LogUtil.d("RecordThread", "reach counts = 30, startUpload");
                    NearMeStatistics.startUpload(context);
                } else if (System.currentTimeMillis() - PreferenceHandler.getLastUploadTime(context)
                        >= StrategyManager.getInstance(context).getUploadPeriod() * 60000L) {
                    LogUtil.d("RecordThread", "reach 5 minutes, startUpload");
                    // The stored time is updated before the upload starts, so the next bean
                    // measures the period from now.
                    PreferenceHandler.updateLastUploadTime(context);
                    NearMeStatistics.startUpload(context);
                }
            } catch (Exception e) {
                LogUtil.e("RecordThread", e);
            }
        }
    }

    @Override
    public long getIntervalMillis() {
        // 180000 ms of idle queue before the thread quits.
        return 3 * 60 * 1000;
    }

    @Override
    public void onRelease() {
        // This runs once the looper has quit. Clearing instance, if it still holds this thread,
        // under the same lock that getInstance uses makes the next call build a fresh thread.
        synchronized (lock) {
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static RecordThread getInstance(Context context) {
        synchronized (lock) {
            // A thread that has begun quitting is replaced rather than returned. The application
            // context is stored because the instance is static and outlives any single component.
            if (instance == null || instance.isQuitting()) {
                Context appContext = context.getApplicationContext();
                instance = new RecordThread(appContext);
                instance.start();
            }
            return instance;
        }
    }

    public final void persistBean(Context context, StatisticBean bean) throws Exception {
        // Types 11 and 17 go to the same handlers as 10 and 9, with the flag true instead of
        // false. Unknown types are ignored. A bean whose type code does not match its class fails
        // the cast, and handleTask logs that exception.
        switch (bean.getDataType()) {
            case 1:
                StatisticsDBHandler.addAppStart(context, (AppStartBean) bean);
                break;
            case 2:
                UserActionBean actionBean = (UserActionBean) bean;
                StatisticsDBHandler.addUserAction(context, actionBean.getActionCode(), actionBean.getActionDate(),
                        actionBean.getActionAmount());
                break;
            case 4:
                StatisticsDBHandler.addAppLog(context, (AppLogBean) bean);
                break;
            case 3:
                StatisticsDBHandler.addPageVisit(context, (PageVisitBean) bean);
                break;
            case 10:
                StatisticsDBHandler.insertCommonInfo(context, (CommonBean) bean, false);
                break;
            case 11:
                StatisticsDBHandler.insertCommonInfo(context, (CommonBean) bean, true);
                break;
            case 17:
                StatisticsDBHandler.addBaseEvent(context, (BaseEventBean) bean, true);
                break;
            case 9:
                StatisticsDBHandler.addBaseEvent(context, (BaseEventBean) bean, false);
                break;
            case 8:
                StatisticsDBHandler.addDownloadAction(context, (DownloadActionBean) bean);
                break;
            case 7:
                StatisticsDBHandler.addSpecialAppStart(context, (SpecialAppStartBean) bean);
                break;
            default:
                break;
        }
    }

    public static void dispatchBean(final Context context, final StatisticBean bean) {
        // The checks below, and the write for filter code -1, run on the caller's thread, so the
        // main thread is refused.
        if (StatisticsUtil.isMainThread()) {
            throw new IllegalThreadStateException("You should not call add task on Main thread");
        }

        if (SdkFlags.remoteEnabled) {
            SettingUtil.updateConfig(context);
        }

        StrategyManager manager = StrategyManager.getInstance(context);
        // Oid handling runs only when the strategy reports Europe and the device is below Android
        // Q.
        if (manager.isEurope()) {
            if (StatisticsUtil.isAboveAndroidQ()) {
                LogUtil.d("RecordThread", "androidQ not need oid, have openid already");
            } else {
                checkOidIfNeeded(context);
            }

        }

        // Code 1 queues the bean on RecordThread; -1 writes types 10 and 11 to the not-verified
        // common store on this thread; any other code, or -1 with another type, drops the bean.
        int filterCode = manager.isDataNeeded(bean.getAppId(), bean.getDataType(), bean.getLogTag(), bean.getEventID());
        if (filterCode == 1) {
            try {
                // postTask throws if this instance began quitting after getInstance returned it;
                // the second getInstance then sees it quitting and builds a new thread.
                RecordThread.getInstance(context).postTask(bean, 0);
            } catch (Exception e) {
                // 防止 RecordThread 刚好销毁引发的异常
                RecordThread.getInstance(context).postTask(bean, 0);
            }
        } else if (filterCode == -1) {
            int dataType = bean.getDataType();
            if (dataType == 10 || dataType == 11) {
                StatisticsDBHandler.insertNotVerifyCommonInfo(context, (CommonBean) bean);
            }
        }
    }

    private static void checkOidIfNeeded(final Context context) {
        OidModel oidModel = StrategyManager.getInstance(context).getOidModel();
        if (oidModel == null) {
            return;
        }
        // From Android M the phone-state permission must be granted at runtime; without it the
        // check returns before any registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("RecordThread", "registerOid: no permission to read phone state!");
            return;
        }

        // Reasons passed to registerOid: 0 when there is no oid, 1 when the device digest differs,
        // 2 when the oid digest differs, 3 when the server check finds the oid unavailable.
        if (!oidModel.hasOid()) {
            LogUtil.d("RecordThread", "checkOidIfNeeded: register new oid, reason = 0");
            registerOid(context, 0);
        } else if (oidModel.isCheckExpired(true)) {
            // compare the stored digests with the current device info and oid
            String imei = SystemInfoUtil.getImei(oidModel.context);
            String model = SystemInfoUtil.getModel();
            String board = SystemInfoUtil.getBoard();
            int token;
            // The device digest sets token to 1 or 100, and a mismatched oid digest then overrides
            // it with 2, so when both differ the reason sent is 2.
            if (!TextUtils.equals(PreferenceHandler.getString(oidModel.context, "digest_key_1", ""),
                    DigestUtil.digest(imei + model + board + "YOUR_DIGEST_SALT_1"))) {
                token = 1;
            } else {
                token = 100;
            }
            if (!TextUtils.equals(PreferenceHandler.getString(oidModel.context, "digest_key_2", ""),
                    DigestUtil.digest(oidModel.oid + "YOUR_DIGEST_SALT_2"))) {
                token = 2;
            }
            LogUtil.d("OidModel", "verifyOid: result = %s", token);
            if (token != 100) {
                LogUtil.d("RecordThread", "checkOidIfNeeded: register new oid, reason = %s", token);
                registerOid(context, token);
            } else if (oidModel.isCheckExpired(false)) {
                LogUtil.d("RecordThread", "checkOidIfNeeded: check oid if oid valid from server");
                OidModel completeModel = StrategyManager.getInstance(context).getOidModel();
                boolean canGo = NetworkPolicy.request(context, 16, -1);
                if (canGo && completeModel != null && !completeModel.oidAvailable) {
                    registerOid(context, 3);
                }
            } else {
                LogUtil.d("RecordThread", "checkOidIfNeeded: not expired(remote)");
                LogUtil.d("RecordThread", "checkOidIfNeeded: ok");
            }
        } else {
            LogUtil.d("RecordThread", "checkOidIfNeeded: not expired(local)");
        }
    }

    public static void registerOid(Context context, int reason) {
        OidModel oidModel = StrategyManager.getInstance(context).getOidModel();
        // Registers only after the registration interval has passed and both register and remote
        // flags are on, then stores the request time under last_reg_time_key.
        if (oidModel != null && oidModel.isRegisterExpired()) {
            boolean canGo = SdkFlags.registerEnabled
                && SdkFlags.remoteEnabled;
            if (canGo) {
                NetworkPolicy.request(context, 15, reason);
                long now = System.currentTimeMillis();
                PreferenceHandler.putLong(oidModel.context, "last_reg_time_key", now);
            }
        }
    }
}
