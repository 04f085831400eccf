/*
 * Handles the delayed broadcasts that VipRecordScheduler sets for a theme or font in use. It
 * checks for a sign-in token and reads the LocalProductInfo carried in the intent. It then reports
 * the product's masterId, with the current time and the token, through HttpRequestHelper.applyVip.
 * Whatever the server answers, the app is then shut down through BaseActivity.exitApp unless
 * ThemeMainActivity is running, so a process woken only by the alarm does not stay alive.
 */
package com.nearme.themespace.vip.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

public class VipRecordReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        TSpaceLog.logDebug("VipRecordReceiver", "onReceive, action = " + action);
        // Any other action falls through and does nothing. That includes an alarm set for a type
        // other than 0 or 4, which carries no action at all.
        if (VipRecordScheduler.RECORD_THEME_USE_ACTION.equals(action)
                || VipRecordScheduler.RECORD_FONT_USE_ACTION.equals(action)) {
            // Without a token no request is sent and the app is not shut down either.
            if (TextUtils.isEmpty(AccountUtils.getToken(context))) {
                TSpaceLog.logToFile("VipRecordReceiver",
                        "onReceive, token is null, just return!");
                return;
            }
            // The class loader must be set before the extras are read, otherwise unparceling
            // LocalProductInfo can fail with a ClassNotFoundException.
            intent.setExtrasClassLoader(LocalProductInfo.class.getClassLoader());
            Bundle bundle = intent.getParcelableExtra("extra_bundle");
            LocalProductInfo mLocalProductInfo;
            // The scheduler wraps the product in "extra_bundle". A top-level "product_info" extra
            // is read as a fallback when no bundle is present.
            if (bundle == null) {
                mLocalProductInfo = intent.getParcelableExtra("product_info");
            } else {
                mLocalProductInfo = bundle.getParcelable("product_info");
            }
            if (mLocalProductInfo == null) {
                TSpaceLog.logToFile("VipRecordReceiver",
                        "onReceive, localProductInfo is null, just return!");
                return;
            }
            TSpaceLog.logDebug("VipRecordReceiver", "onReceive, Name="
                    + mLocalProductInfo.name + ", MasterId=" + mLocalProductInfo.masterId);
            // The token is read again here rather than reused from the check above. The timestamp
            // is the moment the broadcast arrived, not when the product was applied.
            HttpRequestHelper.applyVip(mLocalProductInfo.masterId,
                    System.currentTimeMillis(), AccountUtils.getToken(context), new ResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    ResponseDto responseDto = (ResponseDto) data;
                    TSpaceLog.logDebug("VipRecordReceiver", "finish, result=" +
                            (responseDto != null ? responseDto.getBody() : "dto is null"));
                    // Both outcomes end the same way: the app keeps running only while its main
                    // activity is up.
                    if (!BaseActivity.isActivityRunning(context,
                            ThemeMainActivity.class.getName())) {
                        BaseActivity.exitApp(ThemeApp.appContext);
                    }
                }

                @Override
                public void onError(int netState) {
                    TSpaceLog.logToFile("VipRecordReceiver",
                            "onFailed, netState=" + netState);
                    if (!BaseActivity.isActivityRunning(context,
                            ThemeMainActivity.class.getName())) {
                        BaseActivity.exitApp(ThemeApp.appContext);
                    }
                }
            });
        }
    }
}
