/*
 * Requests the server's exception switch using the login token and device id, and stores the trial
 * switch it reports in ThemePreferences.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.oppo.cdo.theme.domain.dto.response.OnlineSwitchDto;

public final class OnlineResourcesSwitchUtil {

    /**
     * Only a result code of 1 updates the stored trial flag; any other code leaves the previous
     * value in place. Progress updates are ignored.
     */
    public static void fetchTrialSwitch(final Context context, String deviceId) {
        String token = LoginManager.getToken(context);
        new ThemeRequestHelper(context)
            .requestExceptionSwitch(token, deviceId, new TaskCallback() {
                    @Override
                    public final void onResult(Object result) {
                        OnlineSwitchDto onlineResourceSwitchAndException = (OnlineSwitchDto) result;

                        if (onlineResourceSwitchAndException.getResult() == 1) {
                            boolean trialSwitchOn = onlineResourceSwitchAndException.isTrialSwitchOn();
                            ThemeLog.logDebug("OnlineResourcesSwitchAndExceptionUtil",
                                    "getOnlineResourceSwitchAndException trialSwitchOn= "
                                    + trialSwitchOn);

                            ThemePreferences.setTrialSwitchOn(context, trialSwitchOn);
                        }
                    }

                    @Override
                    public final void onProgress(int curr) {
                    }
                });
    }

}
