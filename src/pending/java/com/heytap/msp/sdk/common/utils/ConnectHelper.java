/*
 * Sends a Request to another app's activity by an explicit Intent and gets the answer back through
 * a ResultReceiver passed as an extra. connectAppUseIntent records statistics once right after
 * startActivity, and again when the result arrives. Both records use one shared StaticsInfo and
 * start time. RESULT_CODE_ONE marks success: the "data" string is parsed into the caller's
 * Response type. Any other code builds a Response from "code" and "message".
 */
package com.heytap.msp.sdk.common.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.os.SystemClock;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.BaseSdkAgent;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil;
import com.heytap.msp.sdk.common.statics.StatHelper;
import com.heytap.msp.sdk.common.statics.StaticsInfo;

/**
 * Title: 与msp的sdk通信
 */
public class ConnectHelper {
    private static final String TAG = "ConnectHelper";

    /**
     * This value is sent under the "flag" extra.
     */
    private static final int INTENT_CODE = -8888;
    /**
     * 成功码
     */
    private static final int RESULT_CODE_ONE = 6666;

    private Request mRequest;
    private Class<Response> mTClass;

    /**
     * Writing the receiver to a Parcel and reading it back gives a ResultReceiver that holds only
     * the original's binder. Results sent to the copy are still delivered to the original's
     * onReceiveResult. The parcel is recycled once the copy exists.
     */
    private  ResultReceiver receiverForSending(ResultReceiver actualReceiver) {
        Parcel parcel = Parcel.obtain();
        actualReceiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver receiverForSending = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return receiverForSending;
    }

    public <T extends Response> void connectAppUseIntent(Request request, final Class<T> tClass, InternalCallback<T> callBack) {
        MspLog.d(TAG, "connectAppUseIntent()");

        final StaticsInfo staticsInfo = new StaticsInfo(BaseSdkAgent.getInstance().getContext());
        // elapsedRealtime is monotonic, so the durations are not affected by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        staticsInfo.appPackage = request.getBaseRequest().getAppPackageName();
        staticsInfo.serviceId = request.getBaseRequest().getBizNo();
        staticsInfo.methodName = request.getBizRequest().getMethodName();

        // With a null Handler, onReceiveResult runs directly on the thread that delivers the
        // result, not on the main thread.
        ResultReceiver receiver = receiverForSending(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                super.onReceiveResult(resultCode, data);
                if (resultCode == RESULT_CODE_ONE) {
                    staticsInfo.duration = String.valueOf(SystemClock.elapsedRealtime() - startTime);
                    staticsInfo.ipcType = "2";
                    staticsInfo.ipcProcess = "4";
                    staticsInfo.resultId = "success";
                    StatHelper.onIPCCall(BaseSdkAgent.getInstance().getContext(), staticsInfo);
                    StatHelper.onResult4CallApp(BaseSdkAgent.getInstance().getContext(), staticsInfo);

                    // The JSON string under "data" is converted to tClass; the cast to T below is
                    // unchecked.
                    Response response = JsonUtil.jsonToBean(data.getString("data"), tClass);
                    MspLog.d(TAG, "response data:" + response.toString());
                    callBack.callback((T) response);
                } else {
                    staticsInfo.duration = String.valueOf(SystemClock.elapsedRealtime() - startTime);
                    staticsInfo.ipcType = "2";
                    staticsInfo.ipcProcess = "4";
                    staticsInfo.resultId = "fail";
                    StatHelper.onIPCCall(BaseSdkAgent.getInstance().getContext(), staticsInfo);
                    StatHelper.onResult4CallApp(BaseSdkAgent.getInstance().getContext(), staticsInfo);

                    MspLog.e(TAG, "Intent execute error");
                    // The failure path still calls callBack, with a Response built from the
                    // bundle's "code" and "message".
                    callBack.callback((T) Response.create(data.getInt("code"),
                            data.getString("message"), tClass));
                }
            }
        });

        Intent intent = new Intent();
        intent.setPackage(BaseSdkAgent.getInstance().getContext().getPackageName());
        intent.setComponent(new ComponentName("com.heytap.htms", "com.heytap.msp.CoreActivity"));
        intent.putExtra("request", request);
        intent.putExtra("flag", INTENT_CODE);
        intent.putExtra("result_receiver", receiver);
        // NEW_TASK is needed because the activity is started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseSdkAgent.getInstance().getContext().startActivity(intent);

        // This duration covers only the launch, and resultId is "success" whenever startActivity
        // returns without throwing. The result callback later overwrites the same StaticsInfo with
        // ipcProcess "4" and the real outcome.
        staticsInfo.duration = String.valueOf(SystemClock.elapsedRealtime() - startTime);
        staticsInfo.ipcType = "2";
        staticsInfo.ipcProcess = "1";
        staticsInfo.resultId = "success";
        StatHelper.onIPCCall(BaseSdkAgent.getInstance().getContext(), staticsInfo);
        StatHelper.onResult4CallApp(BaseSdkAgent.getInstance().getContext(), staticsInfo);
    }

    private <T extends Response> void connectAppUseIntent(Request request, Class<T> tClass) {
    }
}
