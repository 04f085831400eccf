/*
 * Wraps the AccountAgent account service so callers get fixed fallback values when the service
 * package is absent. Each query checks hasServiceAPK first and otherwise returns a default without
 * calling the agent. getUserToken ties the pieces together: it returns getUid's result when
 * isLogin reports a session, and otherwise starts a login through startLogin.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.oppo.usercenter.sdk.AccountAgent;

public class AccountUtility {
    public static String getUid(Context context) {
        // Stays "-1" when the service package is absent, which callers can tell apart from "", the
        // value used when the service returns a null or empty token.
        String result = "-1";
        if (AccountAgent.hasServiceAPK(context)) {
            result = AccountAgent.getToken(context, Constants.getAppCode());
        }
        if (StringUtils.isNullOrEmpty(result)) {
            result = "";
        }
        // Every result, including "-1" and "", is reported to statistics before it is returned.
        StatisticEventUtils.onAccountEvent(context, result);
        return result;
    }

    public static String getUserName(Context context) {
        String result = "";
        if (AccountAgent.hasServiceAPK(context)) {
            result = AccountAgent.getUserName(context, Constants.getAppCode());
        }
        return result;
    }

    public static boolean isLogin(Context context) {
        boolean result = false;
        if (AccountAgent.hasServiceAPK(context)) {
            result = AccountAgent.isLogin(context, Constants.getAppCode());
        }
        return result;
    }

    public static void startLogin(Context context, Handler handler) {
        if (AccountAgent.hasServiceAPK(context)) {
            AccountAgent.initAgent(context);
            AccountAgent.reqToken(context, handler, Constants.getAppCode());
        }

    }

    public static String getUserToken(Context context, Handler handler) {
        String uid = null;

        // Returns null when no session exists, so callers must wait for the login request started
        // with the handler and then call again.
        if (!isLogin(context)) {
            StatisticEventUtils.onEvent(context, "charge_download_unlogin");
            startLogin(context, handler);
        } else {
            StatisticEventUtils.onEvent(context, "charge_download_alreadylogin");
            uid = getUid(context);
        }
        return uid;
    }

    /**
     * Check the given application is installed.
     */
    public static boolean checkApkExist(Context ctx, String packageName) {
        boolean ret = false;
        // A null or empty package name returns false without querying; otherwise a
        // NameNotFoundException means the package is not installed.
        if (packageName != null && !"".equals(packageName)) {
            try {
                ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                ret = false;
            }
        }
        return ret;
    }

    public static void startReloginService(Context context, Handler mhandler) {
        // Any exception from the re-sign-in request, not only a missing service, ends in the short
        // usercenter_no_exist toast.
        try {
            AccountAgent.reqReSignin(context.getApplicationContext(), mhandler, Constants.getAppCode());
        } catch (Exception e) {
            Toast.makeText(context, R.string.usercenter_no_exist, Toast.LENGTH_SHORT).show();
        }
    }

    public static void autoLogin(Context context, Handler handler) {
        // Unlike the other methods, this calls AccountAgent without the hasServiceAPK check, and
        // it requests auto login only when no session exists.
        boolean isLogin = AccountAgent.isLogin(context, Constants.getAppCode());

        if (!isLogin) {
            AccountAgent.reqAutoLogin(context, handler, Constants.getAppCode());
        }
    }
}
