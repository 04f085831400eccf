/*
 * Issues the account sign-in request off the calling thread, handing the given handler to the
 * account calls for their reply.
 */
package com.synerel;

import android.content.Context;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.AccountAgent;

final class ReSignInThread extends Thread {

    private final Context context;
    private final Handler handler;

    ReSignInThread(Context context, Handler handler) {
        this.context
                = context;
        this.handler
                = handler;
    }

    @Override
    public final void run() {
        super.run();
        // A signed-in account gets a fresh sign-in request; otherwise a token is requested. Both
        // calls are keyed by SecurityUtil.MARK.
        if (AccountAgent.isLogin(context, SecurityUtil.MARK)) {
            AccountAgent.reqReSignin(context, handler, SecurityUtil.MARK);
        } else {
            AccountAgent.reqToken(context, handler, SecurityUtil.MARK);
        }
    }
}
