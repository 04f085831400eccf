/*
 * Posts a Runnable to a Handler as an asynchronous Message, which the looper's synchronization
 * barriers do not hold back. API 22 and later call the public setter directly. Any reflection
 * failure on earlier releases is swallowed, so the message is still sent, only as an ordinary
 * synchronous one.
 */
package com.google.android.exoplayer2;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;

public class AsyncHandlerUtil {

    public static void sendAsyncMessage(Handler handler, Runnable runnable) {
        // The explicit check makes a null handler fail before a pooled Message is obtained.
        if (handler == null) {
            throw new NullPointerException();
        }

        Message message = Message.obtain(handler, runnable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            message.setAsynchronous(true);
        } else {
            // Older releases hide setAsynchronous, so it is called through reflection
            try {
                Method mtd_setAsynchronous = Class.forName(message.getClass().getName()).getDeclaredMethod("setAsynchronous",
                        boolean.class);
                mtd_setAsynchronous.setAccessible(true);
                mtd_setAsynchronous.invoke(message, true);
            } catch (Exception e) {
            }
        }
        handler.sendMessage(message);
    }

}
