/*
 * Handler callback that ignores the web activity it is given and does nothing with any message.
 */
package com.privevik;

import android.os.Message;

import com.oppo.uccreditlib.internal.BaseWebActivity;
import com.platform.usercenter.common.helper.WeakHandlerHelper;

public class WebActivityHandler implements WeakHandlerHelper.IHandler {

    public WebActivityHandler(BaseWebActivity baseWebActivity) {
    }

    @Override
    public void handleMessage(Message msg, Object caller) {

    }
}
