/*
 * Implements CoreModuleApi by forwarding each call to app-side helpers for accounts, statistics,
 * downloads, trials, VIP records, video show and apply dialogs. Most methods are one-line
 * delegations; a few reorder or combine arguments first. The two success-tip methods do not show
 * anything directly: they wrap their arguments in an AspectJ join point and submit a closure to
 * TaskManager. The tip display logic lives in the static body methods. The VIP receiver path
 * checks the action and token, extracts a product, records it over the network, and then may exit
 * the app.
 */
package com.nearme.themespace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.heytap.tblplayer.config.Globals;
import com.heytap.themestore.CoreModuleApi;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.db.LocalDbHelper;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetManager;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.ring.JobSchedulerService;
import com.nearme.themespace.services.ServiceHelper;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.task.annotation.Task;
import com.nearme.themespace.task.annotation.TaskCons;
import com.nearme.themespace.task.TaskManager;
import com.nearme.themespace.trial.TrialManager;
import com.nearme.themespace.ui.ApplyAndTrialDialog;
import com.nearme.themespace.util.ConfigHelper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.AppStateHelper;
import com.nearme.themespace.util.ProductHelper;
import com.nearme.themespace.util.AlertDialogUtil;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.NoticeHelper;
import com.nearme.themespace.util.ResourceHelper;
import com.nearme.themespace.util.ApplyDialogUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.DeviceInfoUtil;
import com.nearme.themespace.version.AppVersionHelper;
import com.nearme.themespace.videoshow.VideoShowConfig;
import com.nearme.themespace.videoshow.manager.VideoShowManager;
import com.nearme.themespace.vip.VipUserRequestManager;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class CoreModuleSupport implements CoreModuleApi {
    private static final String TAG = CoreModuleSupport.class.getSimpleName();
    /**
     * Static join-point descriptions for the two tip methods, built once in the static block and
     * reused for every call.
     */
    private static final JoinPoint.StaticPart applySuccessTipPointcut;
    private static final JoinPoint.StaticPart trailSuccessTipPointcut;

    static {
        // Each makeSJP call records a method-execution signature as strings: modifiers, method
        // name, declaring type, parameter types, parameter names, exceptions and return type.
        Factory factory = new Factory("CoreModuleSupport.java", CoreModuleSupport.class);
        applySuccessTipPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showCommonApplySuccessTip", "com.nearme.themespace.CoreModuleSupport",
                "android.content.Context:int:android.os.Handler", "contextMayBeNull:resourceType:MAIN_HANDLER", "",
                "void"), 120);
        trailSuccessTipPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showTrailSucTip", "com.nearme.themespace.CoreModuleSupport",
                "android.content.Context:int:boolean", "context:resourceType:isLongTrial", "", "void"), 290);
    }

    /**
     * Re-syncs account-dependent state in a fixed sequence after an account switch; notices are
     * refreshed only when DeviceUtil2.getState reports 0.
     */
    @Override
    public final void onAccountChanged(Context context) {
        AccountManager.getInstance().getToken();
        AppStateHelper.update(context, null);
        LocalDbHelper.refresh(null);
        ResourceHelper.refresh(Globals.getApplicationContext(), null, false);
        ProductHelper.request(context, 1, "");
        AppStateHelper.sync(context);
        ConfigHelper.reset();
        if (DeviceUtil2.getState(context) == 0) {
            NoticeHelper.update(context);
        }
    }

    @Override
    public final void updateNotice(Context context) {
        NoticeHelper.update(context);
    }

    @Override
    public final void onDownloadStateChanged(boolean z, String str) {
        DownloadManagerHelper.INSTANCE.onStateChanged(z, str);
    }

    @Override
    public final ServiceProvider getServiceProvider() {
        return new ServiceHelper();
    }

    /**
     * A null context yields false, because instanceof is false for null.
     */
    @Override
    public final boolean isDiyDecorationActivity(Context context) {
        return context instanceof DiyDecorationActivity;
    }

    /**
     * Arguments are reshuffled for StatUtil: str2 goes first, and the third argument joins str and
     * tag, so "A" and "B" become "AB".
     */
    @Override
    public final void statException(String str, String str2, Throwable e, String tag) {
        StatUtil.onException(str2, e, str + tag);
    }

    /**
     * The cast needs the info to be a ProductDetailsInfo or null; any other LocalProductInfo
     * throws ClassCastException.
     */
    @Override
    public final void statProductEvent(String moduleId, String eventId, Map<String, String> map, LocalProductInfo localProductInfo) {
        StatUtil.onProductEvent(moduleId, eventId, map, (ProductDetailsInfo) localProductInfo);
    }

    @Override
    public final void statEvent(String moduleId, String eventId, Map<String, String> map) {
        StatUtil.onEvent(moduleId, eventId, map);
    }

    @Override
    public final String getDeviceInfo(Context context) {
        return DeviceInfoUtil.getInfo(context);
    }

    /**
     * Builds one statistics map and chooses between two outcomes. Either it posts the guide popup
     * 500 ms later on the given handler, or it shows a plain success toast at once and logs event
     * 1003/1284 with show_type "1". The cast requires the application context to be a ThemeApp.
     */
    static final void showCommonApplySuccessTipBody(Context context, int type, Handler handler) {
        // the guide popup is only offered while no LocalResourceActivity is open
        Iterator<WeakReference<Activity>> iterator = ((ThemeApp) AppUtil.getAppContext()).getActivityStack().iterator();
        boolean showPopupTip = true;
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            // A cleared WeakReference returns null from get, which fails the instanceof check, so
            // collected activities never block the popup.
            if (reference != null && reference.get() instanceof LocalResourceActivity) {
                showPopupTip = false;
                break;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("biz_type", "0");
        // r_ent_id is added only when the context is a BaseActivity whose page stat context and
        // source id are both non-null.
        if (context instanceof BaseActivity) {
            StatContext pageStatContext = ((BaseActivity) context).getPageStatContext();
            if (pageStatContext != null && pageStatContext.mSrc.r_ent_id != null) {
                map.put("r_ent_id", pageStatContext.mSrc.r_ent_id);
            }
        }
        if (showPopupTip) {
            LogUtil2.debug(TAG, "showPopupTip : true");
            // The same map instance is handed to the delayed lambda, which later adds show_type
            // and logs it; the early return keeps the toast path from also running.
            handler.postDelayed(() -> showApplySuccessGuide(context, type, map), 500L);
            return;
        }
        ToastUtil2.show(AppUtil.getAppContext().getString(R.string.success));
        map.put("show_type", "1");
        StatUtil.onEvent("1003", "1284", map);
    }

    @Override
    @Task(key = "USE_RESOURCE", type = TaskCons.TaskType.STATUS)
    public void showCommonApplySuccessTip(Context context, int type, Handler handler) {
        JoinPoint joinPoint = Factory.makeJP(applySuccessTipPointcut, this, this, new Object[]{context,
                Integer.valueOf(type), handler});
        TaskManager taskManager = TaskManager.getInstance();
        Object[] objects = {this, context, Integer.valueOf(type), handler, joinPoint};
        taskManager.executeTask(new ApplySuccessTipClosure(objects).linkClosureAndJoinPoint(69648));
    }

    /**
     * showGuideTip reports whether the guide was actually displayed. If not, a toast is shown
     * instead. Either way, the same 1003/1284 event as the body's toast path is logged, with
     * show_type "0" for the guide and "1" for the toast.
     */
    private static void showApplySuccessGuide(Context context, int type, Map<String, String> map) {
        boolean shown = AlertDialogUtil.showGuideTip(context,
                AppUtil.getAppContext().getString(R.string.apply_success_guide_tip_content),
                AppUtil.getAppContext().getString(R.string.apply_success_guide_tip_action),
                view -> openLocalResource(type, map, view));
        if (!shown) {
            ToastUtil2.show(AppUtil.getAppContext().getString(R.string.success));
        }
        map.put("show_type", shown ? "0" : "1");
        StatUtil.onEvent("1003", "1284", map);
    }

    /**
     * Runs when the guide's action is tapped: it launches LocalResourceActivity from the tapped
     * view's context, passes type as product_type, and logs event 2024/1271 with the shared map.
     */
    private static void openLocalResource(int type, Map<String, String> map, View view) {
        Intent intent = new Intent(view.getContext(), LocalResourceActivity.class);
        intent.putExtra("product_type", type);
        view.getContext().startActivity(intent);
        StatUtil.onEvent("2024", "1271", map);
    }

    /**
     * true forces refreshNow; false takes the ordinary refresh path.
     */
    @Override
    public final void refreshVipInfo(boolean z) {
        if (z) {
            VipUserRequestManager.refreshNow();
        } else {
            VipUserRequestManager.refresh();
        }
    }

    @Override
    public final int getNetState() {
        return NetManager.getInstance().getNetState();
    }

    @Override
    public final void statLocalProductEvent(Context context, String moduleId, String eventId, Map<String, String> map, LocalProductInfo localProductInfo) {
        StatUtil.onLocalProductEvent(moduleId, eventId, map, localProductInfo);
    }

    @Override
    public final void onVipRecordReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil2.debug("VipRecordReceiver", "onReceive, action = " + action);
        // Any other action, or a null or empty one, falls through and does nothing.
        if (!TextUtils.isEmpty(action) && action.startsWith("com.nearme.themespace.action.VIP_RECORD_")) {
            // Without a token the record request is skipped.
            if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
                LogUtil2.warn("VipRecordReceiver", "onReceive, token is null, just return!");
                return;
            }
            // The class loader must be set before reading parcelable extras so that
            // LocalProductInfo can be unmarshalled.
            intent.setExtrasClassLoader(LocalProductInfo.class.getClassLoader());
            Bundle bundle = (Bundle) intent.getParcelableExtra("extra_bundle");
            // Prefers product_info inside extra_bundle and reads the top-level product_info only
            // when no bundle exists. A bundle lacking the product therefore yields null and stops
            // here.
            LocalProductInfo localProductInfo = bundle == null ? (LocalProductInfo) intent.getParcelableExtra("product_info") : (LocalProductInfo) bundle.getParcelable("product_info");
            if (localProductInfo == null) {
                LogUtil2.warn("VipRecordReceiver", "onReceive, localProductInfo is null, just return!");
                return;
            }
            LogUtil2.debug("VipRecordReceiver", "onReceive, Name=" + localProductInfo.getName() + ", MasterId=" + localProductInfo.getMasterId());
            // Records the product's masterId with the current wall-clock time. Success and failure
            // both end by exiting the app unless ThemeMainActivity is running.
            NetRequest.recordVipResource(null, localProductInfo.masterId, System.currentTimeMillis(), AccountManager.getInstance().getToken(), new NetCallback() {
                @Override
                public final void onSuccess(Object obj) {
                    ResponseDto dto = (ResponseDto) obj;
                    LogUtil2.debug("VipRecordReceiver", "finish, result=" + (dto != null ? dto.getBody() : "dto is null"));
                    if (!BaseActivity.isActivityRunning(context, ThemeMainActivity.class.getName())) {
                        BaseActivity.exitApp(ThemeApp.instance);
                    }
                }

                @Override
                public final void onFailed(int i) {
                    LogUtil2.warn("VipRecordReceiver", "onFailed, netState=" + i);
                    if (!BaseActivity.isActivityRunning(context, ThemeMainActivity.class.getName())) {
                        BaseActivity.exitApp(ThemeApp.instance);
                    }
                }
            });
        }
    }

    @Override
    public final void startTrial(Context context, LocalProductInfo info, long downloadedSize, boolean is, int freeTrial, String downloadPageSrc) {
        TrialManager.getInstance().startTrial(context, info, downloadedSize, is, freeTrial, downloadPageSrc);
    }

    @Override
    public final void stopTrial(Context context, int i) {
        TrialManager.getInstance().stopTrial(context, i);
    }

    @Override
    public final boolean isVipValid() {
        return AccountManager.VipUserStatus.valid == AccountManager.getInstance().getVipUserStatus();
    }

    /**
     * The video show is applied synchronously on the calling thread. Starting the job scheduler
     * and initialising the manager with the default config are deferred to the handler, using the
     * application context for init.
     */
    @Override
    public final void applyVideoShow(Handler handler, Context context, String str, boolean z) {
        VideoShowManager.getInstance();
        VideoShowManager.apply(context, str, z);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                JobSchedulerService.startJobScheduler(context);
                VideoShowManager.getInstance().init(context.getApplicationContext(), VideoShowConfig.getDefault());
            }
        });
    }

    @Override
    public final boolean isAppVersionSupported(Context context, String packageName, int vmVersionCode) {
        return AppVersionHelper.isSupported(context, packageName, vmVersionCode);
    }

    /**
     * A null listener is tolerated, so confirming then does nothing. The return value is whatever
     * the dialog's show reports.
     */
    @Override
    public final boolean showApplyDialog(Context context, String localId, boolean isLiveStyle, Runnable listener) {
        ApplyAndTrialDialog.ApplyDialogListener dialogListener = new ApplyAndTrialDialog.ApplyDialogListener() {
            @Override
            public final void onConfirm() {
                if (listener != null) {
                    listener.run();
                }
            }
        };
        return new ApplyAndTrialDialog(context, localId, dialogListener, isLiveStyle).show();
    }

    /**
     * Long trials show the formatted long_trial_hours text; all other trials show
     * trial_five_minutes.
     */
    static final void showTrailSucTipBody(boolean isLongTrial) {
        ToastUtil2.show(isLongTrial ? String.format(AppUtil.getAppContext().getString(R.string.long_trial_hours), Integer.valueOf(NetManager.getInstance().getNetState()))
                : AppUtil.getAppContext().getString(R.string.trial_five_minutes));
    }

    /**
     * Same submission pattern as showCommonApplySuccessTip, but with TrailSuccessTipClosure and
     * task key TRIAL_RESOURCE; isLongTrial is autoboxed into the array.
     */
    @Override
    @Task(key = "TRIAL_RESOURCE", type = TaskCons.TaskType.STATUS)
    public void showTrailSucTip(Context context, int type, boolean isLongTrial) {
        JoinPoint joinPoint = Factory.makeJP(trailSuccessTipPointcut, this, this, new Object[]{context, Integer.valueOf(type), Boolean.valueOf(isLongTrial)});
        TaskManager taskManager = TaskManager.getInstance();
        Object[] objects = {this, context, Integer.valueOf(type), isLongTrial, joinPoint};
        taskManager.executeTask(new TrailSuccessTipClosure(objects).linkClosureAndJoinPoint(69648));
    }

    /**
     * str and str4 are concatenated into the last argument, mirroring statException.
     */
    @Override
    public final void statApplyError(String str, String localId, String str3, Throwable th, String str4) {
        ApplyDialogUtil.onError(localId, str3, th, str + str4);
    }

    /**
     * The art-style flag is true only for a non-null map whose key holds Boolean.TRUE by
     * reference. An autoboxed true matches; a missing key or a null map gives false.
     */
    @Override
    public final void showApplyingDialog(Context context, int i, Map<String, Object> map) {
        ApplyDialogUtil.showApplyingDialog(context, i, map != null && Boolean.TRUE == map.get("is_applying_dailog_need_art_style"));
    }

    @Override
    public final void statResourceEvent(Context context, LocalProductInfo info, String localId, Map<String, String> ext, String type) {
        StatUtil.onResourceEvent(info, localId, ext, type);
    }
}
