/*
 * Static helpers that read package and manifest data and open the user-center app's screens and
 * service through explicit intents. getApkVersionCode supports both version queries and
 * getAppInfo. getAppInfo packs the caller's app code, package name, an empty secret key and the
 * caller's own version code into an AppInfo. Every launcher sends that AppInfo through
 * AppInfo.toJson in the same extra. The launchers differ in action, request-type extra and flags,
 * and each one sets the same target package, so only that package can resolve them.
 */
package com.oppo.usercenter.sdk.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.AppInfo;

import java.util.List;

public final class AccountHelper {
    /**
     * Private constructor: the class has only static members and is not meant to be instantiated.
     */
    private AccountHelper() {
    }

    /**
     * Returns the installed version code of apkName, or 0 when the package is unknown or any
     * lookup throws. The getApplicationInfo call works as an existence check: if it throws, the
     * catch leaves code at 0.
     */
    private static int getApkVersionCode(Context context, String apkName) {
        int code = 0;
        try {
            context.getPackageManager().getApplicationInfo(apkName, PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo pi = context.getPackageManager().getPackageInfo(apkName, 0);
            if (pi != null) {
                code = pi.versionCode;
            }
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * 获取用户中心的版本号
     *
     * @param context
     */
    public static int getUserCenterVersionCode(Context context) {
        // Version code of the user-center package, or 0 if it is not installed.
        String lgPkg = "com.oppo.usercenter";
        return getApkVersionCode(context, lgPkg);
    }

    /**
     * 获取帐号服务的版本号
     *
     * @param context
     */
    public static int getUCServiceVersionCode(Context context) {
        // Version code of the account-service package, or 0 if it is not installed.
        String lgPkg = "com.oppo.service.account";
        return getApkVersionCode(context, lgPkg);
    }

    /**
     * 获取应用的包名
     *
     * @param context
     */
    public static String getPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Falls back to the string "0" when the lookup throws; otherwise it returns the name
        // reported by PackageInfo.
        String packageName = "0";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 判断本机是否安装了帐号服务
     *
     * @param context
     */
    public static boolean hasServicePackage(Context context) {
        String servicePkg = "com.oppo.service.account";
        boolean has = false;
        try {
            // Used only to test presence: an unknown package throws NameNotFoundException and has
            // stays false. GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled
            // with their data kept.
            context.getPackageManager().getApplicationInfo(servicePkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            has = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return has;
    }

    public static String getTaskTopActivity(Context context) {
        String className = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for just one task, the top one, and returns the class name of its top activity.
            // Any failure yields null, such as an empty list, a missing permission or a null
            // service.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            className = runningTaskInfos.get(0).topActivity.getClassName();
        } catch (Exception e) {
        }
        return className;
    }

    /**
     * 从AndroidManifest的META_DATA读取AppCode
     *
     * @param context
     */
    public static String getAppCode(Context context) {
        // Passes getMetaData's result through, so it can be "0" for a null context, or null when
        // the key is absent.
        return getMetaData(context, "AppCode");
    }

    /**
     * 从AndroidManifest的META_DATA读取AppSecret
     *
     * @param context
     */
    public static String getAppSecreKey(Context context) {
        return getMetaData(context, "OPPO_APPSECRET");
    }

    public static String getMetaData(Context context, String key) {
        // Result starts as "0" and is returned unchanged for a null context, an empty key, a
        // missing meta-data bundle or a failing lookup. When the bundle exists, getString's value
        // replaces it. That value is null if the key is absent or not stored as a string; for
        // example, a numeric manifest value reads back as null.
        String result = "0";
        if (context == null || TextUtils.isEmpty(key)) {
            return result;
        }
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaBundle = info.metaData;
            if (metaBundle != null) {
                result = metaBundle.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 绑定信息的接口
     *
     * @param context
     * @param handler
     * @param appCode
     * @throws ActivityNotFoundException
     */
    public static void startBindInfoPage(Context context, Handler handler, String appCode) throws ActivityNotFoundException {
        String action = "oppo.intent.action.bindinfo";
        Intent intent = new Intent(action);
        // The Messenger wraps the caller's Handler so the receiving side can post messages back to
        // it. The handler must stay valid while the page is open.
        Messenger messenger = new Messenger(handler);
        intent.putExtra("com.oppo.usercenter.request_bind_messenger_key", messenger);
        AppInfo appInfo = getAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 注册/登录
     *
     * @param context
     * @param appCode
     * @param mIsAutoLogin
     * @throws ActivityNotFoundException
     */
    public static void startReqTokenActivity(Context context, String appCode, boolean mIsAutoLogin) throws ActivityNotFoundException {
        String action = "oppo.usecenter.intent.action.open.interface";
        Intent intent = new Intent(action);
        AppInfo appInfo = getAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        // The request type tells the target screen which flow to run. This launcher and the
        // sign-in and switch-account launchers share an action and differ mainly in this value:
        // 43690, 48059 or 52428.
        intent.putExtra("extra_request_type_key", 43690);
        // Forwards the caller's auto-login choice unchanged; only this launcher sends it.
        intent.putExtra("extra_action_auto_login_key", mIsAutoLogin);
        intent.putExtra("extra_key_usercenter_plugin_key", 1002);
        // setFlags replaces every flag, so it must come before addFlags below, or NEW_TASK would
        // be dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 请求登录
     *
     * @param context
     * @param appCode
     * @throws ActivityNotFoundException
     */
    public static void startReqSignInActivity(Context context, String appCode) throws ActivityNotFoundException {
    	
        String action = "oppo.usecenter.intent.action.open.interface";
        Intent intent = new Intent(action);
        AppInfo appInfo = getAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        intent.putExtra("extra_request_type_key", 48059);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 切换帐号或登录
     *
     * @param context
     * @param appCode
     * @throws ActivityNotFoundException
     */
    public static void startReqSwitchAccountActivity(Context context, String appCode) throws ActivityNotFoundException {
        String action = "oppo.usecenter.intent.action.open.interface";
        Intent intent = new Intent(action);
        AppInfo appInfo = getAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        intent.putExtra("extra_request_type_key", 52428);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动自动登录服务
     *
     * @param context
     * @param appCode
     * @throws SecurityException
     */
    public static void startReqAutoLoginService(Context context, String appCode) throws SecurityException {
        String action = "oppo.usecenter.intent.action.autologin_service";
        Intent intent = new Intent(action);
        AppInfo appInfo = getAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        // This starts a service rather than an activity, so no task flags apply. A refused start
        // throws SecurityException to the caller.
        context.startService(intent);
    }

    /**
     * 修改帐号名
     *
     * @param activity
     * @param appCode
     */
    public static boolean startModifyAccountNameActivity(Activity activity, String appCode) {
        String action = "oppo.usecenter.intent.action.modify_accountname";
        Intent intent = new Intent(action);
        // Needs an Activity because the result returns through onActivityResult with request code
        // 582. A failed launch, such as a missing target, returns false instead of throwing.
        final AppInfo appInfo = getAppInfo(activity, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        boolean isSuc = false;
        try {
            activity.startActivityForResult(intent, 582);
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Builds the identity payload attached to every launch: the caller's package name and its own
     * version code, which is 0 if the lookup fails. secreKey is left empty here rather than read
     * from meta-data.
     */
    public static AppInfo getAppInfo(Context context, String appCode) {
        AppInfo appInfo = new AppInfo();
        appInfo.appCode = appCode;
        appInfo.packageName = context.getPackageName();
        appInfo.secreKey = "";
        appInfo.appVersion = getApkVersionCode(context, context.getPackageName());
        return appInfo;
    }
}
