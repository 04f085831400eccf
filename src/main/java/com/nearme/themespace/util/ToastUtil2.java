/*
 * Shows toasts from any thread by posting their creation to a main-looper handler, always with
 * ThemeApp.appContext. showToast, showToastMessage and showToastResource remember the toast they
 * show. cancelToast, posted through the same handler, hides the latest of these, and the many show
 * aliases just forward to them. showMobileDownloadTip shows its tip at most once per process and
 * only off Wi-Fi. showToastAtPosition places a toast so that its estimated centre sits at a given
 * x.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.NetworkUtil2;

/**
 * Toast提示工具类
 */
@SuppressLint("ShowToast")
public final class ToastUtil2 {

    /**
     * 主线程Handler
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The last toast shown by showToast, showToastMessage or showToastResource, for cancelToast.
     */
    private static Toast sLastToast;

    /**
     * Called once the application starts. The toasts are shown with ThemeApp.appContext, so
     * only the application context is checked here; the main-thread handler already exists.
     */
    public static void initToast(Context context) {
        // Only compares the contexts and logs a warning on a mismatch; nothing is stored, since
        // every toast uses ThemeApp.appContext.
        if (context.getApplicationContext() != ThemeApp.appContext) {
            ThemeLog.logWarn("ToastUtil2", "initToast before ThemeApp.appContext is set");
        }
    }

    public static void init(Context context) {
        initToast(context);
    }

    /** Hides the last toast shown, if it still shows. */
    public static void cancelToast() {
        // Posted like the show calls, so a cancel issued after a show from the same thread runs
        // after that show and hides it; sLastToast is only touched on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sLastToast != null) {
                    sLastToast.cancel();
                    sLastToast = null;
                }
            }
        });
    }

    /**
     * Aliases: the String overloads forward to showToast and the int overloads to
     * showToastResource.
     */
    public static void show(String message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToastResource(resId);
    }

    public static void showToast(int resId) {
        showToastResource(resId);
    }

    public static void showShortToast(int resId) {
        showToastResource(resId);
    }

    public static void showMessage(int resId) {
        showToastResource(resId);
    }

    public static void showToastRes(int resId) {
        showToastResource(resId);
    }

    public static void showRes(int resId) {
        showToastResource(resId);
    }

    public static void showText(String message) {
        showToast(message);
    }

    public static void showToastText(String message) {
        showToast(message);
    }

    /**
     * 显示Toast提示
     * @param message 提示内容字符串
     */
    public static void showToast(final String message) {
        // 转到主线程执行
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each new toast replaces the remembered one without cancelling it, so only the
                // latest can be cancelled.
                sLastToast = Toast.makeText(ThemeApp.appContext, message, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }

    /**
     * 显示Toast提示消息
     * @param message 提示消息字符串
     */
    public static void showToastMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sLastToast = Toast.makeText(ThemeApp.appContext, message, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }

    /**
     * 显示Toast提示-资源ID
     * @param resId 字符串资源ID
     */
    public static void showToastResource(final int resId) {
        // 转到主线程执行
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The string is looked up on the main thread, so an unknown id throws there rather
                // than in the caller.
                String message = ThemeApp.appContext.getResources().getString(resId);
                sLastToast = Toast.makeText(ThemeApp.appContext, message, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }

    /**
     * 是否已经提示过移动网络下载消息
     */
    private static boolean hasShownMobileTip =  false;

    /**
     * 移动网络下载提示
     */
    public static void showMobileDownloadTip() {
        // 已经提示过，或者是WIFI网络就不需要提示了
        if (hasShownMobileTip || NetworkUtil2.isWifi(ThemeApp.appContext)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String message = ThemeApp.appContext.getResources().getString(R.string.first_mobile_download);
                Toast.makeText(ThemeApp.appContext, message,Toast.LENGTH_SHORT).show();
            }
        });
        // Set right after posting, before the toast shows, and never reset, so the tip appears
        // once per process even if later downloads are also on mobile data.
        hasShownMobileTip = true;
    }

    /**
     * 显示Toast提示-资源ID-屏幕底部
     * @param resId 字符串资源ID
     */
    public static void showToastResourceBottom(final int resId) {
        // 转到主线程执行
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String message = ThemeApp.appContext.getResources().getString(resId);
                // Not stored in sLastToast, so cancelToast does not hide it; it sits 91 dp above
                // the bottom edge.
                Toast toast = Toast.makeText(ThemeApp.appContext, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dpToPx(91));
                toast.show();
            }
        });
    }

    /**
     * 在屏幕的指定位置显示Toast
     * @param resId Toast文本资源ID
     * @param xPosition Toast显示的x轴坐标
     * @param yPosition Toast显示的y轴坐标
     */
    public static void showToastAtPosition(final int resId, int xPosition, final int yPosition) {
        // Negative ids are rejected, while 0 passes the check.
        if (resId < 0) {
            return;
        }

        // Off the main thread the call is posted there, where the toast is built and shown.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // x is copied into a final local because xPosition is reassigned below and the
            // Runnable can only capture a final value.
            final int x = xPosition;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastAtPosition(resId, x, yPosition);
                }
            });
            return;
        }

        String toastMessage = (ThemeApp.appContext.getResources() == null) ? "" : ThemeApp.appContext.getResources().getString(resId);
        final Toast toast = Toast.makeText(ThemeApp.appContext, toastMessage, Toast.LENGTH_SHORT);

        // 按文字长度估算宽度，使Toast以x坐标为中心
        int messageWidth = toastMessage == null ? 0 : ((toastMessage.length() + 2) * 40);
        xPosition -= messageWidth / 2;
        if (xPosition < 0) {
            xPosition = 0;
        }

        // The margin is a fraction of screen width, so 300 / 1080 gives about 0.28; with an
        // unknown width the toast gets 0.5.
        float screenWidthPercentage = PhoneParamsUtils.screenWidth == 0 ? 0.5f : (float) xPosition / PhoneParamsUtils.screenWidth;
        toast.setMargin(screenWidthPercentage, 0);
        // START | BOTTOM anchors the toast at the bottom-left, yPosition above the bottom edge,
        // shifted right by the margin.
        toast.setGravity(Gravity.START | Gravity.BOTTOM, 0, yPosition);

        // 保证该操作在主线程中执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Calls from other threads were posted above, so the toast is built and shown here.
            toast.show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }
}
