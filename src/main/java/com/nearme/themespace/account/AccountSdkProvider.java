package com.nearme.themespace.account;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleOwner;

/**
 * 从 Context 中找到账号请求所绑定的生命周期
 */
final class AccountSdkProvider {

    private AccountSdkProvider() {
    }

    /**
     * The activity or other lifecycle owner behind the context, unwrapping context wrappers; null
     * for the application context.
     */
    static LifecycleOwner getOwner(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof LifecycleOwner) {
                return (LifecycleOwner) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
