/*
 * Handles the page's nativePay call. It checks for a signed-in account, builds a PayRequest from
 * the "pay_params" object in the arguments, starts a PayTask, and registers a broadcast receiver
 * that relays the payment result. The page gets its answer through PayResultCallback: later from
 * the receiver, or at once if building or starting the request throws. Required fields are read
 * with get and a cast, so a missing or non-string value ends in the catch. Optional fields use opt
 * defaults.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayTask;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.helper.ApkInfoHelper;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;
import com.synerel.BaseJsApiExecutor;
import com.synerel.PayResponseReceiver;

import org.json.JSONObject;

@JsApi(method = "nativePay", product = "vip")
@Keep
public class PayTaskExecutor extends BaseJsApiExecutor {

    @Override
    public void call(final IJsApiFragmentInterface jsApiFragment, final JsApiObject args, IJsApiCallback callback) {
        AccountEntity accountEntity = AccountHelper.getAccountEntity(jsApiFragment.getActivity());
        // With no account entity, or an empty auth token, the page gets the not-logged-in response
        // and no payment starts.
        if (accountEntity == null || TextUtils.isEmpty(accountEntity.authToken)) {
            VipExecutorResponse.invokeNoLogin(callback);
            return;
        }
        Context mContext = jsApiFragment.getActivity();
        String authToken = accountEntity.authToken;
        JSONObject mJsonObject = args.asObject();
        // The receiver and the catch block share this one adapter, so both paths answer the page
        // the same way.
        PayTaskCallback payTaskCallback = new PayResultCallback(callback);
        try {
            PayRequest mPayRequest = new PayRequest();
            JSONObject pay_params = mJsonObject.getJSONObject("pay_params");
            // amount must be a JSON string. A number fails the cast, and parseDouble throws on
            // text such as "abc", so both cases end in the catch.
            String amount = (String) pay_params.get("amount");
            mPayRequest.mAmount = Double.parseDouble(amount);
            mPayRequest.mAppVersion = ApkInfoHelper.getVersionName(mContext);
            mPayRequest.mProductName = (String) pay_params.get("product_name");
            mPayRequest.mPartnerOrder = (String) pay_params.get("partner_order");
            mPayRequest.mNotifyUrl = (String) pay_params.get("notify_url");
            mPayRequest.mChannelId = pay_params.optString("channel_id");
            mPayRequest.mProductDesc = pay_params.optString("product_desc", "");
            mPayRequest.mSource = pay_params.optString("source", "uc");
            mPayRequest.mAttach = pay_params.optString("attach", "");
            mPayRequest.mCount = 1;
            // paytype defaults to 2. A value of 2 picks the first currency name and any other
            // value the second, while mCurrencyCode stays CNY either way.
            int payType = pay_params.optInt("paytype", 2);
            mPayRequest.mType = payType;
            if (payType == 2) {
                mPayRequest.mCurrencyName = "人民币";
            } else {
                mPayRequest.mCurrencyName = "可币";
            }
            mPayRequest.mExchangeRatio = 1.0f;
            mPayRequest.mChargeLimit = 0.01f;
            mPayRequest.mAppCode = pay_params.optString("app_code", "3012");
            mPayRequest.mPartnerId = pay_params.optString("partner_id");
            mPayRequest.mIsSinglePay = pay_params.optBoolean("singlepay", false);
            // package_name falls back to this app's own package name.
            mPayRequest.mPackageName = pay_params.optString("package_name", mContext.getPackageName());
            // The token comes from the local account, not from the page arguments.
            mPayRequest.mToken = authToken;
            mPayRequest.mSign = pay_params.optString("sign");
            mPayRequest.mCountryCode = UCDeviceInfoUtil.getCurRegion();
            mPayRequest.mCurrencyCode = "CNY";
            mPayRequest.mAppKey = pay_params.optString("app_key");
            mPayRequest.mAutoOrderChannel = pay_params.optString("auto_order_channel");
            mPayRequest.mAutoRenew = pay_params.optInt("auto_renew");
            mPayRequest.isAutoRenewToPayCenter = pay_params.optBoolean("auto_renew_to_pay_center");
            mPayRequest.signAgreementNotifyUrl = pay_params.optString("sign_agreement_notify_url");
            mPayRequest.renewalExtra = pay_params.optString("renewalExtra");
            PayTask mPayTask = new PayTask(mContext, mPayRequest, 1002);
            mPayTask.pay();
            // The receiver listens for both pay response actions on the activity context and
            // reports through the same PayResultCallback.
            PayResponseReceiver mReceiver = new PayResponseReceiver(payTaskCallback);
            IntentFilter filter = new IntentFilter();
            filter.addAction("nearme.pay.response");
            filter.addAction("nearme.pay.response.order");
            mContext.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message becomes the result string, with a null payload, so the page
            // sees a failure that carries that text.
            payTaskCallback.onPayTaskReusult(false, null, e.getMessage());
        }
    }

}
