package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

/**
 * The HeyTap account SDK's entry point, on the user center SDK
 * ({@link com.oppo.usercenter.sdk.AccountAgent}): the account comes from the user center's
 * provider, sign-in requests go to the user center app and answer the handler with a UserEntity.
 */
public class AccountAgent {

    private static AccountSDKConfig sConfig = new AccountSDKConfig.Builder().create();

    public static void config(AccountSDKConfig.Builder builder) {
        if (builder != null) {
            sConfig = builder.create();
        }
    }

    public static boolean isLogin(Context context, String appCode) {
        return com.oppo.usercenter.sdk.AccountAgent.isLogin(context, appCode);
    }

    public static String getToken(Context context, String appCode) {
        return com.oppo.usercenter.sdk.AccountAgent.getToken(context, appCode);
    }

    public static String getUserName(Context context, String appCode) {
        return com.oppo.usercenter.sdk.AccountAgent.getUserName(context, appCode);
    }

    public static void reqToken(Context context, Handler handler, String appCode) {
        com.oppo.usercenter.sdk.AccountAgent.initAgent(context);
        com.oppo.usercenter.sdk.AccountAgent.reqToken(context, handler, appCode);
    }

    /**
     * Throws ActivityNotFoundException when the user center is absent.
     */
    public static void reqReSignin(Context context, Handler handler, String appCode) {
        com.oppo.usercenter.sdk.AccountAgent.reqReSignin(context, handler, appCode);
    }

    public static AccountResult getAccountResult(Context context, String appCode) {
        return AccountResult.from(com.oppo.usercenter.sdk.AccountAgent.getAccountResult(context, appCode));
    }

    /**
     * Fetches the account's details for the token; the callback gets a {@link SignInAccount}
     * (resultCode "1000" on success) or null when the request failed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void reqSignInAccount(Context context, final String token, final AccountNameTask.onReqAccountCallback callback) {
        com.oppo.usercenter.sdk.AccountAgent.reqAccountResultTask(context, sConfig.isRelease(), token, null,
                new com.oppo.usercenter.sdk.helper.AccountNameTask.onReqAccountCallback() {
                    @Override
                    public void onReqStart() {
                        if (callback != null) {
                            callback.onReqStart();
                        }
                    }

                    @Override
                    public void onReqLoading() {
                        if (callback != null) {
                            callback.onReqLoading();
                        }
                    }

                    @Override
                    public void onReqFinish(com.oppo.usercenter.sdk.AccountResult result) {
                        if (callback != null) {
                            callback.onReqFinish(toSignInAccount(result, token));
                        }
                    }
                });
    }

    private static SignInAccount toSignInAccount(com.oppo.usercenter.sdk.AccountResult result, String token) {
        if (result == null) {
            return null;
        }
        SignInAccount account = new SignInAccount();
        account.resultMsg = result.getResultMsg();
        if (result.getResultCode() == 30001001) {
            account.resultCode = SignInAccount.RESULT_SUCCESS;
            account.isLogin = true;
            account.token = token;
            BasicUserInfo userInfo = new BasicUserInfo();
            userInfo.accountName = result.getAccountName();
            userInfo.userName = result.getOldUserName();
            userInfo.userNameNeedModify = !result.isNameModified();
            account.userInfo = userInfo;
        } else {
            account.resultCode = String.valueOf(result.getResultCode());
        }
        return account;
    }

    /**
     * True when the user center is version 320 or later, whose provider holds the signed-in
     * account.
     */
    public static boolean isVersionUpV320(Context context) {
        return com.oppo.usercenter.sdk.helper.AccountHelper.getUserCenterVersionCode(context) >= 320;
    }

    /**
     * Opens the user center's account screen.
     */
    public static void startAccountSettingActivity(Context context, String appCode) {
        com.oppo.usercenter.sdk.AccountAgent.jumpToFuc(context, appCode);
    }

    /**
     * Accounts are offered where the phone has the account service or the user center.
     */
    public static boolean isSupportAccountCountry(Context context) {
        return com.oppo.usercenter.sdk.AccountAgent.hasServiceAPK(context);
    }
}
