/*
 * Installs a lock-screen resource: applyIbimuyuLock opens the given path and
 * moveIbimuyuLockResFile copies that stream into a fixed file under the ibimuyu directory. A
 * LockUtil built for the package chosen by getLockPackageName then switches the unlock type. The
 * current lock package is cleared through ColorLockUtils only when setUnlockType returns 0. A copy
 * failure throws before the unlock type changes. All shared state lives on disk in that fixed
 * directory.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IbimuyuLockUtil {
    /**
     * The trailing separator lets a file name be appended directly, so the target path becomes the
     * ibimuyu directory plus "ibimuyu".
     */
    private static final String ibimuyuDir = "/data/theme/ibimuyu" + File.separator;

    /**
     * The package name depends on the keyguard version, so the LockUtil created in
     * applyIbimuyuLock targets the matching package.
     */
    public static String getLockPackageName(Context context) {
        if (LockUtil.isKeyguardVersion2(context)) {
            return "com.ibimuyu.lockscreen.oppo.v2";
        } else {
            return "com.ibimuyu.lockscreen.oppo";
        }
    }

    public static void applyIbimuyuLock(Context context, String lockResPath) throws Exception {
        // A null or empty path does nothing: no file is copied and the unlock type is left
        // unchanged.
        if (TextUtils.isEmpty(lockResPath)) {
            return;
        }
        // A missing path makes this constructor throw FileNotFoundException before any file is
        // touched or the unlock type changes.
        InputStream inputStream = new FileInputStream(lockResPath);
        try {
            moveIbimuyuLockResFile(inputStream);
            // A result of 0 from setUnlockType is the only case that clears the current lock
            // package; any other value leaves it as it was.
            if (new LockUtil(context, getLockPackageName(context), null)
                    .setUnlockType(false) == 0) {
                ColorLockUtils.setCurLockPackage(context, null);
            }
        } finally {
            // This close still runs when moveIbimuyuLockResFile throws before it starts copying,
            // such as on the missing-target IOException, so the stream is not left open.
            try {
                inputStream.close();
            } catch (IOException e) {
                TSpaceLog.logToFile("PawcoolUtils", "applyIbimuyuLock, IOException, e=" + e);
            }
        }
    }

    /**
     * Writes the stream to "/data/theme/ibimuyu/ibimuyu", replacing any existing file. Failed
     * mkdirs, delete or createNewFile calls are only logged, and copying still runs if the file
     * exists; if it does not, an IOException is thrown. Errors while copying are logged and
     * rethrown, so the caller does not switch the unlock type. Once copying starts, this method
     * closes inputStream.
     */
    private static void moveIbimuyuLockResFile(InputStream inputStream) throws IOException {
        // The full target path is built once and reused for the File object and the final
        // setFileMode call.
        StringBuilder sb = new StringBuilder();
        sb.append(ibimuyuDir);
        sb.append("ibimuyu");
        File folder = new File(ibimuyuDir);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, folder.mkdirs fails");
            }
            FileModeUtils.setFileMode(ibimuyuDir, 493);
        }
        File file = new File(sb.toString());
        // Removing any old file first lets createNewFile below create it fresh.
        if (file.exists() && !file.delete()) {
            TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, file.delete fails");
        }
        // The parent is the same directory as folder, so this branch runs only if the earlier
        // mkdirs failed or the directory disappeared in between.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, parentFile.mkdirs fails");
            }
            FileModeUtils.setFileMode(parent.getAbsolutePath(), 493);
        }
        if (!file.createNewFile()) {
            TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, file.createNewFile fails");
        }
        FileModeUtils.setFileMode(sb.toString(), 493);
        if (file.exists()) {
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream; a return of 0 is also treated as the end,
                    // which stops the copy.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, e=" + e);
                throw e;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, InputStream, e=" + e);
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        TSpaceLog.logToFile("PawcoolUtils", "moveIbimuyuLockResFile, OutputStream, e=" + e);
                    }
                }
            }
        } else {
            throw new IOException("moveIbimuyuLockResFile, target file missing");
        }
    }
}
