/*
 * Logs every value delivered to a WebView callback at error level. The activity argument is not
 * stored.
 */
package com.privevik;

import android.webkit.ValueCallback;

import com.oppo.uccreditlib.internal.CreditActivity;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

public class ValueCallbackLogger implements ValueCallback {
    public ValueCallbackLogger(CreditActivity creditActivity) {
    }

    @Override
    public void onReceiveValue(Object value) {
        // A non-String value makes this cast throw.
        UCLogUtil.e("onReceiveValue value = " + (String) value);
    }
}
