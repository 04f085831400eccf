/*
 * Adds a dark overlay view across the top of an activity's decor view, sized to the system status
 * bar height, when the window uses a translucent status bar. The constructor decides translucency
 * once. show and setStatusBarColor then act only on the overlay it created, and setAlpha acts on
 * it only when the isColorOsMode flag is also set. Without an overlay they do nothing.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

public final class StatusBarHelper {
    private final StatusBarHeight statusBarHeight;

    private boolean translucentStatus;
    private View statusBarView;
    private boolean shown;

    public StatusBarHelper(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        // Translucency is detected only when ThemeApp.isColorOsMode is set; otherwise
        // translucentStatus stays false and no overlay is added. Either the theme attribute or the
        // window flag turns it on.
        if (ThemeApp.isColorOsMode) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus});
            try {
                translucentStatus = a.getBoolean(0, false);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // fails.
                a.recycle();
            }

            WindowManager.LayoutParams attrs = window.getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
        }
        statusBarHeight = new StatusBarHeight(activity);

        if (translucentStatus) {
            statusBarView = new View(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight.getHeight());
            lp.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(lp);
            // Starts hidden with semi-transparent black (alpha 0x99) until show is called.
            statusBarView.setBackgroundColor(0x99000000);
            statusBarView.setVisibility(View.GONE);
            decorView.addView(statusBarView);
        }
    }

    public void show() {
        shown = true;
        if (translucentStatus) {
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    public void setStatusBarColor() {
        if (translucentStatus) {
            statusBarView.setBackgroundResource(R.color.color_status_bar_color);
        }
    }

    public void setAlpha(float alpha) {
        if (ThemeApp.isColorOsMode && statusBarView != null) {
            statusBarView.setAlpha(alpha);
        }
    }

    private static final class StatusBarHeight {
        private final int height;

        private StatusBarHeight(Activity activity) {
            Resources resources = activity.getResources();
            // The height comes from the platform dimen status_bar_height; if that resource is not
            // found the id is 0 and the overlay gets zero height.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            } else {
                height = 0;
            }
        }

        public int getHeight() {
            return height;
        }
    }
}
