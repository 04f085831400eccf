/*
 * Shows toasts for the process through one shared instance. Every show call ends in show or in the
 * view form of showMessage, and each of those starts a short thread that posts the real work to a
 * Handler on the main looper. On the main thread, two toasts are made once and reused: a text
 * toast for strings and a view toast for custom views. Both are set up under a shared lock, and on
 * devices below Ice Cream Sandwich both are cancelled before either is shown, so the new toast
 * replaces the old one there.
 */
package com.nearme.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Holder whose create override builds the ToastUtil; getInstance passes the caller's context
     * to it.
     */
    public static Singleton<ToastUtil, Context> mInstance = new Singleton<ToastUtil, Context>() {
        @Override
        protected final ToastUtil create(Context params) {
            return new ToastUtil(params);
        }
    };
    private static ToastUtil sInstance;
    private Context mContext;
    private Handler mHandler = null;
    private Toast mToast = null;
    private Toast mQuickViewToast = null;
    /**
     * A zero-length array used only as a monitor, so toast creation and setup in posted runnables
     * never overlap.
     */
    private byte[] lock = new byte[0];

    @SuppressLint("ShowToast")
    private ToastUtil(Context appContext) {
        // A null context falls back to AppUtil's application context. Otherwise the argument's
        // application context is kept instead of the argument itself. The Handler is bound to the
        // main looper, so toast work runs on the UI thread whichever thread calls in.
        if (appContext == null) {
            mContext = AppUtil.getAppContext();
        } else {
            mContext = appContext.getApplicationContext();
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static ToastUtil getInstance(Context context) {
        return mInstance.getInstance(context);
    }

    public void showQuickToast(String message) {
        showQuickToast(message, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message) {
        showQuickToast(message, Toast.LENGTH_LONG);
    }

    public void showLongToast(int strId) {
        showQuickToast(strId, Toast.LENGTH_LONG);
    }

    public void showQuickToast(String message, int duration) {
        showMessage(mContext, message, duration);
    }

    /**
     * The resource string is resolved on the calling thread, through the stored application
     * context, before anything is posted.
     */
    public void showQuickToast(int stringId) {
        showMessage(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT);
    }

    public void showQuickToast(View view) {
        showMessage(mContext, view, Toast.LENGTH_SHORT);
    }

    public void showQuickToast(int stringId, int duration) {
        showMessage(mContext, mContext.getString(stringId), duration);
    }

    /**
     * Routes to show, which builds its toast from AppUtil's application context rather than from
     * the context argument.
     */
    public void showMessage(final Context context, final String message,
                            final int duration) {
        show(message, duration);
    }

    public void showMessage(final Context context, final View view,
                            final int duration) {

        // The new thread only posts to the main handler; setView, setDuration and show all run on
        // the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            initialToast(context);
                            hideToastView(mQuickViewToast);
                            hideToastView(mToast);

                            mQuickViewToast.setView(view);
                            mQuickViewToast.setDuration(duration);
                        }
                        // show runs after the lock is released, once the view and duration have
                        // been set inside it.
                        mQuickViewToast.show();
                    }
                });
            }
        }).start();
    }

    public void show(final String message, final int duration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            initialToast(AppUtil.getAppContext());
                            hideToastView(mQuickViewToast);
                            hideToastView(mToast);

                            mToast.setText(message);
                            mToast.setDuration(duration);
                        }
                        mToast.show();
                    }
                });
            }
        }).start();
    }

    /**
     * Creates each toast only on first use, with the context of that first call. Later calls keep
     * the same instances, so the text toast is reused by setting new text each time.
     */
    private void initialToast(Context context) {
        if (mToast == null) {
            mToast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT);
        }
        if (mQuickViewToast == null) {
            mQuickViewToast = new ToastCompat(context);
        }
    }

    /**
     * Cancels only when the SDK level is below ICE_CREAM_SANDWICH; on newer devices this does
     * nothing.
     */
    private void hideToastView(Toast toast) {
        if (toast != null && !hasICS()) {
            toast.cancel();
        }
    }

    private boolean hasICS() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    public void clean() {
        this.sInstance = null;
    }
}
