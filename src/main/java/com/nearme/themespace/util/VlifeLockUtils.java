/*
 * Applies a lock-screen wallpaper package from a zip file. setVlifeWallpaper first copies the zip
 * to a fixed file under /data/theme/vlife and sets its file mode. It then installs a lock style
 * for the package returned by getVlifePackageName and starts that package's service with an intent
 * carrying the zip path. File errors are logged and do not stop the install and service steps,
 * which run even when the copy failed. The target package depends on the keyguard version reported
 * by LockUtil.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.unlock.LockUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class VlifeLockUtils {
    /**
     * Ends with a separator, so the copy target becomes /data/theme/vlife/vlife.
     */
    private static final String vlifeDir = "/data/theme/vlife" + File.separator;
    public static String cachePath;

    public static void setVlifeWallpaper(Context context, String vlifeZipPath) {
        // An empty path returns before any file or intent work; the inner check repeats the same
        // test.
        if (StringUtil.isEmpty(vlifeZipPath)) {
            return;
        }
        // Copy the zip into the shared vlife folder before asking the vlife app to apply it
        try {
            if (!StringUtil.isEmpty(vlifeZipPath)) {
                String p_lock_path = vlifeDir + "vlife";
                File dirFile = new File(vlifeDir);
                // Creates the folder when it is missing; a failure is only logged and the
                // following steps still run.
                if (!dirFile.isDirectory() && !dirFile.mkdirs()) {
                    TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, folder.mkdirs fails");
                }
                File file = new File(p_lock_path);
                // An earlier copy is deleted so createNewFile starts from an empty file.
                if (file.exists() && !file.delete()) {
                    TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, file.delete fails");
                }
                File parentFile = file.getParentFile();
                // mkdirs returns false when the folder already exists, so this line also logs when
                // the folder made above is already there.
                if (parentFile != null && !parentFile.mkdirs()) {
                    TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, parentFile.mkdirs fails");
                }
                if (!file.createNewFile()) {
                    TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, file.createNewFile fails");
                }
                // 420 is octal 0644: the lock engine can read the file, and only the owner write it.
                // The mode is set before the bytes are written.
                FileModeUtils.setFileMode(p_lock_path, 420);
                // The copy runs only when the file exists after the steps above.
                if (file.exists()) {
                    FileInputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        inputStream = new FileInputStream(vlifeZipPath);
                        outputStream = new FileOutputStream(file);
                        // Copies in 8 KB chunks; read returns -1 at the end of the stream, which
                        // the len <= 0 test stops on.
                        byte[] buff = new byte[8192];
                        while (true) {
                            int len = inputStream.read(buff);
                            if (len <= 0) {
                                break;
                            }
                            outputStream.write(buff, 0, len);
                        }
                        // On success, each stream is closed in its own try, so a failed close of
                        // one does not skip the other.
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileInputStream, IOException e=" + e);
                        }
                        try {
                            outputStream.close();
                        } catch (IOException e2) {
                            TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileOutputStream, IOException e=" + e2);
                        }
                    } catch (Exception e3) {
                        // A copy error is logged and any stream that was opened is closed; the
                        // null checks cover a failure while opening either stream.
                        TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, e=" + e3);
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e4) {
                                TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileInputStream, IOException e=" + e4);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e5) {
                                TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileOutputStream, IOException e=" + e5);
                            }
                        }
                    } catch (Throwable th) {
                        // Throwables that are not Exceptions also close the streams and are
                        // rethrown, so they leave the method and the service is not started.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e6) {
                                TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileInputStream, IOException e=" + e6);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e7) {
                                TSpaceLog.logToFile("WangQinUtils", "moveVlifeLockResFile, FileOutputStream, IOException e=" + e7);
                            }
                        }
                        throw th;
                    }
                }
            }
        } catch (Exception e8) {
            TSpaceLog.logToFile("WangQinUtils", "applyVlifeLock, e=" + e8);
        }
        // A bare LocalProductInfo with only the package name and an empty description is passed to
        // installLockStyle.
        LocalProductInfo localProductInfo = new LocalProductInfo();
        localProductInfo.packageName = getVlifePackageName(context);
        localProductInfo.description = "";
        LockScreenApplier.installLockStyle(context, localProductInfo);
        // The intent targets the package and action explicitly and carries the original zip path,
        // not the copied file.
        Intent intent = new Intent();
        intent.putExtra("zip_path", vlifeZipPath);
        intent.setPackage(getVlifePackageName(context));
        intent.setAction("action.com.vlife.wallpaper.SET_WALLPAPER_FROM_OTHER");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("partner", "oppo");
        intent.putExtra("partnerPackageName", context.getPackageName());
        NotificationHelper2.startServiceSafely(context, intent);
        TSpaceLog.logDebug("WangqinUtil", "setWQResource end");
    }

    public static String getVlifePackageName(Context context) {
        // Chooses between two fixed package names based on the keyguard version reported by
        // LockUtil.
        return LockUtil.isKeyguardVersion2(context) ? "com.vlife.newlockframe.oppo.wallpaper" : "com.vlife.oppo.wallpaper";
    }
}
