/*
 * Started service that checks each request for available storage and a matching signature extra,
 * then passes the operation type from the intent extras to TaskDispatcher. Types 5 and 7 also
 * launch two AsyncTasks: one reconciles app info with the installed packages and one checks for
 * pending exception logs. Their runnables call back into shouldSwitchHost and switchHostApp here.
 * Every path returns START_NOT_STICKY, so the system does not restart the service with a null
 * intent after killing it.
 */
package com.nearme.mcs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.task.TaskDispatcher;
import com.nearme.mcs.util.DbStateUtil;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

public class MCSService extends Service {
    static final String TAG = MCSService.class.getSimpleName();
    /**
     * Default for a missing op type, so an absent extra falls through to the default branch.
     */
    private static final int MIN_INT = Integer.MIN_VALUE;
    /**
     * Extra key carrying the signature that must equal generateServiceKey for this package.
     */
    public static final String SIGNATURE_KEY = "service_signature_key";
    public static final String CACHE_TIME_KEY = "service_cachetime_key";



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach this service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        McsLogger.logDebug(TAG, "mcs service create!!!");
        // McsUtils is given this context before any start command uses it.
        McsUtils.initContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // When storage is missing the service stops itself; when the signature is bad it returns
        // without stopping.
        if (!DbStateUtil.isStorageAvailable()) {
            stopSelfService();
            McsLogger.logError(TAG, "sd card is not mounted,do exit!");
            return START_NOT_STICKY;
        }
        if (!checkSignature(intent)) {
            McsLogger.logError(TAG, "check sign not enquals,do exit!");
            return START_NOT_STICKY;
        }
        doTask(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        McsLogger.logDebug(TAG, "mcs service destroy!!!");
    }

    // this service always acts as the host
    private boolean isHostApp() {
        return true;
    }

    /**
     * Stops the service when the intent or its extras are missing; otherwise it dispatches and
     * then calls finish on the dispatcher.
     */
    private void doTask(Intent intent) {
        McsLogger.logDebug(TAG, "doTask");
        if (!isHostApp()) {
            McsLogger.logDebug(TAG, "not host app,don't do task!!!");
            return;
        }
        if (intent == null) {
            McsLogger.logError(TAG, "intent is null...exist!!!");
            stopSelfService();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            McsLogger.logError(TAG, "bundle is null...exist!!!");
            stopSelfService();
            return;
        }
        McsLogger.logDebug(TAG, "bundle is not null!!!");
        TaskDispatcher dispatcher = TaskDispatcher.getInstance(this);
        // An absent key yields Integer.MIN_VALUE, which matches no case and goes to handleDefault
        // along with the whole bundle.
        int opType = bundle.getInt("MCSServiceOpType", MIN_INT);
        McsLogger.logDebug(TAG, "opType:" + opType);
        boolean needStartOtherTask = true;
        switch (opType) {
            case 4:
                needStartOtherTask = false;
                dispatcher.handleOpType4();
                break;
            case 5:
                needStartOtherTask = true;
                dispatcher.handleOpType5();
                break;
            case 6:
                needStartOtherTask = false;
                // Reads the key "reqCode"; when that key is missing, Bundle.getInt returns 0.
                int regCode = bundle.getInt("reqCode");
                dispatcher.handleOpType6(regCode);
                break;
            case 7:
                needStartOtherTask = true;
                dispatcher.handleOpType7();
                break;
            case 8:
                needStartOtherTask = false;
                dispatcher.handleOpType8();
                break;
            case 9:
                needStartOtherTask = false;
                dispatcher.handleOpType9();
                break;
            default:
                needStartOtherTask = false;
                dispatcher.handleDefault(bundle);
                break;
        }
        // Called after every branch, including the default one.
        dispatcher.finish();
        if (needStartOtherTask) {
            McsLogger.logDebug(" lshxjtu ", "needStartOtherTask:true");
            startAppInfoTask(); //判断宿主是否应该变更，并上报第三方app信息到服务端
            startExpLogTask(); //判断第三方app是否有异常上报到服务端
        }
    }

    private void stopSelfService() {
        stopSelf();
    }

    /**
     * A null intent or a missing or empty extra gives false; otherwise the extra must exactly
     * equal the key generated from this package name.
     */
    private boolean checkSignature(Intent intent) {
        String sign = McsUtils.generateServiceKey(getPackageName());
        String recSign = "";
        if (intent != null) {
            recSign = intent.getStringExtra(SIGNATURE_KEY);
        }
        if (!HostUtils.isEmpty(recSign)) {
            return recSign.equals(sign);
        }
        return false;
    }

    private void startExpLogTask() {
        McsLogger.logDebug(TAG, "startUpdateExpLogTask");
        // The task gets the application context for its database work and this service for the
        // callbacks made by its runnable.
        MCSService$UpdateExpLogTask task = new MCSService$UpdateExpLogTask(this, getApplicationContext());
        task.execute();
    }

    private void startAppInfoTask() {
        McsLogger.logDebug(TAG, "startUpdateAppInfoTask");
        MCSService$UpdateAppInfoTask task = new MCSService$UpdateAppInfoTask(this, getApplicationContext());
        task.execute();
    }

    /**
     * True only when the entity is non-null, its SDK version is strictly higher than the current
     * host's and its package is registered; with host 3 and entity 4 plus registration the result
     * is true, while equal versions give false.
     */
    final boolean shouldSwitchHost(AppInfoEntity appInfoEntity) {
        boolean result = false;
        if ((appInfoEntity != null) &&
            (McsUtils.getHostSdkVersion() < appInfoEntity.getSdkVersion()) &&
            McsUtils.isPackageRegistered(appInfoEntity.getPkgName())) {
            McsLogger.logDebug(" lshxjtu ", " Utils.getHostSDKVersionNo():" + McsUtils.getHostSdkVersion());
            McsLogger.logDebug(" lshxjtu ", " appInfoEntity.getSdkVersion():" + appInfoEntity.getSdkVersion());
            result = true;
        }
        return result;
    }

    /**
     * Does nothing if either argument is null. Otherwise it adds a background restriction pairing
     * this package with the target, then starts the target package's ACTIVATE_SERVICE action. The
     * target's package name is sent DES-encrypted under "remotePkgName", and RemoteService
     * decrypts it and compares it with its own name.
     */
    final void switchHostApp(Context context, AppInfoEntity appInfoEntity) {
        McsLogger.logDebug(" lshxjtu ", "SwitchHostApp!!!");
        if ((context != null) && (appInfoEntity != null)) {
            McsUtils.addBackgroundRestriction(context.getPackageName(),
                    appInfoEntity.getPkgName());
            Intent intent = new Intent("com.nearme.mcs.action.ACTIVATE_SERVICE");
            // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12 and lets the intent reach a
            // package that is in the stopped state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.setPackage(appInfoEntity.getPkgName());
            String encryPkgName = McsUtils.encryptDes(appInfoEntity.getPkgName());
            McsLogger.logDebug(" lshxjtu ", "encryPkgName:" + encryPkgName);
            intent.putExtra("remotePkgName", encryPkgName);
            McsLogger.logDebug(" lshxjtu ", "start switch host service before!!!");
            context.startService(intent);
            McsLogger.logDebug(" lshxjtu ", "start switch host service after!!!");
        }
    }
}
