/*
 * Holds the storage paths for theme data, resources, previews and temporary files. The directory
 * constants go through ThemePaths.ensureDir while the class initializes, so the first access to
 * this class touches the file system.
 */
package com.nearme.themespace.resourcemanager;

import com.nearme.themespace.ThemePaths;

import java.io.File;

public final class ResourcePaths {

    public static final String THEME_DATA_DIR = ThemePaths
            .ensureDir(ThemePaths.externalStorageDir + "/ColorOS/ThemeStore/Themes/.data/");

    public static final String DATA_ROOT_DIR = ThemePaths.ensureDir(ThemePaths.themeDataRoot + ThemePaths.storeDirName + ".data/");
    /**
     * A relative path built with the platform separator; unlike the directories it is not passed
     * through ensureDir.
     */
    public static final String VIP_KEYS_PATH = "keys" + File.separator + "vip";

    /**
     * 主题资源路径
     */
    public static final String THEME_RESOURCES_DIR = ThemePaths
            .ensureDir(THEME_DATA_DIR + "resources/");
    public static final String DATA_RESOURCES_DIR = ThemePaths
            .ensureDir(DATA_ROOT_DIR + "resources/");

    /**
     * 缩略图路径
     */
    public static final String PREVIEWS_DIR = ThemePaths
            .ensureDir(THEME_DATA_DIR + "previews/");

    public static final String TEMP_DIR = ThemePaths
            .ensureDir(THEME_DATA_DIR + "temp/");

    /**
     * Same base as DATA_ROOT_DIR but without the ".data/" suffix and without ensureDir.
     */
    public static final String DATA_ROOT_PATH = ThemePaths.themeDataRoot
            + ThemePaths.storeDirName;
}
