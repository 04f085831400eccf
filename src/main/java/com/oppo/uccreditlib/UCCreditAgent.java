/*
 * Static entry points that open the credit screens and read the sign-in state and balance. The
 * screens open either with startActivity or with startActivityForResult, using request codes 1001
 * to 1004. Every launcher stores the app code in the shared CreditConstants.APP_CODE, and most
 * also put it on the intent as an extra. The plain launchers add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. The history launchers need a non-empty username, try an implicit
 * action first, and fall back to the library's own activity.
 */
package com.oppo.uccreditlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.internal.CreditActivity;
import com.oppo.uccreditlib.internal.CreditSignMainActivity;
import com.oppo.uccreditlib.internal.CreditsInstructionsActivity;
import com.oppo.uccreditlib.internal.UserCreditsHistoryActivity;
import com.oppo.uccreditlib.internal.UserCreditsMarketActivity;
import com.oppo.usercenter.sdk.AccountAgent;

/**
 * 该类提供了与积分相关的几个接口:
 * 包括：积分签到页面、商城页面、积分记录页面、积分说明页面等。
 */
public class UCCreditAgent {

    /**
     * 初始化积分相关配置：服务器环境与日志开关。
     * 
     * @param serverType
     *            服务器环境
     * @param logInScreen
     *            日志开关
     */
    public static void initLibConfig(int serverType, Boolean logInScreen) {
        // These values go into static fields shared by the whole process, so a later call
        // overwrites them for every subsequent reader.
        CreditConstants.SERVER_DECISION = serverType;
        CreditConstants.LOG_FLAG = logInScreen;
    }

    /**
     * 以 startActivityForResult 方式跳转到积分签到的activity，请求码为1001，
     * 结果会回调到调用方activity的onActivityResult方法。
     * 
     * @param context
     *            调用的activity
     * @param appCode
     *            应用编码
     * @return 是否启动成功
     */
    public static boolean startCreditSignActivityForResult(Activity context, String appCode) {
        // Starts true and turns false only when building or starting the intent throws, for
        // example with a null activity, or with ActivityNotFoundException when the target is not
        // declared.
        boolean success = true;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CreditSignMainActivity.class);
            CreditConstants.APP_CODE = appCode;
            intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
            context.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtil.e("startCreditSignActivityForResult error: " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * 跳转到积分签到的activity
     * 该函数是无法接收用户签到状态的结果。
     * 
     * @param context
     *            调用的上下文
     * @param appCode
     *            应用编码
     */
    public static void startCreditSignActivity(Context context, String appCode) {
        CreditConstants.APP_CODE = appCode;
        try {
            Intent intent = new Intent();
            // A non-Activity context such as an Application has no task to join, so without
            // NEW_TASK the start throws, and the catch below would only log it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, CreditSignMainActivity.class);
            intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
            // Failures are only logged; the void return gives the caller no sign that the page did
            // not open.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("startCreditSignActivity error: " + e.getMessage());
        }
    }

    /**
     * 跳转到商城页面，并且该函数不会关注相关结果。
     * 
     * @param context
     *            调用的上下文
     * @param appCode
     *            应用编码
     * @param url
     *            指定跳转地址
     * @param startFrom
     *            商城页面的入口
     */
    public static void startCreditMarketActivity(Context context, String appCode, String url, int startFrom) {
        CreditConstants.APP_CODE = appCode;
        try {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, UserCreditsMarketActivity.class);
            // The url goes in unchecked, so a null url becomes a null extra.
            intent.putExtra("url", url);
            intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
            intent.putExtra("CREDIT_MARKET_ACTIVITY_START_FROM", startFrom);
            // Both market launchers always set the first-load flag to true.
            intent.putExtra("EXTRA_KEY_IS_MARKET_FIRST_LOAD", true);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("startCreditMarketActivity error: " + e.getMessage());
        }
    }

