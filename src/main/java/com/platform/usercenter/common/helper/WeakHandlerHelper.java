package com.platform.usercenter.common.helper;

import android.os.Message;

import com.platform.usercenter.common.lib.utils.WeakHandler;

public final class WeakHandlerHelper {

    private WeakHandlerHelper() {
    }

    public interface IHandler<T> {
        void handleMessage(Message msg, T owner);
    }

    /**
     * A handler, held weakly by nothing but its owner, that hands each message and the owner to
     * the given IHandler.
     */
    public static <T> WeakHandler<T> getWeakHandler(T owner, final IHandler<T> handler) {
        return new WeakHandler<T>(owner) {
            @Override
            protected void handleMessage(Message msg, T owner) {
                if (handler != null) {
                    handler.handleMessage(msg, owner);
                }
            }
        };
    }
}
