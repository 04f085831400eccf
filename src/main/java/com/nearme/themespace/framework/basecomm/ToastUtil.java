/*
 * Shows toasts from any thread by posting the work to a Handler bound to the main looper. The
 * plain variants always post, even when already on the main thread, so their toast appears on a
 * later loop turn. showToastWithGravity instead runs at once on the main thread and reposts itself
 * from other threads. Its horizontal position comes from a rough estimate of the text width,
 * turned into a margin fraction of the screen width read from PhoneParamsUtils.
 */
package com.nearme.themespace.framework.basecomm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nearme.themespace.util.Displaymanager;

@SuppressLint("ShowToast")
public class ToastUtil {

    /**
     * Created at class load with the main looper, so every posted runnable runs on the main
     * thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sHasMobileNetFirstToast;


    public static void showToast(final Context context, final String content) {
        sHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastWithLongLength(final Context context, final String content) {
        sHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The string resource is resolved inside the posted runnable, on the main thread.
     */
    public static void showToast(final Context context, final int resId) {
        sHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(final Context context, final int resId, final int gravity) {
        sHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
                // The x offset is zero; the y offset is the result of Displaymanager.dpTpPx(91).
                toast.setGravity(gravity, 0, Displaymanager.dpTpPx(91));
                toast.show();
            }
        });
    }

    /**
     * A negative resId returns without a toast. Off the main thread, the call is posted to the
     * main thread, where the toast is built and shown.
     */
    public static void showToastWithGravity(final Context context,
                                            final int resId,
                                            final int gravity,
                                            final int centerX,
                                            final int bottom) {

        if (resId < 0) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    showToastWithGravity(context, resId, gravity, centerX, bottom);
                }
            });
            return;
        }

        String content;
        // A null Resources gives an empty text instead of a NullPointerException.
        if (context.getResources() == null) {
            content = "";
        } else {
            content = context.getResources().getString(resId);
        }

        final Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        int textLen = 0;
        if (content != null) {
            textLen = content.length() + 2;
        }

        // rough text width estimate, used to centre the toast around centerX
        int textWidth = 40 * textLen;
        int left = centerX - textWidth / 2;
        if (left < 0) {
            left = 0;
        }

        // setMargin takes a fraction of the screen width, and 0.5 stays only when the width reads
        // as 0. With left 300 on a 1080-wide screen, the margin is about 0.28.
        float margin = 0.5f;
        if (PhoneParamsUtils.getScreenWidth(context) != 0) {
            margin = left / (float) (PhoneParamsUtils.getScreenWidth(context));
        }

        toast.setMargin(margin, 0);
        toast.setGravity(gravity, 0, bottom);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            toast.show();
        } else {
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    toast.show();
                }
            });

        }
    }
}
