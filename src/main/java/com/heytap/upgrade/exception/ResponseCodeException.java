/*
 * Holds an int response code plus optional extra text, and the message always begins with the
 * code.
 */
package com.heytap.upgrade.exception;

import android.text.TextUtils;

public class ResponseCodeException extends UpgradeException {

    private int mResponseCode;
    private String extraMessage;

    public ResponseCodeException(int responseCode) {
        mResponseCode = responseCode;
    }

    public ResponseCodeException(int responseCode, String extraMessage) {
        this(responseCode);
        this.extraMessage = extraMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("response code error:").append(getResponseCode());
        // Extra text is added after "#" only when non-empty. 404 with "gone" gives "response code
        // error:404#gone"; 404 alone gives "response code error:404".
        if (!TextUtils.isEmpty(extraMessage)) {
            sb.append("#").append(extraMessage);
        }
        return sb.toString();
    }
}