    /**
     * 以 startActivityForResult 方式跳转到商城页面，请求码为1002，
     * 结果会回调到onActivityResult。
     * 
     * @param context
     *            调用的activity
     * @param appCode
     *            应用编码
     * @param url
     *            指定跳转地址
     * @param startFrom
     *            商城页面的入口
     * @return 是否启动成功
     */
    public static boolean startCreditMarketActivityForResult(Activity context, String appCode, String url,
            int startFrom) {
        boolean success = true;
        CreditConstants.APP_CODE = appCode;
        try {
            Intent intent = new Intent();
            intent.setClass(context, UserCreditsMarketActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
            intent.putExtra("CREDIT_MARKET_ACTIVITY_START_FROM", startFrom);
            intent.putExtra("EXTRA_KEY_IS_MARKET_FIRST_LOAD", true);
            context.startActivityForResult(intent, 1002);
        } catch (Exception e) {
            LogUtil.e("startCreditMarketActivityForResult error: " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * 跳转到积分明细页面。
     * 用户未登录或context为空时不跳转；通过action启动失败时，改为启动本库内的积分明细页面。
     * 
     * @param context
     *            调用的上下文
     * @param appCode
     *            应用编码
     */
    public static void startCreditHistoryActivity(Context context, String appCode) {
        CreditConstants.APP_CODE = appCode;
        // An empty or null username stops the launch silently, with no log and nothing started.
        String userName = AccountAgent.getUserName(context, appCode);
        if (TextUtils.isEmpty(userName) || context == null) {
            return;
        }
        // The system resolves this action against any activity that declares it; only when the
        // start throws does the catch switch to the explicit class.
        Intent intent = new Intent("oppo.usercenter.intent.action.credits.history");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("activity_extra_key_username", userName);
        intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // setClass turns the same intent, with its extras and flags, into an explicit one;
                // when both attempts fail, only the second exception is logged.
                intent.setClass(context, UserCreditsHistoryActivity.class);
                context.startActivity(intent);
            } catch (Exception ex) {
                LogUtil.e("startCreditHistoryActivity error: " + ex.getMessage());
            }
        }
    }

    /**
     * 采用startActivityForResult的方式跳转到积分明细页面，请求码为1003。
     * 通过action启动失败时，改为启动本库内的积分明细页面。
     * 
     * @param context
     *            调用的Activity
     * @param appCode
     *            应用编码
     * @return 是否启动成功
     */
    public static boolean startCreditHistoryActivityForResult(Activity context, String appCode) {
        // Starts false, unlike the other ForResult launchers, because it becomes true only after
        // one of the two start attempts succeeds; an empty username returns false at once.
        boolean success = false;
        CreditConstants.APP_CODE = appCode;
        String userName = AccountAgent.getUserName(context, appCode);
        if (TextUtils.isEmpty(userName) || context == null) {
            return success;
        }
        // No NEW_TASK flag is added here, because the parameter type guarantees an Activity
        // caller.
        Intent intent = new Intent("oppo.usercenter.intent.action.credits.history");
        intent.putExtra("activity_extra_key_username", userName);
        intent.putExtra("ACTIVITY_EXTRA_APP_CODE", appCode);
        try {
            // Both attempts use request code 1003, so the caller cannot tell from the code which
            // activity answered.
            context.startActivityForResult(intent, 1003);
            success = true;
        } catch (Exception e) {
            try {
                intent.setClass(context, UserCreditsHistoryActivity.class);
                context.startActivityForResult(intent, 1003);
                success = true;
            } catch (Exception ex) {
                LogUtil.e("startCreditHistoryActivityForResult error: " + ex.getMessage());
            }
        }
        return success;
    }

    /**
     * 启动积分说明页面
     * 
     * @param context
     *            调用的上下文
     * @param appCode
     *            应用编码
     * @return 是否启动成功
     */
    public static boolean startCreditInstructionsActivity(Context context, String appCode) {
        CreditConstants.APP_CODE = appCode;
        // Returns false only when building or starting the intent throws. This intent carries no
        // app code extra, so the copy in CreditConstants is the only one set here.
        boolean success = true;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CreditsInstructionsActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("startCreditInstructionActivityForResult error: "
                    + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * 以 startActivityForResult 方式启动积分说明页面，请求码为1004。
     * 
     * @param context
     *            调用的activity
     * @param appCode
     *            应用编码
     * @return 是否启动成功
     */
    public static boolean startCreditInstructionsActivityForResult(Activity context, String appCode) {
        CreditConstants.APP_CODE = appCode;
        boolean success = true;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CreditsInstructionsActivity.class);
            context.startActivityForResult(intent, 1004);
        } catch (Exception e) {
            LogUtil.e("startCreditInstructionActivityForResult error: "
                    + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * 查询用户今天是否已经签到（读取本地记录）。
     * 
     * @param context
     *            调用的上下文
     * @param username
     *            用户帐号
     * @return 是否已签到
     */
    public static boolean isUserSignedToday(Context context, String username) {
        // The answer comes from SPreferenceCommonHelper's local store; no network call is made
        // here.
        return SPreferenceCommonHelper.hasUserSignedToday(context, username);
    }

    /**
     * 获取积分的数值。
     * 
     * @return 积分的数值
     */
    public static int getCreditsBalance() {
        // Reads a static field of CreditActivity with no request, so the value is only as current
        // as the last assignment to that field.
        return CreditActivity.mCreditsBalance;
    }
}
