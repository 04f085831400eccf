/*
 * Empties the widget directory under the theme data root, creating it with 0755 permissions first
 * when missing. Only plain files directly inside are deleted; subdirectories and their contents
 * are kept, and a failed delete is logged and skipped.
 */
package com.nearme.themespace.unlock;

import com.nearme.themeplatform.FilePermissionUtils;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.LogUtils;

import java.io.File;

public final class ColorWidgetUtils {
    private static final String widgetDir = ThemePaths.themeDataRoot + "widget" + File.separator;

    public static void clearWidgetDir() {
        File file = new File(widgetDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogUtils.w("ColorWidgetUtils", "getDir, widgetDir.mkdirs fails");
            }
            FilePermissionUtils.setPermissions(widgetDir, 493);
        }
        // A freshly made or unreadable directory lists as null or empty, so the method returns
        // there.
        if (!file.exists() || !file.isDirectory() || file.list() == null) {
            return;
        }
        String[] names = file.list();
        if (names == null || names.length <= 0) {
            return;
        }
        for (String name : names) {
            File child = new File(file, name);
            if (child.exists() && !child.isDirectory() && !child.delete()) {
                LogUtils.w("ColorWidgetUtils", "getDir, file.delete fails");
            }
        }
    }
}
