/*
 * Applies an ibimuyu lock screen theme: it copies the theme file from a given path into a fixed
 * directory and then switches the unlock type to the ibimuyu lock package. The package name
 * depends on whether LockUtil2 reports keyguard version 2. The copy must finish before the unlock
 * type is changed, because a failed copy throws and skips the switch.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.unlock.LockUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IbimuyuLockUtils {

    /**
     * Fixed target directory; the copied theme is always written to this directory plus "ibimuyu".
     */
    private static final String lockDirPath = "/data/theme/ibimuyu" + File.separator;

    /**
     * 获得锁屏的包名 - 适配锁屏2.0 和锁屏1.0
     */
    public static String getLockPackageName(Context context) {
        if (LockUtil2.isKeyguardV2(context)) {
            return "com.ibimuyu.lockscreen.oppo.v2";
        } else {
            return "com.ibimuyu.lockscreen.oppo";
        }
    }

    /**
     * An empty or null path returns silently. Any copy exception propagates, so LockUtil2 is only
     * used after a full copy.
     */
    public static void applyIbimuyuLock(Context mContext, String mIbimuyuLockPath) throws Exception {
        if (TextUtils.isEmpty(mIbimuyuLockPath)) {
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(mIbimuyuLockPath);
            moveIbimuyuLockResFile(is);
            LockUtil2 mLockUtil1 = new LockUtil2(mContext, getLockPackageName(mContext), null);
            // A result of 0 is the only case in which the current lock package is cleared through
            // ColorLockUtils2.
            int succ = mLockUtil1.setUnlockType(false);
            if (succ == 0) {
                ColorLockUtils2.setCurrentLockPackage(mContext, null);
            }
        } finally {
            try {
                if (is != null) {
                    // The stream has already been closed by moveIbimuyuLockResFile, so this is a
                    // second close kept for the path where the copy was never reached.
                    is.close();
                }
            } catch (IOException e) {
                ThemeLog.logWarn("PawcoolUtils", "applyIbimuyuLock, IOException, e=" + e);
            }
        }
    }

    /**
     * 拷贝ibimuyu主题文件
     */
    private static void moveIbimuyuLockResFile(InputStream in) throws IOException {
        // Replaces the target file with the contents of the stream and closes the stream in every
        // case once copying starts.
        File file = null;
        StringBuilder sb = new StringBuilder();

        sb.append(lockDirPath).append("ibimuyu");

        File folder = new File(lockDirPath);
        // The directory gets mode 0755; -1 for uid and gid leaves ownership unchanged.
        if (!folder.exists()) {
            boolean mkdirs = folder.mkdirs();
            if (!mkdirs) {
                ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, folder.mkdirs fails");
            }
            FileUtils.setPermissions(lockDirPath, 0755, -1, -1);
        }

        file = new File(sb.toString());
        // An old file is deleted first so the new copy is not appended to or mixed with old bytes;
        // a failed delete is only logged.
        if (file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, file.delete fails");
            }
        }

        OutputStream out = null;

        File parentFolder = file.getParentFile();
        if (parentFolder != null && parentFolder.exists()) {
            boolean mkdirs = parentFolder.mkdirs();
            if (!mkdirs) {
                ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, parentFile.mkdirs fails");
            }
            FileUtils.setPermissions(parentFolder.getAbsolutePath(), 0755, -1, -1);
        }

        // createNewFile returns false if the file still exists, which is only logged; the exists
        // check below decides whether copying proceeds.
        boolean createFile = file.createNewFile();
        if (!createFile) {
            ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, file.createNewFile fails");
        }
        // The file is set to 0755 before data is written.
        FileUtils.setPermissions(sb.toString(), 0755, -1, -1);
        // If the file could not be created, nothing is copied and an IOException is thrown.
        if (file.exists()) {
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int index = 0;
                // Copy errors are logged and rethrown, so the caller does not switch the unlock
                // type after a partial copy.
                while ((index = in.read(buffer)) > 0) {
                    out.write(buffer, 0, index);
                }
            } catch (IOException e) {
                ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, e=" + e);
                throw e;
            } finally {
                // Close failures are logged and not rethrown, so they cannot hide a copy exception
                // thrown above.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, InputStream, e=" + e);
                }

                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    ThemeLog.logWarn("PawcoolUtils", "moveIbimuyuLockResFile, OutputStream, e=" + e);
                }
            }
        } else {
            throw new IOException("moveIbimuyuLockResFile, target file missing");
        }
    }
}
