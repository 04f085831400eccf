/*
 * Base for the resource "apply" managers: it stops a second apply from starting while one is
 * running, hands the work to a subclass's doApply, and turns the integer result codes that
 * subclasses post back into toasts and dialogs on the main thread. An apply goes through apply or
 * applyForced, which set the busy flag under a class-wide lock. The subclass posts code 2 to show
 * a progress dialog and later one final code through sendMessage. The handler maps that code to a
 * message and calls finishTask, which closes the dialog, lowers the task counter and clears the
 * flag.
 */
package com.nearme.themespace.resourcemanager.apply;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.heytap.nearx.theme1.com.color.support.dialog.ColorLoadingDialog;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.ui.artplus.ApplyProgressDialog;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.vip.VipUserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseApplyManager {
    protected WeakReference<Context> contextRef;
    /**
     * Every constructed manager is added here in the constructor; nothing is ever removed.
     */
    private static List<BaseApplyManager> INSTANCES = new ArrayList<>();
    /**
     * Per-instance busy flag, set in apply/applyForced and cleared in finishTask (and by
     * subclasses on their worker thread).
     */
    protected volatile AtomicBoolean applying = new AtomicBoolean(false);
    ColorLoadingDialog alertDialog;
    ApplyProgressDialog artPlusDialog;
    protected boolean isTrial = false;
    protected boolean isLongTrial = false;
    protected boolean useArtPlusDialog = false;
    /**
     * Number of applies started but not yet finished; the success branch refreshes VIP state only
     * when it is back to zero, and resets it if it went negative.
     */
    private volatile int applyingTasks = 0;
    protected final Context appContext;

    /**
     * Subclasses inherit registration in INSTANCES and get the application context, which the
     * handler uses for strings so toasts still work after the caller's context is gone.
     */
    protected BaseApplyManager() {
        INSTANCES.add(this);
        appContext = AppUtil.getAppContext();
    }

    /**
     * 应用资源, 此接口不会强制覆盖当前的资源
     */
    public final void apply(Context context, String packageName, BaseRequestParams requestParams) {
        //使用一个静态锁，当前一个主题正在应用时， 后续其它类型与此类型都需要等待，
        // 即：不同类型（一个桌面一个锁屏）的资源不允许同时进行应用
        synchronized (BaseApplyManager.class) {
            // The check and the set below share one class-level lock, so two threads can't both
            // see false and both start on this instance.
            if (applying.get()) {
                TSpaceLog.logToFile("BaseApplyManager", "apply, previous theme is applying...new theme packageName = " + packageName);
                return;
            } else {
                // Counted before doApply runs; the matching decrement happens in finishTask once
                // the handler receives the final code.
                ++applyingTasks;
                applying.set(true);
            }
        }

        // Held weakly so a pending apply does not keep an Activity alive; showDialog silently
        // shows nothing once it has been collected.
        contextRef = new WeakReference<>(context);
        doApply(context, packageName, requestParams);
    }

    /**
     * 抽象接口，交给各子类实现
     */
    protected abstract void doApply(Context context, String packageName, BaseRequestParams paramsWrapper);

    /**
     * 应用资源, 动态壁纸可顶替正在进行的应用
     */
    public final void applyForced(Context context, String packageName, BaseRequestParams requestParams) {
        //使用一个静态锁，当前一个主题正在应用时， 后续其它类型与此类型都需要等待，
        // 即：不同类型（一个桌面一个锁屏）的资源不允许同时进行应用
        synchronized (BaseApplyManager.class) {
            // 强制应用添加一份Context的弱引用记录
            if (applying.get() && !(this instanceof LiveWallpaperApplyManager)) { //如果正在应用中，只有动态壁纸可以不受控制直接应用，顶替掉之前在应用中的
                // Only a LiveWallpaperApplyManager may start while this instance is busy; then
                // applyingTasks goes to 2, and the first finishTask leaves it at 1, so the success
                // branch skips the VIP refresh.
                TSpaceLog.logToFile("BaseApplyManager", "apply, previous theme is applying...new theme packageName = " + packageName);
                return;
            } else {
                ++applyingTasks;
                applying.set(true);
            }
        }

        // The weak reference is replaced only for themed contexts, which the dialogs need;
        // otherwise the previous contextRef is kept.
        if (context instanceof ContextThemeWrapper) {
            this.contextRef = new WeakReference(context);
        }
        doApply(context, packageName, requestParams);
    }

    /**
     * Runs on the main looper, so every toast and dialog call below happens on the UI thread,
     * whichever thread posted the code.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            TSpaceLog.logDebug("BaseApplyManager", "handle message what : " + msg.what);
            switch (msg.what) {
                // 成功应用资源
                case 0:
                    // Trial toast: the long trial text takes the configured hour count, the short
                    // one is fixed.
                    if (isTrial) {
                        String toast;
                        if (isLongTrial) {
                            toast = String.format(appContext.getResources().getString(R.string.long_trial_hours),NetConfig.getInstance().getLongTrialHours());
                        } else {
                            toast = appContext.getString(R.string.trial_five_minutes);
                        }
                        ToastUtil2.showToast(toast);
                    } else {
                        ToastUtil2.showToast(appContext.getString(R.string.success));
                    }
                    // Done before the counter test so this apply's own increment is already
                    // removed: one apply goes 1 -> 0 and triggers VipUserManager.refresh.
                    finishTask();
                    // 应用成功之后刷新VIP相关
                    if (applyingTasks > 0) {
                        TSpaceLog.logToFile("BaseApplyManager", "mApplyingTasksLength = " + applyingTasks + ", has unfinished tasks");
                        break;
                    } else {
                        VipUserManager.refresh();
                    }
                    // Only reached when the count is zero or below, so a surplus of finishTask
                    // calls is logged and reset to zero.
                    if (applyingTasks < 0) {
                        TSpaceLog.logToFile("BaseApplyManager", "mApplyingTasksLength = " + applyingTasks);
                        applyingTasks = 0;
                    }
                    break;
                // 一般异常做如下提示
                case -2:
                case -7:
                case -9:
                case -11:
                case -12:
                    // All these failure codes share one toast with the numeric code appended, for
                    // example "fail: -9".
                    ToastUtil2.showToast(appContext.getString(R.string.fail) + ": " + msg.what);
                    finishTask();
                    break;
                // 提示应用异常
                case -13:
                    ToastUtil2.showToast(appContext.getString(R.string.theme_install_fail_can_not_apply) + ": " + msg.what);
                    finishTask();
                    break;
                // 提示应用中
                case 2:
                    // Progress dialog choice: trials always use the loading dialog with "trialing"
                    // text; otherwise the art-plus dialog is used only when the subclass set
                    // useArtPlusDialog.
                    if (isTrial || isLongTrial) {
                        showDialog(R.string.be_trialing);
                    } else if (!useArtPlusDialog) {
                        showDialog(R.string.be_applying);
                    } else {
                        if (artPlusDialog == null) {
                            Context context = contextRef == null ? null : contextRef.get();
                            if (context != null) {
                                // The theme is set on the caller's context before building the
                                // dialog so it inflates with the dialog style.
                                context.setTheme(R.style.Theme_ColorSupport_Dialog);
                                artPlusDialog = new ApplyProgressDialog(context);
                            }
                        }
                        if (artPlusDialog != null) {
                            artPlusDialog.getWindow().setType(WindowTypeUtil.getWindowType(AppUtil.getAppContext()));
                            ColorDialogUtils.setDialogWindowKeyAttribute(artPlusDialog.getWindow(), 1);
                            artPlusDialog.setCancelable(false);
                            if (!artPlusDialog.isShowing()) {
                                artPlusDialog.show();
                            }
                        }
                    }
                    break;
                // 磁盘空间不足异常
                case -3:
                    ToastUtil2.showToast(appContext.getString(R.string.notify_no_enough_space) + ": " + msg.what);
                    finishTask();
                    break;
                case -15:
                    ToastUtil2.showToast(appContext.getString(R.string.theme_resource_file_missing) + ": " + msg.what);
                    finishTask();
                    break;
                case -4:
                    ToastUtil2.showToast(appContext.getString(R.string.theme_not_perfect_to_rom) + ": " + msg.what);
                    finishTask();
                    break;
                case -17:
                    ToastUtil2.showToast(appContext.getString(R.string.lock_secure_tip) + ": " + msg.what);
                    finishTask();
                    break;
                case -16:
                    ToastUtil2.showToast(appContext.getString(R.string.no_engine_tip) + ": " + msg.what);
                    finishTask();
                    break;
                case -10:
                    ToastUtil2.showToast(appContext.getString(R.string.not_a_official_resource) + ": " + msg.what);
                    finishTask();
                    break;
                // Installing is an intermediate state, so it updates the dialog and does not call
                // finishTask; a later code must still end the task.
                case -14:
                    showDialog(R.string.theme_installing);
                    break;

                case -8:
                case -50:
                case -51:
                case -52:
                case -53:
                case -54:
                case -55:
                case -56:
                    ToastUtil2.showToast(appContext.getString(R.string.check_key_error) + ": " + msg.what);
                    finishTask();
                    break;
                // Codes with no case here (for example -1, -20 or -21) end the task without a
                // toast and are passed to onApplyMessage.
                default:
                    finishTask();
                    onApplyMessage(msg);
                    break;
            }
        }
    };

    /**
     * One named worker thread per manager instance, so tasks queued on it run one at a time in
     * submission order.
     */
    protected final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "theme-apply-thread");
        }
    });

    /**
     * Used from worker threads to hand a result code to the main-thread handler; obj and the two
     * int args are carried unchanged.
     */
    final void sendMessage(final int what, final Object obj, final int arg1, final int arg2) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    final void sendMessageWithData(final int what, final Object obj, final int arg1, final int arg2, final Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Creates the loading dialog lazily from the weakly held context and reuses it to change the
     * title on later calls.
     */
    protected final void showDialog(int resId) {
        if (alertDialog == null) {
            Context context = contextRef == null ? null : contextRef.get();
            if (context != null) {
                context.setTheme(R.style.Theme1_ColorSupport_Dialog_Alert);
                alertDialog = new ColorLoadingDialog(context, R.style.Theme1_ColorSupport_Dialog_Alert);
            }
        }
        // No live context means no dialog; the apply continues without visible progress.
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(resId);
        alertDialog.getWindow().setType(WindowTypeUtil.getWindowType(AppUtil.getAppContext()));
        ColorDialogUtils.setDialogWindowKeyAttribute(alertDialog.getWindow(), 1);
        alertDialog.setCancelable(false);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Ends one apply: closes whichever dialog is showing, drops both dialogs so the next apply
     * builds new ones against its own context, and releases the busy flag.
     */
    protected final void finishTask() {
        try {
            // The art-plus dialog is checked first only when this apply asked for it; otherwise
            // the loading dialog is closed.
            if (useArtPlusDialog && artPlusDialog != null && artPlusDialog.isShowing()) {
                artPlusDialog.dismiss();
            } else if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
        }
        artPlusDialog = null;
        alertDialog = null;
        // The decrement locks on this instance, while apply/applyForced increment under the class
        // lock.
        synchronized (this) {
            --applyingTasks;
        }
        // After this a new apply on this instance is accepted.
        applying.set(false);
    }

    /**
     * Receives only the codes that fall into the handler's default branch, after finishTask has
     * already run.
     */
    protected void onApplyMessage(Message msg) {
        // to be override in subclass, if needed.
    }

    /**
     * Error callback carrying a numeric code, a message and the cause.
     */
    public interface ApplyCallback {
        void onError(int code, String errMsg, Throwable throwable);
    }
}
