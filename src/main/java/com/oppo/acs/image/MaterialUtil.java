/*
 * Static helpers for the material image cache: scaling bitmaps to the screen, writing bitmaps or
 * raw bytes to files, and creating, sizing and deleting cache paths. saveBytesToFile and
 * createDirectory first check that external storage is mounted and give up otherwise. saveBitmap,
 * fileExists and the size and delete helpers work on any path. There is no shared state;
 * saveBytesToFile relies on createDirectory, and deleteRecursively and calculateSize recurse into
 * directories.
 */
package com.oppo.acs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.oppo.acs.util.Config;
import com.oppo.acs.util.AcsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MaterialUtil {
    private static final String TAG = "MaterialUtil";

    /**
     * On screens narrower than 1080 px, shrinks both axes by screenWidth / 1080, e.g. 720 px gives
     * 0.667 and 1080x500 becomes 720x333. Wider screens get the input back unchanged. A null
     * bitmap gives null.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        // With both arguments null, returns before getScreenWidth is called.
        if (bitmap == null && context == null) {
            return null;
        }
        Bitmap retBitmap = bitmap;
        int screenWidth = AcsUtils.getScreenWidth(context);
        int baseWidth = 1080;
        if (screenWidth >= baseWidth || bitmap == null) {
            return bitmap;
        }
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        // The srcWidth factors cancel, so the ratio is just screenWidth / 1080.
        float ratio = (screenWidth / (float) baseWidth) * srcWidth / srcWidth;

        // scale all the matrix.
        Matrix matrix = new Matrix();
        // The height factors cancel as well, so both axes get the same ratio and the aspect ratio
        // is kept.
        matrix.postScale(ratio, ratio * srcHeight / srcHeight);

        // Builds a new filtered bitmap; the source is left untouched and is still held by the
        // caller.
        retBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);

        return retBitmap;
    }


    public static String getClassName(Class<?> curClazz) {
        return curClazz.getName();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For a directory, deletes every file beneath it but keeps the directories themselves; for a
     * file, deletes it. Missing paths are ignored, and a failed delete is not reported.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files!=null){
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or absent storage returns false.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only if storage is mounted, both inputs are non-empty, and the written file
     * length equals the byte count; on a length mismatch, the file is deleted.
     */
    public static boolean saveBytesToFile(Context context,byte[] fileBytes, String filePath) {
        boolean suc = false;
        if (isSdCardMounted()) {
            if(fileBytes!=null && fileBytes.length>0 &&
                    filePath!=null && filePath.length()>0){
                suc = true;
                File materialFile = null;
                FileOutputStream out = null;
                try {
                    // Creates the cache directory rather than filePath's own parent, so a path
                    // elsewhere needs an existing parent or createNewFile throws and the result is
                    // false.
                    createDirectory(context, Config.MATERIAL_CACHE_DIR);
                    materialFile = new File(filePath);
                    if(!materialFile.exists()){
                        materialFile.createNewFile();
                    }
                    // FileOutputStream truncates existing content, so a shorter rewrite leaves no
                    // stale tail to break the length check.
                    out = new FileOutputStream(materialFile);
                    out.write(fileBytes);
                    out.flush();
                    Log.i(TAG, "materialFile Length="+materialFile.length());
                    // Checked after flush, so the length reflects every byte handed to the file.
                    if(materialFile.length() != fileBytes.length){
                        suc = false;
                        materialFile.delete();
                    }
                }  catch (Exception e) {
                    suc = false;
                    Log.i(TAG, "", e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        Log.i(TAG, "", e);
                    }
                }
            }
        }
        else{
            Log.i(TAG,"sdacrd not mount.");
        }
        return suc;
    }

    public static boolean existsIn(File cache, String child) {
        return new File(cache, child).exists();
    }

    public static boolean fileExists(String imgFilePath) {
        return new File(imgFilePath).exists();
    }

    /**
     * Writes WEBP at quality 100 on API 14 and later, and PNG before that. True means no
     * IOException occurred while creating, writing and closing the file.
     */
    public static boolean saveBitmap(String imagePath, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File cacheFile = new File(imagePath);
        try {
            // On an existing file this returns false and has no effect; a missing parent directory
            // throws, which gives false.
            cacheFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(cacheFile);
            bitmap.compress(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                            ? Bitmap.CompressFormat.WEBP
                            : Bitmap.CompressFormat.PNG,
                    100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds up the lengths of every file beneath a directory, recursively; a missing path or an
     * unlistable directory counts as 0.
     */
    public static long calculateSize(File file){
        long size = 0;
        if(!file.exists()){
            return size;
        }
        if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            if(childFiles!=null){
                for(File childFile : childFiles){
                    size += calculateSize(childFile);
                }
            }
        }
        else{
            size += file.length();
        }

        return size;
    }

    /**
     * Returns null only when storage is not mounted; otherwise it returns the File without
     * checking whether mkdirs succeeded.
     */
    public static File createDirectory(Context context, String path) {
        if (!isSdCardMounted()) {
            return null;
        }
        File directory = new File(path);
        if (!directory.exists()) {
            createDirectory(context, directory.getParent());
            Log.i(TAG, path + " has created. " + directory.mkdirs());
        }
        return directory;
    }
}
