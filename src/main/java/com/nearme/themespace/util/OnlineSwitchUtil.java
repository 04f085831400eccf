/*
 * Sends a switch key with the account token to the server. When the response has exception type 1,
 * its switch flag is saved as the trial-switch preference. Oversea and Europe-feature devices send
 * nothing.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.theme.domain.dto.response.ExceptionDataResponseDto;

public final class OnlineSwitchUtil {
    /**
     * get online switch and exception
     */
    public static void checkExceptionSwitch(final Context context, String switchKey) {
        if (DeviceFeatures.getInstance().isOversea()
                || DeviceFeatures.getInstance().isEuropeFeature(context)) {
            return;
        }
        String token = AccountUtils.getToken(context);
        HttpRequestHelper helper = new HttpRequestHelper(context);
        helper.reportExceptionSwitch(token, switchKey, new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                ExceptionDataResponseDto dto = (ExceptionDataResponseDto) result;
                // Any other exception type leaves the stored trial switch unchanged.
                if (dto.getExceptionType() == 1) {
                    // 开关状态保存
                    boolean isTrialSwitchOn = dto.getSwitchFlag();
                    TSpaceLog.logDebug("OnlineResourcesSwitchAndExceptionUtil", "getOnlineResourceSwitchAndException trialSwitchOn= " + isTrialSwitchOn);
                    PreferenceUtil.setTrialSwitchOn(context, isTrialSwitchOn);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

}
