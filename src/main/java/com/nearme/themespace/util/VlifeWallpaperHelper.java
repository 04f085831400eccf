/*
 * Applies a lock-screen wallpaper by copying the given file to a fixed file under VLIFE_DIR and
 * handing the source path to a separate wallpaper engine app. applyVlifeLock prepares the
 * directory, recreates the target file, sets its mode and copies the bytes. Each failure on that
 * path is logged and does not stop the later steps. It then records the engine package as the lock
 * style through LockScreenApplier and starts the engine's service with an intent. getVlifePackage
 * chooses the engine package from the keyguard version.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.os.FileUtils;

import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.unlock.LockUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class VlifeWallpaperHelper {

    private static final String VLIFE_DIR = "/data/theme/vlife" + File.separator;
    public static String lastVlifePath = null;

    /**
     * Chosen by LockUtil2.isKeyguardV2. Both the lock-style record and the service intent below
     * take their package from here.
     */
    public static String getVlifePackage(Context context) {
        return LockUtil2.isKeyguardV2(context) ? "com.vlife.newlockframe.oppo.wallpaper"
                : "com.vlife.oppo.wallpaper";
    }

    public static void applyVlifeLock(Context context, String path) {
        // An empty path skips everything, including the lock-style install and the service start.
        if (!StringUtils2.isEmpty(path)) {
            try {
                if (!StringUtils2.isEmpty(path)) {
                    // The copy always goes to VLIFE_DIR + "vlife", so each apply replaces the
                    // previous file.
                    String vlifePath = VLIFE_DIR + "vlife";

                    File dirFile = new File(VLIFE_DIR);
                    // mkdirs runs only when VLIFE_DIR is not already a directory. A failure is
                    // logged and the copy is still attempted.
                    if (!dirFile.isDirectory() && !dirFile.mkdirs()) {
                        ThemeLog.logWarn("WangQinUtils", "moveVlifeLockResFile, folder.mkdirs fails");
                    }

                    File file = new File(vlifePath);
                    // Any old copy is deleted so createNewFile below can make a new, empty file.
                    if (file.exists() && !file.delete()) {
                        ThemeLog.logWarn("WangQinUtils", "moveVlifeLockResFile, file.delete fails");
                    }
                    File parendDir = file.getParentFile();
                    if (parendDir != null && !parendDir.mkdirs()) {
                        ThemeLog.logWarn("WangQinUtils", "moveVlifeLockResFile, parentFile.mkdirs fails");
                    }
                    // createNewFile returns false if the file already exists, for instance after a
                    // failed delete. This is only logged, and the FileOutputStream below truncates
                    // the file anyway.
                    boolean re = file.createNewFile();
                    if (!re) {
                        ThemeLog.logWarn("WangQinUtils", "moveVlifeLockResFile, file.createNewFile fails");
                    }
                    // Octal 0644 gives read to everyone, the engine among them, and write to the
                    // owner alone; -1 for uid and gid leaves them unchanged.
                    FileUtils.setPermissions(vlifePath, 0644, -1, -1);
                    // The copy runs only if the file exists after these steps, so a failed create
                    // skips it with nothing more than the warnings.
                    if (file.exists()) {
                        FileInputStream fis = null;
                        OutputStream fos = null;
                        try {
                            fis = new FileInputStream(path);
                            fos = new FileOutputStream(file);

                            byte[] buf = new byte[8192];
                            int read;
                            // Reads 8192-byte chunks until read returns -1 at end of stream,
                            // writing only the bytes actually read.
                            while ((read = fis.read(buf)) > 0) {
                                fos.write(buf, 0, read);
                            }
                        } catch (Exception e) {
                            ThemeLog.logWarn("WangQinUtils", "moveVlifeLockResFile, e=" + e);
                        } finally {
                            // Each stream is closed in its own try, so a failure closing one still
                            // lets the other close.
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    ThemeLog.logWarn("WangQinUtils",
                                            "moveVlifeLockResFile, FileInputStream, IOException e=" + e);
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    ThemeLog.logWarn("WangQinUtils",
                                            "moveVlifeLockResFile, FileOutputStream, IOException e=" + e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ThemeLog.logWarn("WangQinUtils", "applyVlifeLock, e=" + e);
            }

            // Runs even when the copy failed, because the catch above covers only the file steps.
            LocalProductInfo localInfo = new LocalProductInfo();
            localInfo.packageName = getVlifePackage(context);
            localInfo.author = "";
            LockScreenApplier.installLockStyle(context, localInfo);
            Intent intent = new Intent();
            // zip_path carries the caller's original path, not the copy under VLIFE_DIR.
            intent.putExtra("zip_path", path);
            String pkgName = getVlifePackage(context);
            intent.setPackage(pkgName);
            intent.setAction("action.com.vlife.wallpaper.SET_WALLPAPER_FROM_OTHER");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("partner", "oppo");
            intent.putExtra("partnerPackageName", "com.nearme.themespace");
            // This call is outside any try, so an exception from startService reaches the caller.
            context.startService(intent);
            ThemeLog.logDebug("WangqinUtil", "setWQResource end");
        }
    }

}
