/*
 * Adjusts an activity's status bar only on devices whose RomUtil version code is at least
 * ColorOS_3_0; elsewhere each method does nothing. generateTranslucentBar draws content under a
 * transparent bar, and generateTintBar picks dark or light icons from a theme integer, then sets a
 * bar color. The code is read once into mRomVersionCode at class load, while toStatusbarDark and
 * toStatusbarLight query RomUtil on every call.
 */
package com.oppo.uccreditlib.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.uccreditlib.R;

public class TranslucentBarUtil {

    /**
     * -1 is replaced in the static block when the class loads; a failed read leaves 0, which fails
     * every ColorOS_3_0 check.
     */
    private static int mRomVersionCode = -1;

    static {
        mRomVersionCode = RomUtil.getRomVersionCode();
    }


    @TargetApi(19)
    public static void generateTranslucentBar(Activity activity) {

        if (mRomVersionCode >= RomUtil.ColorOS_3_0) {

            // On API 24 and up the layout extends under a transparent bar via system UI flags; API
            // 20 to 23 use the translucent-status window flag, and API 19 gets no change.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().getDecorView().setSystemUiVisibility(option);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

    }

    @TargetApi(21)
    public static void generateTintBar(Activity activity, int colorId) {
        try {
            if (mRomVersionCode >= RomUtil.ColorOS_3_0) {
                Window window = activity.getWindow();
                // Icons are tinted before the color is set; a positive colorId picks that
                // resource, zero or less picks the library default, and any exception is
                // swallowed.
                generateTintStatusBar(activity, window);
                if (colorId > 0) {
                    window.setStatusBarColor(activity.getResources().getColor(colorId));
                } else {
                    window.setStatusBarColor(activity.getResources().getColor(R.color.color_status_bar_color));
                }
            }
        } catch (Exception e) {

        }
    }

    private static void generateTintStatusBar(Activity activity, Window window) {
        // A theme integer of 1 selects dark icons; any other value selects light ones.
        int flag = activity.getResources().getInteger(R.integer.uc_theme_statusbar_icon_tint_boolean);
        if (flag == 1) {
            toStatusbarDark(window);
        } else {
            toStatusbarLight(window);
        }
    }


    /**
     * 将状态栏图标转为黑色
     *
     * @param window window
     */
    public static void toStatusbarDark(Window window) {
        if (RomUtil.getRomVersionCode() >= RomUtil.ColorOS_3_0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The flag is ORed into the current visibility so other flags survive; on API 20
                // to 23 a literal bit is ORed in its place.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 0x10);
            }

        }
    }

    /**
     * 将状态栏图标转为白色
     *
     * @param window window
     */
    public static void toStatusbarLight(Window window) {
        if (RomUtil.getRomVersionCode() >= RomUtil.ColorOS_3_0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Mirrors toStatusbarDark by clearing the same bits with AND-NOT, leaving other
                // visibility flags intact.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~0x10);
            }

        }
    }

}
