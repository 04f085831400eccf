/*
 * Callback with a single method that receives the clicked view.
 */
package com.nearme.themespace.vip;

import android.view.View;

/**
 * vip专区中视图点击的回调
 */
public interface ViewClickListener {
    void onViewClick(View view);
}
