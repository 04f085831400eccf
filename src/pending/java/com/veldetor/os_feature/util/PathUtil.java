/*
 * Locates default wallpaper, thumbnail and preview images and writes them out as files. When no
 * wallpaper_info.xml exists in either directory, images come from drawables of another installed
 * package. They are read through a package context and copied out with retries, and an existing
 * file is kept only if its MD5 matches the resource. Otherwise the work goes to WallpaperInfo2.
 * Path helpers choose between a local preview directory, used above API level P when it is
 * populated, and a per-theme directory keyed by the stored theme preference. The preview-file
 * check and the loaded wallpaper drawable are cached in static fields for the life of the process.
 */
package com.veldetor.os_feature.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.heytap.wallpapersetter.WallpaperSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Comparator;

public final class PathUtil {

    /**
     * Tri-state cache for hasPreviewFiles: -1 not yet checked, 1 files found, 0 none.
     */
    private static int previewFlag = -1;

    /**
     * Returns null when any Throwable escapes, such as a missing package from createPackageContext
     * in resolveInnerWallpaper.
     */
    public static String getWallpaperPath(Context context) {
        String path = null;
        try {
            if (!new File(Paths.WALLPAPER_INFO_DIR, "wallpaper_info.xml").exists() && !new File(Paths.ALT_WALLPAPER_INFO_DIR, "wallpaper_info.xml").exists()) {
                String imageName = null;
                // imageName is null here, so the result is null unless resolveInnerWallpaper
                // produces a file path.
                path = resolveInnerWallpaper(context, imageName);
            } else {
                path = WallpaperInfo2.getWallpaperPath(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Prefers the wallpaper package when installed and otherwise uses the launcher package; the
     * given path comes back unchanged when that package lists no wallpaper names.
     */
    private static String resolveInnerWallpaper(Context context, String path) throws PackageManager.NameNotFoundException {
        Context res;
        String sourceDir;

        if (PackageChecker.isInstalled(context, "com.coloros.wallpapers")) {
            res = context.createPackageContext("com.coloros.wallpapers", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            sourceDir = "com.coloros.wallpapers";
        } else {
            res = context.createPackageContext("com.oppo.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            sourceDir = "com.oppo.launcher";
        }

        String[] pictures = ResourceUtil.getWallpaperNames(res, sourceDir);
        String[] thumbs = ResourceUtil.getWallpaperThumbNames(res, sourceDir);
        if (pictures != null && pictures.length > 0) {
            String name = pictures[0];
            // id stays -1 when the package resources are unavailable, so later resource reads
            // throw inside the copy and MD5 helpers.
            int id = -1;
            Resources resources = null;
            if (res != null && name != null && !"".equals(name) && !"".equals("drawable") && !"".equals(sourceDir)) {
                resources = null;
                if (res != null) {
                    resources = res.getResources();
                }
                if (resources != null) {
                    id = resources.getIdentifier(name, "drawable", sourceDir);
                }
            }

            String imagePath = Paths.getWallpaperFilePath(0L, "");
            String sourceImagePath = Paths.getWallpaperFilePath(0L, thumbs[0]);
            File imageFile = new File(sourceImagePath);
            // if not exists, copy it
            if (!imageFile.exists()) {
                // The returned path is set whether or not any of the five copy attempts succeeded.
                copyResourceToFile(res, id, sourceImagePath, 5);
                path = imageFile.getPath();
            } else {
                // compare md5
                try {
                    // A null hash counts as a mismatch and forces a delete and recopy; an
                    // exception while comparing leaves path as the caller passed it.
                    String md5Source = computeResourceMd5(res, id, 2);
                    if (md5Source != null && md5Source.equals(Md5Util.getFileMd5(imageFile))) {
                        // path is set
                        path = imageFile.getPath();
                    } else {
                        // A failed delete is only logged; the copy to the same path is still
                        // attempted.
                        boolean deleted = imageFile.delete();
                        if (!deleted) {
                            Logger.error("PathUtil", "importInnerWallpaper, wallpaper md5 change, delete fails :" + imageFile.getName());
                        } else {
                            Logger.info("PathUtil", "importInnerWallpaper, wallpaper md5 change, restore :" + imageFile.getName());
                        }
                        copyResourceToFile(res, id, sourceImagePath, 5);
                        path = imageFile.getPath();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return path;
    }

    /**
     * Tries up to count times to hash the raw resource, stopping at the first success; returns
     * null when every attempt throws or count is 0 or less.
     */
    private static String computeResourceMd5(Context res, int resId, int count) {
        String md5 = null;
        int i = 0;

        while (i < count) {
            i++;
            try {
                InputStream inputStream = res.getResources().openRawResource(resId);
                md5 = Md5Util.getStreamMd5(inputStream);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return md5;
    }

    /**
     * Returns the thumbnail path on every route, whether or not the copies below succeeded;
     * failures are logged, not thrown.
     */
    public static String copyDefaultTheme() {
        if (!new File(Paths.WALLPAPER_INFO_DIR, "wallpaper_info.xml").exists() && !new File(Paths.ALT_WALLPAPER_INFO_DIR, "wallpaper_info.xml").exists()) {
            if (PackageChecker.isInstalled(AppContext.context, "com.coloros.wallpapers")) {
                try {
                    Context selfContext = AppContext.context;
                    Context context = selfContext.createPackageContext("com.coloros.wallpapers", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    String thumbPath = getThumbnailPath();
                    // Looks first for thumb_ plus the lowercased device model, and takes the
                    // thumb_ct_ variant instead when the device reports the test system feature
                    // and that variant exists.
                    int printId = ResourceUtil.getIdentifier(context, "thumb_" + Build.MODEL.toLowerCase(), "drawable", "com.coloros.wallpapers");
                    PackageManager pm = selfContext.getPackageManager();
                    if (pm.hasSystemFeature("oppo.ct.test")) {
                        int ctPrintId = ResourceUtil.getIdentifier(context, "thumb_ct_" + Build.MODEL.toLowerCase(), "drawable", "com.coloros.wallpapers");
                        if (ctPrintId > 0) {
                            printId = ctPrintId;
                        }
                    }

                    // An id of 0 or less means no model-specific drawable, so the generic thumb
                    // drawable, or thumb_ct under the same feature, is used.
                    if (printId <= 0) {
                        printId = ResourceUtil.getIdentifier(context, "thumb", "drawable", "com.coloros.wallpapers");
                        if (pm.hasSystemFeature("oppo.ct.test")) {
                            int ctThumbId = ResourceUtil.getIdentifier(context, "thumb_ct", "drawable", "com.coloros.wallpapers");
                            if (ctThumbId > 0) {
                                printId = ctThumbId;
                            }
                        }
                    }
                    // The thumbnail is copied on every call, without the MD5 check used for the
                    // preview.
                    copyResourceToFile(context, printId, thumbPath, 3);

                    String[] previewNames = ResourceUtil.getPreviewNames(context, "com.coloros.wallpapers");
                    if (previewNames != null && previewNames.length > 0) {
                        String previewName = previewNames[0];
                        int previewId = ResourceUtil.getIdentifier(context, previewName, "drawable", "com.coloros.wallpapers");
                        String previewPath = getPreviewPath(0);
                        File previewFile = new File(previewPath);
                        // A preview whose MD5 matches the resource ends the method early; a
                        // mismatch or null hash deletes it, and an exception while comparing falls
                        // through to the copy.
                        if (previewFile.exists() && previewFile.exists()) {
                            try {
                                String md5Source = computeResourceMd5(context, previewId, 2);
                                if (md5Source == null || !md5Source.equals(Md5Util.getFileMd5(previewFile))) {
                                    boolean deleted = previewFile.delete();
                                    if (!deleted) {
                                        Logger.error("PathUtil", "copyDefaultTheme, preview md5 change, delete fails :" + previewFile.getName());
                                    } else {
                                        Logger.info("PathUtil", "copyDefaultTheme, preview md5 change, restore :" + previewFile.getName());
                                    }
                                } else {
                                    // preview is unchanged, nothing to copy
                                    return getThumbnailPath();
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                        // Reached when the preview file is missing, mismatched or could not be
                        // compared.
                        copyResourceToFile(context, previewId, previewPath, 3);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    Logger.error("PathUtil", "copyDefaultTheme, t = " + t);
                }
            } else {
                Logger.error("PathUtil", "com.coloros.wallpapers is not installed!");
            }
        } else {
            // With wallpaper_info.xml present, defaults come from WallpaperInfo2 and only the path
            // below is computed here.
            WallpaperInfo2.copyDefaultTheme();
        }

        return getThumbnailPath();
    }


    public static String getThumbnailPath() {
        // The local path can be null when the thumbnail file is absent, even though a local
        // preview exists.
        if (hasLocalPreview()) {
            return getLocalThumbPath();
        } else {
            // With no stored theme id, the directory for theme id -1 is used.
            String themeId = PrefUtil.getString("theme", "-1");
            String themeDir = Paths.getThemeDir(themeId);
            return themeDir + "thumbnail.png";
        }
    }

    private static String getLocalThumbPath() {
        // English gets thumb_en.png and other languages thumb.png; a path is returned only for an
        // existing file.
        String thumbPath = Paths.LOCAL_PREVIEW_DIR + (LanguageUtil.isEnglish() ? "thumb_en.png" : "thumb.png");
        File thumbFile = new File(thumbPath);
        if(thumbFile.exists()){
            return thumbFile.getAbsolutePath();
        }
        return null;
    }


    // local preview exists above P when the resource path or preview files are present
    public static boolean hasLocalPreview(){
        // VERSION_CODES.P is API 28, so this needs API 29 or later; the preview-file scan runs
        // only when the resource path is missing.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (new File(Paths.LOCAL_RESOURCE_PATH).exists() || hasPreviewFiles())){
            return true;
        }
        return false;
    }

    private static boolean hasPreviewFiles() {
        // The scan result is kept for the process, so preview files created later are not noticed.
        if (previewFlag == 1) {
            return true;
        } else if (previewFlag == 0){
            return false;
        } else {
            File rDir = new File(Paths.LOCAL_PREVIEW_DIR);
            File[] files = rDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname != null && pathname.getName().startsWith("preview_") && pathname.getName().endsWith(".png")) {
                        return true;
                    }
                    return false;
                }
            });

            // listFiles returns null for a missing or unreadable directory, which counts as no
            // preview files.
            if (files != null && files.length > 0) {
                previewFlag = 1;
                return true;
            } else {
                previewFlag = 0;
                return false;
            }
        }
    }

    /**
     * Kept for the life of the process once loaded; nothing here clears it.
     */
    private static Drawable cachedDrawable;

    public static Drawable loadWallpaperDrawable(Context context) {
        // Loads only while a local preview exists; once non-null, the cached drawable is returned
        // even if that condition later changes.
        if (cachedDrawable == null && hasLocalPreview()) {
            cachedDrawable = WallpaperSetter.a(context).b(context);
        }

        return cachedDrawable;
    }

    /**
     * Opens a fresh stream for each attempt, closes it in finally, and stops at the first attempt
     * where StreamUtil.writeToFile returns true. Nothing is returned, so callers cannot tell
     * whether any attempt worked, and a retry of 0 or less does nothing.
     */
    private static void copyResourceToFile(Context context, int resId, String destPath, int retry) {
        boolean copySuccess;
        int retryTime = 0;

        copySuccess = false;
        InputStream inputStream = null;
        while (!copySuccess && retryTime < retry) {
            retryTime++;
            try {
                inputStream = context.getResources().openRawResource(resId);
                copySuccess = StreamUtil.writeToFile(inputStream, destPath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Each attempt redraws the drawable at its intrinsic size and writes a quality-100 JPEG;
     * opaque drawables use RGB_565, others ARGB_8888, though JPEG keeps no alpha. A drawable with
     * no intrinsic size reports -1, so Bitmap.createBitmap throws and every attempt fails.
     */
    public static void saveDrawableToFile(Drawable drawable, String path, int retry) {
        boolean copySuccess = false;
        int retryTime = 0;

        InputStream inputStream = null;

        while (!copySuccess && retryTime < retry) {
            retryTime++;
            try {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                inputStream = new ByteArrayInputStream(out.toByteArray());
                copySuccess = StreamUtil.writeToFile(inputStream, path);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * With a local preview, index 0 gives preview_0.png, or preview_0_en.png in English; the
     * theme-directory form has no English variant.
     */
    public static String getPreviewPath(int idx) {
        if (hasLocalPreview()) {
            return Paths.LOCAL_PREVIEW_DIR + "preview_" + idx + (LanguageUtil.isEnglish() ? "_en.png" : ".png");
        } else {
            String themeId = PrefUtil.getString("theme", "-1");
            String themeDir = Paths.getThemeDir(themeId);
            return themeDir + "preview_" + idx + ".png";
        }
    }

    /**
     * Orders strings by String.compareTo, reduced to -1, 0 or 1; a null on either side throws
     * NullPointerException. Being Serializable lets a sorted collection that uses it be serialized
     * too.
     */
    public static class StringComparatorByName implements Serializable, Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.compareTo(rhs) > 0) {
                return 1;
            } else if (lhs.compareTo(rhs) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
