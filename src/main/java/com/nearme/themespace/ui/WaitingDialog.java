/*
 * Shows a full-screen loading view as a window added directly to the WindowManager through the
 * application context, not as a Dialog tied to an activity. The view is inflated on the first show
 * after creation or dismissal. dismiss removes it and clears the reference, so the next show
 * inflates a new one. When the dialog is built with a tag, pressing Back cancels the TaskManager
 * tasks carrying that tag before dismissing.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.nearme.host.TaskManager;
import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WindowTypeUtil;

public final class WaitingDialog {
    private View loadingView = null;
    private Tagged dismissCallback = null;
    private Context appContext;

    public WaitingDialog(Context context, Tagged tagged) {
        this(context);
        this.dismissCallback = tagged;
    }

    public WaitingDialog(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void show() {
        try {
            if (this.loadingView == null) {
                this.loadingView = ((LayoutInflater) this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.msg_navigation_loading, null);
                this.loadingView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Keycode 4 is KEYCODE_BACK; every other key passes through unhandled.
                        if (i != 4) {
                            return false;
                        }
                        if (WaitingDialog.this.dismissCallback != null) {
                            TaskManager.getInstance().cancelByTag(WaitingDialog.this.dismissCallback);
                            // Cleared so the tag is cancelled at most once per dialog.
                            WaitingDialog.this.dismissCallback = null;
                        }
                        WaitingDialog.this.dismiss();
                        return true;
                    }
                });
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowTypeUtil.getWindowType(this.appContext);
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 1.0f;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            ((WindowManager) this.appContext.getSystemService(Context.WINDOW_SERVICE)).addView(this.loadingView, layoutParams);
            // The view must hold focus for its key listener to receive Back.
            this.loadingView.setFocusable(true);
            this.loadingView.setFocusableInTouchMode(true);
            this.loadingView.requestFocus();
        } catch (Exception e) {
            // Failures of addView, such as the view already being attached by an earlier show, are
            // logged and swallowed.
            TSpaceLog.logToFile("WaitingDialog", "show, e=".concat(String.valueOf(e)));
        }
    }

    public final void dismiss() {
        try {
            if (this.loadingView != null) {
                ((WindowManager) this.appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.loadingView);
                // Nulled only after a successful removal; if removeView throws, the reference
                // stays.
                this.loadingView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
