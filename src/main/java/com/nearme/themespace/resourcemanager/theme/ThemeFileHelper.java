package com.nearme.themespace.resourcemanager.theme;

import java.io.File;

/**
 * 主题、锁屏资源目录中的文件查找
 */
public final class ThemeFileHelper {

    private ThemeFileHelper() {
    }

    /**
     * The path of the first plain file directly in dirPath whose name matches regex, or null when
     * the folder is missing or nothing matches.
     */
    public static String findFile(String dirPath, String regex) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().matches(regex)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
