/*
 * Small file helpers: a mounted check for external storage, and an existence test that deleteFile
 * runs before deleting.
 */
package com.ixtavio.acs.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件处理辅助类
 */
public final class FileUtils2 {

    private static final String logTag = "f";

    private FileUtils2() {
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or absent storage and any exception yield false.
     */
    public static boolean isSdCardMounted() {
        boolean mountStatus;
        try {
            mountStatus = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            mountStatus = false;
        }
        return mountStatus;
    }

     public static boolean fileExists(String filePath){
         if(AdUtils.isBlank(filePath)){
             return false;
         }
         File file = new File(filePath);
         if(!file.exists()){
             return  false;
         }
         // Directories fail this test, so deleteFile never removes one.
         if(!file.isFile()){
             return false;
         }
         return  true;
     }

    public static boolean deleteFile(String filePath){
        if(!fileExists(filePath)){
            return  false;
        }
        File file = new File(filePath);
        return file.delete();
    }

}
