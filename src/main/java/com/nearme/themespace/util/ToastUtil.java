/*
 * Shows short toasts built from the msg_toast_layout view, reusing one shared Toast object across
 * calls. setApplicationContext must be called before either showToast, because both create the
 * Toast and inflate its view from the stored context; cancelToast hides whichever toast is
 * current.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.themespace.R;

@SuppressLint("ShowToast")
public class ToastUtil {
    /**
     * Stays null until setApplicationContext runs, and both showToast methods need it.
     */
    private static Context mContext;
    /**
     * One Toast is shared, so each show reuses it and cancelToast can reach the latest one.
     */
    private static Toast mToast = null;

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 这里要设置应用程序的上下文，用于为toast加载布局
     *
     * @param applicationContext
     */
    public static void setApplicationContext(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 显示Toast，显示文字为：strTextResID对应的字符串
     *
     * @param strTextResId
     */
    public static void showToast(int strTextResId) {
        if (mToast == null) {
            // Created lazily on the first show, using whatever context is stored at that moment.
            mToast = new Toast(mContext);
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh TextView is inflated on every call and replaces the previous view on the shared
        // Toast.
        TextView tv = (TextView) inflater.inflate(R.layout.msg_toast_layout, null);
        tv.setText(mContext.getResources().getString(strTextResId));
        mToast.setView(tv);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示Toast，显示文字为：strText
     *
     * @param strText
     */
    public static void showToast(String strText) {
        if (mToast == null) {
            mToast = new Toast(mContext);
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tv = (TextView) inflater.inflate(R.layout.msg_toast_layout, null);
        tv.setText(strText);
        mToast.setView(tv);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
