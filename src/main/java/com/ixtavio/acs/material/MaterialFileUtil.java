/*
 * Static helpers for the material store on external storage: a mount check, creation of a
 * directory chain, and recursive deletion and size summing over a file tree.
 */
package com.ixtavio.acs.material;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 素材存储路径相关工具类
 */
public class MaterialFileUtil {

    /**
     * 判断外存是否已经挂载
     *
     * @return 是否已经挂载
     */
    public static boolean isExternalStorageMounted() {
        boolean isExternalStorageMounted = false;
        // Any exception from the state query is swallowed, so failure reads as not mounted.
        try {
            isExternalStorageMounted = Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return isExternalStorageMounted;
    }

    /**
     * 确认外存目录存在
     *
     * @param path 外存子目录
     * @return 子目录，外存未挂载时为 null
     */
    public static File ensureDir(final Context ctx, final String path) {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // Parents are created first by recursion; the directory is returned even when mkdirs
            // reports false.
            ensureDir(ctx, dir.getParent());
            final boolean created = dir.mkdirs();
            Log.i("MaterialUtil", path + " has created. " + created);
        }
        return dir;
    }

    public static void deleteFile(File f) {
        if (!f.exists()) {
            return;//判断是否已经删除了
        }
        // Recursion removes every regular file under a directory but never deletes directory
        // entries themselves.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles gives null for an unreadable directory, which is then skipped.
            if (files != null) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        } else {
            //删除文件
            f.delete();
        }
    }


    public static long getFileSize(File f) {
        long size = 0;
        // A missing path adds 0; a directory holding files of 10 and 20 bytes totals 30.
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size = size + getFileSize(file);
                    }
                }
            } else {
                size = size + f.length();
            }
        }
        return size;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath) ;
        return file.exists() ;
    }
}
