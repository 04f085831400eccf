/*
 * Holds an order in public fields that callers fill directly, and toJson writes them into one JSON
 * object keyed by the field names.
 */
package com.nearme.platform.opensdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order handed to the payment app: what is bought, for how much, by whom, and where the
 * payment server reports the result.
 */
public class PayRequest {

    /**
     * String fields left null are omitted from the JSON; the numeric and boolean fields are always
     * written, as 0 or false when unset.
     */
    public String mToken;
    public String mPackageName;
    public String mAppVersion;
    public String mAppKey;
    public String mAppCode;
    public String mChannelId;
    public String mPartnerId;
    public String mPartnerOrder;
    public String mProductName;
    public String mProductDesc;
    public double mAmount;
    public int mCount;
    public int mType;
    public String mAttach;
    public String mNotifyUrl;
    public String mSource;
    public String mSign;
    public String mCountryCode;
    public String mCurrencyCode;
    public String mCurrencyName;
    public float mExchangeRatio;
    public float mChargeLimit;
    public boolean mIsSinglePay;
    public String mAutoOrderChannel;
    public int mAutoRenew;
    public boolean isAutoRenewToPayCenter;
    public String signAgreementNotifyUrl;
    public String renewalExtra;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so an absent string leaves out its key rather than
            // writing JSON null.
            json.putOpt("token", mToken);
            json.putOpt("packageName", mPackageName);
            json.putOpt("appVersion", mAppVersion);
            json.putOpt("appKey", mAppKey);
            json.putOpt("appCode", mAppCode);
            json.putOpt("channelId", mChannelId);
            json.putOpt("partnerId", mPartnerId);
            json.putOpt("partnerOrder", mPartnerOrder);
            json.putOpt("productName", mProductName);
            json.putOpt("productDesc", mProductDesc);
            // put rejects NaN and infinite doubles with a JSONException, and because a single try
            // wraps every call, that failure also skips every field after this one.
            json.put("amount", mAmount);
            json.put("count", mCount);
            json.put("type", mType);
            json.putOpt("attach", mAttach);
            json.putOpt("notifyUrl", mNotifyUrl);
            json.putOpt("source", mSource);
            json.putOpt("sign", mSign);
            json.putOpt("countryCode", mCountryCode);
            json.putOpt("currencyCode", mCurrencyCode);
            json.putOpt("currencyName", mCurrencyName);
            // Widening the float to double keeps its binary value, so 0.1f is written as
            // 0.10000000149011612 rather than 0.1.
            json.put("exchangeRatio", (double) mExchangeRatio);
            json.put("chargeLimit", (double) mChargeLimit);
            json.put("isSinglePay", mIsSinglePay);
            json.putOpt("autoOrderChannel", mAutoOrderChannel);
            json.put("autoRenew", mAutoRenew);
            // Keys mostly drop the m prefix, but this field is written as autoRenewToPayCenter,
            // without its is prefix.
            json.put("autoRenewToPayCenter", isAutoRenewToPayCenter);
            json.putOpt("signAgreementNotifyUrl", signAgreementNotifyUrl);
            json.putOpt("renewalExtra", renewalExtra);
        } catch (JSONException e) {
            // a value JSON cannot hold (NaN amount) is left out
        }
        // After a JSONException the text still holds the fields written before the failing one.
        return json.toString();
    }
}
