/*
 * Asks the server for the online switch of a given exception type and value, sending the account
 * token, and stores the returned trial switch in preferences. The request completes through the
 * callback, so the stored flag changes only after a reply arrives and never during this call.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ExceptionDataResponseProtocol;

public class OnlineResourcesSwitchAndExceptionUtil {

    /**
     * Exception type code compared against the type echoed back in the response; only this value
     * causes the switch to be saved.
     */
    public static final int EXCEPTION_TYPE_TRIAL = 1;
    public static final String EXCEPTION_VALUE_DEFAULT = "";

    private static final String TAG = "OnlineResourcesSwitchAndExceptionUtil";

    /**
     * 获取开关和异常信息
     * @param exceptionType 异常类型
     * @param exceptionValue 异常值
     */
    public static void getOnlineResourceSwitchAndException(final Context context, int exceptionType, String exceptionValue) {
        // The token is read once, before the request is built, and sent along with the type and
        // value.
        String token = AccountUtils.getToken(context);

        new HttpRequestHelper(context).getOnlineSwitchException(token, exceptionType, exceptionValue, new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object result) {
                ExceptionDataResponseProtocol.ExceptionDataResponse responseResult = (ExceptionDataResponseProtocol.ExceptionDataResponse) result;
                // Responses of any type other than the trial type are ignored, so no preference is
                // written for them.
                if (responseResult.getExceptionType() == EXCEPTION_TYPE_TRIAL) {
                    // 试用上线开关
                    boolean trialSwitchOn = responseResult.getSwitch();
                    LogUtils.DMLogD(TAG, "getOnlineResourceSwitchAndException trialSwitchOn= " + trialSwitchOn);
                    Prefutil.setTrialSwitchOn(context, trialSwitchOn);
                }
            }

            @Override
            public void onFailed(int type) {
            }
        });
    }
}
