/*
 * Runs a subclass's messages on a background HandlerThread that is created on demand and stopped
 * after ten idle seconds. getHandler starts the thread and handler under the lock on first use.
 * The callback passes each ordinary message to onMessage. Once none of the watched codes are
 * queued, it posts a delayed exit message. If that message arrives and still nothing watched is
 * pending, the thread quits and the handler is cleared, so the next getHandler builds a fresh
 * pair.
 */
package com.nearme.stat.store;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.nearme.stat.StatLog;

public abstract class ExitableHandler {
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            if (message != null) {
                // -10000 is the delayed message that stops the thread once it is idle
                if (message.what != -10000) {
                    ExitableHandler.this.onMessage(message);
                    // Each handled message restarts the 10-second countdown once no watched codes
                    // are queued. Removing the earlier exit message keeps at most one pending.
                    if (ExitableHandler.this.handler != null && !ExitableHandler.this.hasPendingMessages(ExitableHandler.this.handler)) {
                        StatLog.logDebug(ExitableHandler.this.TAG, ExitableHandler.this.name + "#" + ExitableHandler.this.handler.hashCode() + ": delay 10s exit");
                        if (ExitableHandler.this.handler.hasMessages(-10000)) {
                            ExitableHandler.this.handler.removeMessages(-10000);
                        }
                        ExitableHandler.this.handler.sendEmptyMessageDelayed(-10000, 10000);
                    }
                } else if (ExitableHandler.this.handler != null) {
                    // Rechecked under the lock, so a watched message posted after the exit message
                    // keeps the thread alive, and getHandler cannot hand out the handler in the
                    // middle of teardown.
                    synchronized (ExitableHandler.this.lock) {
                        if (ExitableHandler.this.handler != null && !ExitableHandler.this.hasPendingMessages(ExitableHandler.this.handler)) {
                            if (ExitableHandler.this.thread != null && ExitableHandler.this.thread.isAlive()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    ExitableHandler.this.thread.quitSafely();
                                } else {
                                    ExitableHandler.this.thread.quit();
                                }
                                ExitableHandler.this.thread = null;
                                StatLog.logDebug(ExitableHandler.this.TAG, ExitableHandler.this.name + "#" + ExitableHandler.this.handler.hashCode() + ": real exit");
                            }
                            // Cleared even when the thread was already gone, so the next
                            // getHandler starts a new thread. A handler reference kept from before
                            // the quit no longer delivers messages.
                            ExitableHandler.this.handler = null;
                        }
                    }
                }
            }
            return true;
        }
    };
    private String TAG = "SingleHandler";
    private HandlerThread thread = null;
    private Handler handler = null;
    private Object lock = new Object();
    /**
     * Only these codes count as pending work; messages with other codes do not delay shutdown.
     */
    private int[] messageWhats;
    private String name;

    public abstract void onMessage(Message message);

    public ExitableHandler(String name, int[] messageWhats) {
        this.name = name;
        this.messageWhats = messageWhats;
    }

    /**
     * Callers should fetch the handler each time instead of keeping it, because it is replaced
     * after every idle exit.
     */
    public final Handler getHandler() {
        synchronized (this.lock) {
            if (this.handler == null) {
                this.thread = new HandlerThread("SingleHandler#" + this.name);
                this.thread.start();
                this.handler = new Handler(this.thread.getLooper(), this.callback);
                StatLog.logDebug(this.TAG, this.name + "#" + this.handler.hashCode() + ": create");
            }
            return this.handler;
        }
    }

    /**
     * With a null or empty code list this always returns false, so the thread exits 10 s after
     * each handled message.
     */
    private boolean hasPendingMessages(Handler target) {
        if (!(target == null || this.messageWhats == null || this.messageWhats.length <= 0)) {
            for (int what : this.messageWhats) {
                if (target.hasMessages(what)) {
                    return true;
                }
            }
        }
        return false;
    }
}
