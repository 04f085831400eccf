package com.heytap.vip.common;

import org.json.JSONObject;

/**
 * The end of a payment: whether the payment app answered, its answer as JSON, and a message when
 * it did not.
 */
public interface PayTaskCallback {
    void onPayTaskReusult(boolean success, JSONObject result, String message);
}
