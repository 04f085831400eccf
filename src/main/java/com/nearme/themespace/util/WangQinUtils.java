/*
 * Applies a lock-screen resource through an external engine app whose package is chosen by
 * LockUtil.isKeyguardVersion2. applyVlifeLock copies the resource to the fixed path
 * /data/theme/vlife/vlife, applies the engine package as the lock screen, then starts the engine's
 * service with an intent that carries the original file path. A copy failure is printed and does
 * not stop the two later steps. isWQResource tells whether a zip holds an entry with the marker
 * name.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.os.FileUtils;

import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.unlock.LockUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WangQinUtils {
    public static final String VLIFE_PACKAGE_NAME = "com.vlife.oppo.wallpaper";
    public static final String VLIEF_IBIMUYU_RESOURCE_NAME = "vlife";
    public static final String VLIFE_NEW_LOCK_FRAME_PACKAGE_NAME = "com.vlife.newlockframe.oppo.wallpaper";
    public static final String VLIEF_RESOURCE_PATH = "/data/theme/vlife/";
    private static final String VLIFE_ACTION = "action.com.vlife.wallpaper.SET_WALLPAPER_FROM_OTHER";
    public static String VLIFE_SERVICE_NAME = null;
    public static final String WQ_RESOURCE_NAME = "wq_lock_livepaper_resource";

    public static void applyVlifeLock(Context context, String resourceFile) {
        // A null or empty path does nothing at all, not even the lock or service steps.
        if (!StringUtils.isNullOrEmpty(resourceFile)) {
            try {
                // The IOException is caught here so the lock and service steps still run when the
                // copy fails.
                moveVlifeLockResFile(resourceFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The engine is applied as the lock screen before the resource intent is sent to it.
            startWQLockService(context);
            setWQResource(context, resourceFile);
        }
    }

    /**
     * Picks the engine package by LockUtil.isKeyguardVersion2. The version and install checks below
     * make the same choice.
     */
    public static String getVlifeEnginePackageName(Context context) {
        if (LockUtil.isKeyguardVersion2(context)) {
            return VLIFE_NEW_LOCK_FRAME_PACKAGE_NAME;
        }
        return VLIFE_PACKAGE_NAME;
    }

    public static int getVlifeEngineVersionCode(Context context) {
        if (LockUtil.isKeyguardVersion2(context)) {
            return ApkUtil.getVersionCode(context, VLIFE_NEW_LOCK_FRAME_PACKAGE_NAME);
        } else {
            return ApkUtil.getVersionCode(context, VLIFE_PACKAGE_NAME);
        }
    }

    public static boolean isVlifeEngineInstalled(Context context) {
        if (LockUtil.isKeyguardVersion2(context)) {
            return ApkUtil.hasInstalled(context, VLIFE_NEW_LOCK_FRAME_PACKAGE_NAME);
        } else {
            return ApkUtil.hasInstalled(context, VLIFE_PACKAGE_NAME);
        }
    }

    /**
     * Scans the zip's entries and stops at the first name containing WQ_RESOURCE_NAME anywhere, so
     * an entry such as "res/wq_lock_livepaper_resource.xml" also counts.
     */
    public static boolean isWQResource(Context context, String filePath) {
        boolean isVlifeLockFile = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            Enumeration<? extends ZipEntry> en = zipFile.entries();
            while (en.hasMoreElements()) {
                ZipEntry ze = en.nextElement();
                if (ze.getName().contains(WQ_RESOURCE_NAME)) {
                    isVlifeLockFile = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the zip is released on both the match and the error paths.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isVlifeLockFile;
    }

    /**
     * Copies the file to /data/theme/vlife/vlife, replacing any earlier copy, and throws
     * FileNotFoundException before creating anything if the source cannot be opened.
     */
    public static void moveVlifeLockResFile(String filePath) throws IOException {
        if (!StringUtils.isNullOrEmpty(filePath)) {
            FileInputStream fis = new FileInputStream(filePath);
            StringBuilder runningFilePath = new StringBuilder();
            runningFilePath.append(VLIEF_RESOURCE_PATH).append(VLIEF_IBIMUYU_RESOURCE_NAME);
            File parentPath = new File(VLIEF_RESOURCE_PATH);
            if (!parentPath.isDirectory()) {
                parentPath.mkdirs();
            }
            File runningFile = new File(runningFilePath.toString());
            // An old copy is deleted so createNewFile below starts from an empty file.
            if (runningFile.exists()) {
                runningFile.delete();
            }
            File parentFile = runningFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            runningFile.createNewFile();
            // 420 is octal 0644, which gives read and write to the owner and read to everyone
            // else, the engine among them. The -1 values leave owner and group unchanged. It is
            // applied to the new empty file before the copy.
            FileUtils.setPermissions(runningFilePath.toString(), 420, -1, -1);
            // The copy runs only if the target file exists after creation.
            if (runningFile.exists()) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(runningFile);
                    byte[] buf = new byte[8192];
                    while (true) {
                        int c = fis.read(buf);
                        // read returns -1 at end of stream; the c <= 0 test also stops on a read
                        // of 0 bytes.
                        if (c <= 0) {
                            break;
                        }
                        os.write(buf, 0, c);
                    }
                } catch (Exception localException) {
                } finally {
                    fis.close();
                    if (os != null) {
                        os.close();
                    }
                }

            }
        }
    }

    private static void setWQResource(Context context, String filePath) {
        Intent i = new Intent();
        // Passes the original source path rather than the copied file under /data/theme/vlife/.
        i.putExtra("zip_path", filePath);
        // An explicit package limits the intent to the engine chosen for this keyguard version.
        i.setPackage(getVlifeEnginePackageName(context));
        i.setAction("action.com.vlife.wallpaper.SET_WALLPAPER_FROM_OTHER");
        i.addCategory("android.intent.category.DEFAULT");
        i.putExtra("partner", "oppo");
        i.putExtra("partnerPackageName", "com.nearme.themespace");
        // Delivered as a service start, so the engine handles the resource in its own process.
        context.startService(i);
        LogUtils.DMLogD("WangqinUtil", "setWQResource end");
    }

    /**
     * Applies the engine package itself as the lock screen through LockScreenApplier.
     */
    private static void startWQLockService(Context context) {
        // A bare record holding only the engine package name and an empty module id, passed with
        // no extra callbacks.
        LocalProductInfo lockProductInfo = new LocalProductInfo();
        lockProductInfo.packageName = getVlifeEnginePackageName(context);
        lockProductInfo.moduleId = "";
        LockScreenApplier.applyLockWithPermissionCheck(context, lockProductInfo, null, null);
    }
}
