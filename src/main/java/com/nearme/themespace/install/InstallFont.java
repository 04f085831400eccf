/*
 * Applies a font by package name through the FontManager singleton, unless the system reports a
 * traditional-language setting, in which case only a toast is shown. Before the remote call it
 * logs whether the package is a system font or a user font. After the call it logs an apply-detail
 * click event of type 4, whether or not the call threw.
 */
package com.nearme.themespace.install;

import android.content.Context;
import android.os.RemoteException;

import com.nearme.themespace.R;
import com.nearme.themespace.aidl.FontManager;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.SystemUtility;
import com.nearme.themespace.util.ToastUtil;

public class InstallFont {
    /**
     * 安装字体
     * 
     * @param context
     * @param packageName
     */
    public static void installFont(Context context, String packageName) {
        if (SystemUtility.isTraditionalLanguage()) {
            ToastUtil.showToast(R.string.traditional_cannot_change_font);
        } else {
            // A null, empty or whitespace-only package name is silently ignored: no statistics are
            // sent and nothing is applied.
            if (packageName != null && !packageName.trim().equals("")) {
                doApplyStat(context, packageName);
                try {
                    FontManager.getInstance().applyFont(packageName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                StatisticEventUtils.onEvent(context, "apply_detail_type_click", 4);
            }
        }
    }

    private static void doApplyStat(Context context, String packageName) {
        if (FontDataLoadService.isSystemFont(context, packageName)) {
            StatisticEventUtils.onEvent(context, "apply_default_font");
        } else {
            StatisticEventUtils.onEvent(context, "apply_user_font");
        }
    }
}
