/*
 * Handler callback that ignores the activity it is given and does nothing with any message.
 */
package com.privevik;

import android.os.Message;

import com.oppo.uccreditlib.internal.CreditActivity;
import com.platform.usercenter.common.helper.WeakHandlerHelper;

public class CreditActivityHandler implements WeakHandlerHelper.IHandler {

    public CreditActivityHandler(CreditActivity creditActivity) {
    }

    @Override
    public void handleMessage(Message msg, Object caller) {

    }
}
