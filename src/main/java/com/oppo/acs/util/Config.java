package com.oppo.acs.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the ACS SDK keeps its files on external storage.
 */
public final class Config {
    /** 主路径 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".acs";
    /** 广告文件 */
    public static final String AD_FILE_DIR = ROOT_DIR + File.separator + ".ad";
    /** 广告素材 */
    public static final String AD_MATERIAL_DIR = ROOT_DIR + File.separator + ".mat";
    /** 素材下载缓存 */
    public static final String MATERIAL_CACHE_DIR = ROOT_DIR + File.separator + ".cache";

    private Config() {
    }
}
