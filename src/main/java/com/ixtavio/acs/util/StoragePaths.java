package com.ixtavio.acs.util;

import android.os.Environment;

import java.io.File;

/**
 * ACS数据保存相关实体类
 */
public final class StoragePaths {

    /*ACS文件保存的主路径*/
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".acs";

    /**
     * ACS音视频素材资源文件路径
     */
    public static final String matDir = rootDir + File.separator + ".mat";

    /**
     * ACS rc文件路径
     */
    public static final String rcFile = rootDir + File.separator + "acs.rc";

    /**
     *缓存TP文件目录
     */
    public static final String tpFile = rootDir + File.separator + ".tp";

    /**
     *保存唯一identifiers类Id
     */
    public static final String idsFile = rootDir + File.separator + "ids.ini";

    /**
     *最大文件保存的大小
     */
    public static int maxFileSize = 1 * 1024 * 1024;

    /**
     * ACS数据密钥
     */
    public static final byte[] keyBytes = "AES_KEY_16_BYTES".getBytes();
}
