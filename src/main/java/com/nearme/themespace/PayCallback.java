/*
 * Callback that receives the PayResponse of a payment.
 */
package com.nearme.themespace;

import com.nearme.platform.opensdk.pay.PayResponse;

public interface PayCallback {
    void onPayResult(PayResponse payResponse);
}
