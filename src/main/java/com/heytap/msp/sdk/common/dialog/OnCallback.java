/*
 * Receives a dialog's two outcomes, one method for confirm and one for cancel.
 */
package com.heytap.msp.sdk.common.dialog;

public interface OnCallback {

    void confirm();

    void cancel();
}
