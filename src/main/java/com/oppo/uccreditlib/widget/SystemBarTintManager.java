package com.oppo.uccreditlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.oppo.uccreditlib.helper.RomUtil;

/**
 * Draws a tinted view behind the status bar when the window is translucent or draws system bar
 * backgrounds.
 */
public class SystemBarTintManager {

    /**
     * ARGB black with alpha 0x99, which is 153/255, about 60% opaque.
     */
    public static final int DEFAULT_TINT_COLOR = 0x99000000;

    /**
     * Evaluated once when the class loads. When false, no tint view is created and the setters do
     * nothing.
     */
    private static boolean sIsColorOSVersionAbove30 = RomUtil.getRomVersionCode() >= 6;
    private static class SystemBarConfig {

        private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

        private final int mStatusBarHeight;

        private SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();

            //check for status bar
            mStatusBarHeight = getInternalDimensionSize(res,
                    STATUS_BAR_HEIGHT_RES_NAME);
        }

        /**
         * Reads a framework dimension by name and returns 0 if the platform does not define it.
         */
        private int getInternalDimensionSize(Resources res, String key) {
            int result = 0;
            int resourceId = res.getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        /**
         * Get height of status bar.
         *
         * @return status bar height in px(0 if there is no status bar)
         */
        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }

    private boolean mStatusBarAvailable;
    private boolean mStatusBarTintEnabled;

    private View mStatusBarTintView;
    private final SystemBarConfig mConfig;


    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        if (sIsColorOSVersionAbove30) {
            //check theme attrs
            int[] attrs = {android.R.attr.windowTranslucentStatus};
            // The TypedArray is recycled in finally so it is released even if the read throws.
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                mStatusBarAvailable = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }

            //check window flags
            WindowManager.LayoutParams winParams = win.getAttributes();

            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Above API 23 the window flag checked is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS instead of
            // FLAG_TRANSLUCENT_STATUS. A set flag enables the tint even if the theme attribute is
            // false.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            {
                bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }

            if ((winParams.flags & bits) != 0) {
                mStatusBarAvailable = true;
            }
        }
        // Created before setupStatusBarView, which reads the status bar height from it.
        mConfig = new SystemBarConfig(activity);

        if (mStatusBarAvailable) {
            setupStatusBarView(activity, decorViewGroup);
        }
    }

    /**
     * Enable tint effect for status bar.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        // The flag is stored even when no tint view exists, so isStatusBarTintEnabled can be true
        // without a visible tint.
        mStatusBarTintEnabled = enabled;
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Set a tint color for status bar.
     */
    public void setTintColor(int color) {
        setStatusBarTintColor(color);
    }

    /**
     * Set a tint resource for status bar.
     */
    public void setTintResource(int res) {
        setStatusBarTintResource(res);
    }

    /**
     * Set a tint drawable for status bar
     */
    public void setTintDrawable(Drawable drawable) {
        setStatusBarTintDrawable(drawable);
    }

    /**
     * Set tint alpha for status bar.
     */
    public void setTintAlpha(float alpha) {
        setStatusBarAlpha(alpha);
    }

    /**
     * Apply the specified color tint to the status bar.
     *
     * @param color color of the status bar.
     */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * Apply the specified drawable or colorResource to the system bars.
     *
     * @param resId drawable or colorResource of the status bar.
     */
    public void setStatusBarTintResource(int resId) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(resId);
        }
    }

    /**
     * Apply the specified drawable to the status bar.
     *
     * @param drawable drawable of the status bar.
     */
    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets the alpha value to be used for this statusBarTintView. The tint color's
     * alpha value will be multiplied by this alpha value. By default, this is 1.
     *
     * @param alpha The alpha value to be used, float with 0.0~1.0.
     */
    public void setStatusBarAlpha(float alpha) {
        // The view's alpha multiplies the color's alpha. For example, 0.5 with the default color
        // gives about 30% opacity.
        if (sIsColorOSVersionAbove30 && mStatusBarTintView != null) {
            mStatusBarTintView.setAlpha(alpha);
        }
    }


    /**
     *
     * Get the system bar configuration.
     *
     * @return SystemBarConfig instance.
     */
    public SystemBarConfig getConfig() {
        return mConfig;
    }


    /**
     * Is tint of status bar is enabled.
     */
    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    /**
     * Create status bar view.
     *
     * @param decorViewGroup Which is the top view of the current display(should be ViewGroup)
     */
    private void setupStatusBarView(Context context, ViewGroup decorViewGroup) {
        mStatusBarTintView = new View(context);
        // Full width and as tall as the status bar, pinned to the top of the decor view. If the
        // height resource is missing, the height is 0.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        // Stays hidden until setStatusBarTintEnabled(true) is called.
        mStatusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mStatusBarTintView);
    }
}
