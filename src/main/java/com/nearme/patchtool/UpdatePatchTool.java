/*
 * Rebuilds a full APK from the installed app's APK plus a binary patch. createPatchedFile looks up
 * this app's installed APK through the package manager, passes it as the old file to
 * PatchTool.patch, which writes into nativeApkFile, and reports install start, success or failure
 * to StatManager. It returns nativeApkFile on success and null otherwise.
 */
package com.nearme.patchtool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.stat.StatKeys;
import com.heytap.upgrade.stat.StatManager;
import com.heytap.upgrade.util.Utils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The type Update patch tool.
 */
public class UpdatePatchTool {

    /**
     * The constant TAG.
     */
    public static final String TAG = "upgrade_patch";

    /**
     * 调用jni接口合成新版本安装包
     *
     * @param nativeApkFile the native apk file
     * @param dPatchFile    the d patch file
     * @return the patched file, or null on failure
     */
    public static File createPatchedFile(Context context, File nativeApkFile, File dPatchFile) {
        StatManager.reportStat(StatKeys.InstallKeys.installStart);
        PackageInfo packageInfo = null;

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // If the package is not found, packageInfo stays null and the method returns null with
            // no failure stat.
            packageInfo = packageManager.getPackageInfo(Utils2.getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            try {
                File srcApkFile = new File(packageInfo.applicationInfo.sourceDir);
                // A missing patch file also returns null without a success or failure stat.
                if (dPatchFile.exists()) {
                    int result = createNewPatchedFile(srcApkFile.getAbsolutePath(),
                            nativeApkFile.getAbsolutePath(), dPatchFile.getAbsolutePath());

                    // Zero is PatchTool.SUCCESS; other codes are recorded as the remark, for
                    // example "patchCode : 3".
                    if (result == 0) {
                        UpgradeLog.warn(TAG, "patch success !");
                        Map<String, String> map = new HashMap<>();
                        StatManager.report(StatKeys.category, StatKeys.InstallKeys.installSuccess, map);
                        return nativeApkFile;
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put(StatKeys.InstallKeys.remark, "patchCode : " + String.valueOf(result));
                        StatManager.report(StatKeys.category, StatKeys.InstallKeys.installFail, map);
                    }
                    UpgradeLog.warn(TAG, "patch failed : " + result);
                }

            } catch (Exception e) {
                // Any exception in this block is reported as a failure with its message as the
                // remark.
                UpgradeLog.warn(TAG, "patch exception : " + e);
                e.printStackTrace();
                Map<String, String> map = new HashMap<>();
                map.put(StatKeys.InstallKeys.remark, e.getMessage());
                StatManager.report(StatKeys.category, StatKeys.InstallKeys.installFail, map);
            }
        }

        return null;
    }

    /**
     * Create new patched file int.
     *
     * @param oldPath   the old path
     * @param newPath   the new path
     * @param patchPath the patch path
     * @return the int
     */
    private static int createNewPatchedFile(String oldPath,
            String newPath, String patchPath) {
        // 1024 * 1024 * 1024 is 1073741824 and fits in an int; the 4L makes the last step long,
        // giving 4294967296 as freeSpace, which would overflow to 0 in int arithmetic.
        return PatchTool.patch(oldPath, newPath, patchPath, "", 1024 * 1024 * 1024 * 4L);
    }
}
