/*
 * Holds a payment result and converts it to and from a small JSON form. parse builds a response
 * from the payment app's JSON text and derives mStatus from the error code. toJson writes back
 * only the four fields that parse reads, and PayTask uses it for the broadcast it sends itself.
 * The other fields are filled only through the full constructor.
 */
package com.nearme.platform.opensdk.pay;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The payment app's answer to a {@link PayRequest}: mErrorCode 1001 is paid, 1004 cancelled,
 * anything else not paid.
 */
public class PayResponse {

    /** Intent extras of the payment result broadcast. */
    public static final String RESPONSE_CODE = "response_code";
    /**
     * ERROR_CODE and ERROR_MESSAGE name extras that PayTask puts beside the JSON, holding
     * mErrorCode and mMsg.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int ERROR_DEFAULT = -1;

    public static final int CODE_SUCCESS = 1001;
    public static final int CODE_CANCEL = 1004;
    /** No payment app on the phone to take the order. */
    public static final int CODE_NO_PAY_APP = 1010;

    /**
     * With these defaults, a response built empty reads as failed with error code -1 until the
     * fields are set.
     */
    public int mStatus = STATUS_FAILED;
    public int mErrorCode = ERROR_DEFAULT;
    public String mMsg;
    public String mOder;
    public String mRawMsg;
    public String mPayChannel;
    public double mPrice;
    public long mLength;
    public long mTime;
    public String mSign;
    public String mDeliveryData;
    public String mSignType;
    public String mPartnerOrder;
    public String mPartnerCode;
    public String mCreditsAmount;
    public String mExchangeRate;
    public String mCreditsType;
    public String mProductName;

    public PayResponse() {
    }

    /**
     * Copies every argument, while mPayChannel and mRawMsg stay null.
     */
    public PayResponse(int status, int errorCode, String errorMessage, double price, String order, long length,
            long time, String sign, String deliveryData, String signType, String partnerOrder, String partnerCode,
            String creditsAmount, String exchangeRate, String creditsType, String productName) {
        mStatus = status;
        mErrorCode = errorCode;
        mMsg = errorMessage;
        mPrice = price;
        mOder = order;
        mLength = length;
        mTime = time;
        mSign = sign;
        mDeliveryData = deliveryData;
        mSignType = signType;
        mPartnerOrder = partnerOrder;
        mPartnerCode = partnerCode;
        mCreditsAmount = creditsAmount;
        mExchangeRate = exchangeRate;
        mCreditsType = creditsType;
        mProductName = productName;
    }

    /**
     * Reads {"errCode", "msg", "oder", "payChannel"}; null for empty text or text that is no JSON
     * object.
     */
    public static PayResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PayResponse response = new PayResponse();
            // A missing errCode gives -1.
            response.mErrorCode = object.optInt("errCode", ERROR_DEFAULT);
            // Only 1001 counts as paid. For example, errCode 1004 gives status 1 (failed) and
            // keeps the code, so callers tell a cancel from a failure by mErrorCode.
            response.mStatus = response.mErrorCode == CODE_SUCCESS ? STATUS_SUCCESS : STATUS_FAILED;
            // Missing keys give null rather than an empty string.
            response.mMsg = object.optString("msg", null);
            response.mOder = object.optString("oder", null);
            response.mPayChannel = object.optString("payChannel", null);
            // Keeps the whole text as it was received.
            response.mRawMsg = json;
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("errCode", mErrorCode);
            // putOpt skips null values, so an unset field leaves its key out instead of writing
            // null. For example, a response with only mErrorCode 1010 and mMsg set gives just
            // errCode and msg.
            object.putOpt("msg", mMsg);
            object.putOpt("oder", mOder);
            object.putOpt("payChannel", mPayChannel);
        } catch (Exception e) {
            // nothing that cannot be put is written
        }
        return object.toString();
    }
}
