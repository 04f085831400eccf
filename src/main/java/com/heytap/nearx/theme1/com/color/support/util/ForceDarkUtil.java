/*
 * Helpers for dark-mode handling. One reads the night flag from the current configuration, and the
 * other stops the system from force-darkening a view on any API level.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * @Description : 强制深色模式兼容工具
 */

public final class ForceDarkUtil {

    /**
     * 判断当前是否处于夜间模式
     *
     * @param context 上下文
     * @return
     */
    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared, so the other uiMode flags do not affect the
        // result.
        return Configuration.UI_MODE_NIGHT_YES
                == (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    /**
     * 禁用强制深色模式的适配
     *
     * @param view 要适配的控件
     */
    public static void disableForceDark(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(false);
        } else {
            // 反射兼容
            try {
                // On pre-Q devices the method is looked up by reflection. Any lookup or invocation
                // exception is swallowed, so the call does nothing where the method is absent.
                Method method = View.class.getDeclaredMethod("setForceDarkAllowed", boolean.class);
                method.setAccessible(true);
                method.invoke(view, false);
            } catch (Exception e) {
            }
        }
    }

}
