/*
 * Receives a result code and a Bundle of result data from an activity.
 */
package com.heytap.msp.sdk.base.callback;

import android.os.Bundle;

public interface ActivityCallback {
    public void onActivityCallback(int resultCode, Bundle resultData);
}
