/*
 * Moves task callbacks onto the Android main thread. onResult and onError are final: each posts a
 * Runnable to a Handler bound to the main Looper, and that Runnable calls the overridable
 * handleResult or handleError. The group and task id are dropped, so only the code and payload
 * reach the subclass.
 */
package com.nearme.host;

import android.os.Handler;
import android.os.Looper;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@Deprecated
@DoNotProGuard
public abstract class MainThreadListener<T> implements TaskListener<T> {
    
    /**
     * Created in the constructor on the main Looper, so posted work runs on the main thread
     * whichever thread calls onResult or onError.
     */
    private Handler handler;
    
    private long delayMillis;
    
    public MainThreadListener() {
        handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Empty by default; runs on the main thread with the code and result passed to onResult.
     */
    protected void handleResult(int code, T result) {
        
    }
    
    protected void handleError(int code, Object errorMsg) {
        
    }
    
    @Override
    public final void onResult(int group, int taskId, final int code, final T result) {
        Handler handler2 = handler;
        if (handler2 != handler) {
            if (handler2 == null || handler2.getLooper() != Looper.getMainLooper()) {
                handler2 = handler;
            }
        }
        // A positive delay uses postDelayed, so a value of 300 runs the handler about 300 ms
        // later; zero or less posts at once.
        long delay = delayMillis;
        if (delay > 0L) {
            handler2.postDelayed(new Runnable() {
                
                @Override
                public final void run() {
                    handleResult(code, result);
                }
            }, delay);
        } else {
            handler2.post(new Runnable() {
                
                @Override
                public final void run() {
                    handleResult(code, result);
                }
            });
        }
    }

    @Override
    public final void onError(int group, int taskId, final int code, final Object errorMsg) {
        Handler handler2 = handler;
        if (handler2 != handler) {
            if (handler2 == null || handler2.getLooper() != Looper.getMainLooper()) {
                handler2 = handler;
            }
        }
        long delay = delayMillis;
        if (delay > 0L) {
            handler2.postDelayed(new Runnable() {
                
                @Override
                public final void run() {
                    handleError(code, errorMsg);
                }
            }, delay);
        } else {
            handler2.post(new Runnable() {
                
                @Override
                public final void run() {
                    handleError(code, errorMsg);
                }
            });
        }
    }

    
    
}
