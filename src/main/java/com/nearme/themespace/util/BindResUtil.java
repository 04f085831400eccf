/*
 * Drives account binding for paid resources, plus a delete-confirmation dialog. showBindDialog
 * chooses one of two dialogs and shows it on the main thread. With no token, the user is asked to
 * log in and the bind runs after login. With a token, the tip dialog binds at once. Both paths end
 * in doBindAction, which sends the request and hands the reply to BindCallback. The singleton
 * keeps one dialog reference per kind, so a second call while that dialog is showing only logs.
 * Dialog display and button presses report statistics events through reportBindEvent, and failures
 * through reportBindFailure, which add the from-type and failure details to the StatParams map.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseLocalActivity;
import com.nearme.themespace.adapter.BaseProductAdapter;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.host.Tagged;

import java.util.HashMap;
import java.util.Map;

public class BindResUtil {
    /**
     * Created lazily by getInstance with a null check outside and inside the class lock.
     */
    private static BindResUtil sInstance;
    /**
     * Last dialog built of each kind; isShowing on it decides whether a new one may be built.
     */
    private CenterMessageDialog bindDialog;
    private CenterMessageDialog bindTipDialog;
    private CenterMessageDialog noticeDialog;

    private BindResUtil() {
    }

    public static BindResUtil getInstance() {
        if (sInstance == null) {
            synchronized (BindResUtil.class) {
                if (sInstance == null) {
                    sInstance = new BindResUtil();
                }
            }
        }
        return sInstance;
    }

    public final void showBindDialog(final Context context, final PayInfo.Ciphertext ciphertext, final int payType, final String fromType, final StatParams statParams, final LocalProductInfo productInfo) {
        boolean needShowTip = false;
        // Only an Activity can be checked for finishing or destroyed; any other context skips the
        // check and has a theme set on it further down.
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                TSpaceLog.logToFile("BindResUtil", "showDialogInMainLooper,context instanceof activity,and acitivity is finishing or isDestroyed");
                return;
            }
        }
        // A non-empty token is read as a logged-in user, so the tip dialog, which binds without a
        // login step, is chosen.
        if (!TextUtils.isEmpty(AccountUtils.getToken(context))) {
            needShowTip = true;
        }
        if (!isActivity) {
            context.setTheme(R.style.Theme_ColorSupport);
        }
        // On the main thread the dialog is shown at once; from any other thread the same call is
        // posted to a Handler on the context's main looper. In both cases the view passed on is
        // null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!needShowTip) {
                showBindDialogNow(context, ciphertext, payType, fromType, statParams, productInfo);
            } else {
                showBindDialogWithTip(context, null, ciphertext, payType, fromType, statParams, productInfo);
            }
        } else {
            Handler handler = new Handler(context.getMainLooper());
            if (!needShowTip) {
                handler.post(new Runnable() {
                    public void run() {
                        BindResUtil.this.showBindDialogNow(context, ciphertext, payType, fromType, statParams, productInfo);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    public final void run() {
                        BindResUtil.this.showBindDialogWithTip(context, null, ciphertext, payType, fromType, statParams, productInfo);
                    }
                });
            }
        }
    }

    private void showBindDialogNow(final Context context, final PayInfo.Ciphertext ciphertext, final int payType, final String fromType, final StatParams statParams, final LocalProductInfo productInfo) {
        // Checked again because a posted call may run after the Activity has started finishing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                TSpaceLog.logToFile("BindResUtil", "showBindDialog,context instanceof activity,and acitivity is finishing or isDestroyed");
                return;
            }
        }
        // A new dialog is built only when none exists or the last one is closed; otherwise the
        // call only logs.
        if (this.bindDialog == null || !this.bindDialog.isShowing()) {
            this.bindDialog = new CenterMessageDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert).setTitleRes(R.string.bind_account).setMessageRes(R.string.bind_account_dialog_text).setPositiveButton(R.string.bind_immediately, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button reports "982", dismisses, then requests login; the bind
                    // runs only after a successful login with a connected network.
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "982", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Login failure and cancel do nothing, so the flow ends there with no toast.
                    AccountUtils.requestLogin(context, new AccountUtils.LoginCallback() {
                        public void loginSuccess() {
                            if (!NetworkUtil2.hasConnectedNetwork(context)) {
                                ToastUtil2.showToastResource(R.string.has_no_network);
                                return;
                            }
                            TSpaceLog.logToFile("BindResUtil", "showBindDialog,going to do bind work");
                            // No view is passed, so nothing is disabled while the request runs.
                            BindResUtil.doBindAction(context, null, ciphertext, payType, fromType, statParams, productInfo);
                        }

                        public void loginFail(int errorCode) {
                        }

                        public void loginCancel() {
                        }
                    }, false, "21");
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel and Back both report "983", so both ways of closing are counted as
                    // the same event.
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "983", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Other keys keep default handling.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "983", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Returning true marks Back as handled after the dialog is dismissed here.
                    return true;
                }
            }).setNavigationMode().create();
            this.bindDialog.show();
            // The shown event "729" is reported only when a new dialog was actually built.
            reportBindEvent(ThemeApp.appContext, "10007", "729", statParams, fromType, productInfo);
            TSpaceLog.logToFile("BindResUtil", "showBindDialog,has shown");
            return;
        }
        TSpaceLog.logToFile("BindResUtil", "showBindDialog,has been showing");
    }

    /**
     * Unlike showBindDialogNow, the positive button binds at once without asking for login, and
     * the given view, which is null when reached from showBindDialog, is disabled during the
     * request.
     */
    public final void showBindDialogWithTip(final Context context, final View view, final PayInfo.Ciphertext ciphertext, final int payType, final String fromType, final StatParams statParams, final LocalProductInfo productInfo) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                TSpaceLog.logToFile("BindResUtil", "showBindDialogWithTip,context instanceof activity,and acitivity is finishing or isDestroyed");
                return;
            }
        }
        if (this.bindTipDialog == null || !this.bindTipDialog.isShowing()) {
            this.bindTipDialog = new CenterMessageDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert).setTitleRes(R.string.bind_account).setMessageRes(R.string.bind_account_dialog_text_with_tip).setPositiveButton(R.string.bind_immediately, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "984", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Dismisses before the network check, so without a network the user sees only
                    // the toast and the dialog is gone.
                    if (!NetworkUtil2.hasConnectedNetwork(context)) {
                        ToastUtil2.showToastResource(R.string.has_no_network);
                        return;
                    }
                    TSpaceLog.logToFile("BindResUtil", "showBindDialogWithTip,going to do bind work");
                    BindResUtil.doBindAction(context, view, ciphertext, payType, fromType, statParams, productInfo);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancel and Back here report "985", apart from the "983" of the login dialog.
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "985", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "985", statParams, fromType, productInfo);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return true;
                }
            }).setNavigationMode().create();
            this.bindTipDialog.show();
            // Reported only for a newly built tip dialog.
            reportBindEvent(ThemeApp.appContext, "10007", "730", statParams, fromType, productInfo);
            TSpaceLog.logToFile("BindResUtil", "showBindDialogWithTip,has shown");
            return;
        }
        TSpaceLog.logToFile("BindResUtil", "showBindDialogWithTip,has been showing");
    }

    /**
     * text is a string resource id used as the message; the title and buttons are fixed.
     */
    public final void showDeleteNoticeDialog(final Context context, final BaseLocalActivity.DeleteCallback callback, int text) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                TSpaceLog.logToFile("BindResUtil", "showNoticeDialog,context instanceof activity,and acitivity is finishing or isDestroyed");
                return;
            }
        }
        if (this.noticeDialog == null || !this.noticeDialog.isShowing()) {
            this.noticeDialog = new CenterMessageDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert).setTitleRes(R.string.delete_remind).setMessageRes(text).setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Dismisses before running the callback, so the dialog is closed before the
                    // delete work starts.
                    callback.onConfirm();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return true;
                }
            }).setNavigationMode().create();
            this.noticeDialog.show();
            TSpaceLog.logToFile("BindResUtil", "showNoticeDialog,has shown");
            return;
        }
        TSpaceLog.logToFile("BindResUtil", "showNoticeDialog,has been showing");
    }

    /**
     * Counts selected products that isUnbound reports as unbound. It returns 0 when there is no
     * adapter, no selection map or no selected item, and also when PayUtils reports no-account pay
     * as unsupported. For example, three selected products of which two are not pay-allowed give
     * 2.
     */
    public static int getUnbindResCount(Context context, BaseProductAdapter adapter) {
        if (adapter == null || adapter.getSelectedProductMap() == null || adapter.getSelectedCount() <= 0) {
            return 0;
        }
        if (!PayUtils.isNoAccountPaySupported(context)) {
            return 0;
        }
        int unBindCount = 0;
        for (Map.Entry<String, LocalProductInfo> entry : adapter.getSelectedProductMap().entrySet()) {
            // Null entries and null values are skipped rather than counted, even though isUnbound
            // by itself would count a null product.
            if (entry != null && entry.getValue() != null && isUnbound(entry.getValue())) {
                unBindCount++;
            }
        }
        TSpaceLog.logToFile("BindResUtil", "getUnBindResCount,unBindCount is " + String.valueOf(unBindCount));
        return unBindCount;
    }

    /**
     * Goes straight to login with no dialog; a null context only logs.
     */
    public static void startLoginForBind(final Context context, final View view, final PayInfo.Ciphertext ciphertext, final int payType, final String fromType, final StatParams statParams, final LocalProductInfo productInfo) {
        TSpaceLog.logToFile("BindResUtil", "login has involked");
        // On login success the bind runs only with a connected network, otherwise a toast is
        // shown; failure and cancel do nothing.
        if (context != null) {
            AccountUtils.requestLogin(context, new AccountUtils.LoginCallback() {
                public void loginSuccess() {
                    if (!NetworkUtil2.hasConnectedNetwork(context)) {
                        ToastUtil2.showToastResource(R.string.has_no_network);
                    } else {
                        doBindAction(context, view, ciphertext, payType, fromType, statParams, productInfo);
                    }
                }

                public void loginFail(int errorCode) {
                }

                public void loginCancel() {
                }
            }, false, "21");
        }
    }

    /**
     * Failure events always go to module "10007" with event "732"; each detail string is added
     * only when non-empty, so a null code leaves that key out.
     */
    static void reportBindFailure(String fromType, String failDesc, String failCode, StatParams statParams, LocalProductInfo productInfo) {
        Map<String, String> params;
        // Without StatParams an empty map is used, so the report still carries the bind keys.
        if (statParams != null) {
            params = statParams.toParams();
        } else {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(fromType)) {
            params.put("bind_from_type", fromType);
        }
        if (!TextUtils.isEmpty(failDesc)) {
            params.put("bind_fail_desc", failDesc);
        }
        if (!TextUtils.isEmpty(failCode)) {
            params.put("bind_fail_code", failCode);
        }
        StatUtil.reportDownloadStatDefault(ThemeApp.appContext, "10007", "732", params, productInfo);
    }

    /**
     * Same map building as reportBindFailure, but the module and event ids come from the caller
     * and no failure keys are added.
     */
    public static void reportBindEvent(Context context, String moduleId, String eventId, StatParams statParams, String fromType, LocalProductInfo productInfo) {
        Map<String, String> params;
        if (statParams != null) {
            params = statParams.toParams();
        } else {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(fromType)) {
            params.put("bind_from_type", fromType);
        }
        StatUtil.reportDownloadStatDefault(context, moduleId, eventId, params, productInfo);
    }

    /**
     * A null product counts as unbound; otherwise a product is unbound when PayUtils does not
     * allow pay for its package name and app type.
     */
    public static boolean isUnbound(LocalProductInfo info) {
        return info == null || !PayUtils.isPayAllowed(ThemeApp.appContext, info.packageName, info.appType);
    }

    static void doBindAction(Context context, View view, PayInfo.Ciphertext ciphertext, int payType, String fromType, StatParams statParams, LocalProductInfo productInfo) {
        // A null context does nothing, with no log and no report.
        if (context != null) {
            // A null ciphertext is reported with failure code "1013", and the same code is
            // appended to the toast text.
            if (ciphertext == null) {
                TSpaceLog.logToFile("BindResUtil", "doBindAction,ciphertext is null");
                reportBindFailure(fromType, "ciphertext is null", "1013", statParams, productInfo);
                ToastUtil2.showToast(ThemeApp.appContext.getResources().getString(R.string.bind_fail_with_code) + "1013");
                return;
            }
            // The start time goes to BindCallback for its elapsed-time log.
            long startTime = System.currentTimeMillis();
            new HttpRequestHelper(context);
            TSpaceLog.logDebug("BindResUtil", "do bind action start");
            // Stays disabled until BindCallback receives a reply or an error.
            if (view != null) {
                view.setEnabled(false);
            }
            // The context is cast to Tagged, so it must implement that interface or a
            // ClassCastException is thrown; the request uses the ciphertext's master id and order
            // numbers together with the account token.
            HttpRequestHelper.bindResource((Tagged) context, AccountUtils.getToken(context), ciphertext.getMasterId(), ciphertext.getOrderNums(), new BindCallback(startTime, ciphertext, payType, statParams, fromType, productInfo, view));
        }
    }
}
