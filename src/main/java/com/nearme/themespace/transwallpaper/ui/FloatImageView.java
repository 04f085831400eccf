/*
 * An image view that, while attached to a window, listens for broadcasts announcing that system
 * dialogs are closing or carrying the main action, and logs the reason extra of each. The receiver
 * is registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it lives only
 * as long as the view is attached.
 */
package com.nearme.themespace.transwallpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class FloatImageView extends AppCompatImageView {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only logs; a broadcast without a reason extra logs null.
            Log.d("FloatImageView", "onReceive: " + intent.getStringExtra("reason"));
        }
    };
    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction(Intent.ACTION_MAIN);
        this.getContext().registerReceiver(receiver,filter);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after a detach without a prior attach; the exception is
            // swallowed so the detach still completes.
            this.getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            // do nothing
        }
        super.onDetachedFromWindow();
    }
}
