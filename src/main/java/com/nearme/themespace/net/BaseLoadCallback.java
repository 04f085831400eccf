package com.nearme.themespace.net;

import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.util.LogUtil;

/**
 * The answer to a page's request. The page keeps the callback (through
 * {@link RequestBuilder.ExecuteCallback#bindExecuteCallback}) as long as it lives, so the answer
 * still has somewhere to go while the network layer holds it only weakly. A failure the page
 * does not handle itself is logged.
 */
public abstract class BaseLoadCallback implements NetCallback {

    /** A page that keeps the callbacks of its requests. */
    public interface ActivityCallback extends RequestBuilder.ExecuteCallback {
    }

    public BaseLoadCallback(RequestBuilder.ExecuteCallback owner) {
        if (owner != null) {
            owner.bindExecuteCallback(this);
        }
    }

    @Override
    public void onFailed(int netState) {
        LogUtil.w("BaseLoadCallback", "request failed, netState = " + netState);
    }
}
