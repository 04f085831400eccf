/*
 * Installs a lock-screen resource from a theme: it takes either a whole file or the archive entry
 * whose name contains "ibimuyulockscreen" and copies its bytes to a fixed file under
 * /data/theme/ibimuyu/. It then calls LockUtil.setUnlockType for the engine package picked by
 * keyguard version, and when that returns 0 it clears the current lock package through
 * ColorLockUtils. isPawcoolTheme only checks whether an archive has such an entry.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.FileUtils;

import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PawcoolUtils {
    public static final String IBIMUYU_RESOURCE_IN_THEME_NAME = "ibimuyulockscreen";
    public static final String IBIMUYU_RESOURCE_NAME = "ibimuyu";
    public static final String IBIMUYU_RESOURCE_PATH = "/data/theme/ibimuyu/";
    public static final String PAWCOOL_NEW_FRAME_ENGINE_PACKAGE_NAME = "com.ibimuyu.lockscreen.oppo.v2";
    public static final String PAWCOOL_OLD_FRAME_ENGINE_PACKAGE_NAME = "com.ibimuyu.lockscreen.oppo";

    /**
     * Copies the file at themePath whole, with no archive lookup; a null or empty path does
     * nothing, and a missing file throws before the copy starts.
     */
    public static void applyIbimuyuLock(Context context, String themePath) throws Exception {
        if (!StringUtils.isNullOrEmpty(themePath)) {
            InputStream is = new FileInputStream(themePath);
            try {
                moveIbimuyuLockResFile(is);
                if (new LockUtil(context, getPawcoolEnginePackageName(context), null).setUnlockType(true) == 0) {
                    ColorLockUtils.setCurLockPackage(context, null);
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * When the archive has no matching entry, nothing is copied and the unlock type is left as it
     * is; a Throwable is rethrown after the stream is closed.
     */
    public static void applyPawCoolLock(Context context, String themePath) throws Exception {
        InputStream is = null;
        try {
            is = getPawCoolResFileInputStream(context, themePath);
            if (is != null) {
                moveIbimuyuLockResFile(is);
                if (new LockUtil(context, getPawcoolEnginePackageName(context), null).setUnlockType(true) == 0) {
                    ColorLockUtils.setCurLockPackage(context, null);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e2) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw e2;
        }
    }

    /**
     * Returns the first entry whose name contains the marker anywhere, such as
     * "res/ibimuyulockscreen.zip". The wrapper closes the ZipFile when its stream is closed, so
     * the archive stays open while the caller reads; with no match, the archive is closed and null
     * is returned.
     */
    private static InputStream getPawCoolResFileInputStream(Context context, String themePath) throws IOException {
        if (!StringUtils.isNullOrEmpty(themePath)) {
            final ZipFile zipFile = new ZipFile(themePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().contains("ibimuyulockscreen")) {
                    return new FilterInputStream(zipFile.getInputStream(entry)) {
                        @Override
                        public void close() throws IOException {
                            try {
                                super.close();
                            } finally {
                                zipFile.close();
                            }
                        }
                    };
                }
            }
            zipFile.close();
        }
        return null;
    }

    /**
     * LockUtil.isKeyguardVersion2 decides between the ".v2" engine package and the older one.
     */
    public static String getPawcoolEnginePackageName(Context context) {
        return LockUtil.isKeyguardVersion2(context) ? "com.ibimuyu.lockscreen.oppo.v2" : "com.ibimuyu.lockscreen.oppo";
    }

    /**
     * Any IOException, for example a path that is not a zip, yields false; the finally block
     * closes the archive even on the early true return.
     */
    public static boolean isPawcoolTheme(Context context, String zipPath) {
        Enumeration<? extends ZipEntry> entries;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().contains("ibimuyulockscreen")) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The destination is always "/data/theme/ibimuyu/ibimuyu". Any old file is deleted and an
     * empty one is created before the copy, and the input stream is closed here on both success
     * and failure. A null stream does nothing.
     */
    public static void moveIbimuyuLockResFile(InputStream is) throws IOException {
        if (is != null) {
            File ibimuyuResDst = new File("/data/theme/ibimuyu/" + IBIMUYU_RESOURCE_NAME);
            File ibimuyuResFolder = new File(IBIMUYU_RESOURCE_PATH);
            if (!ibimuyuResFolder.isDirectory()) {
                ibimuyuResFolder.mkdirs();
            }
            if (ibimuyuResDst.exists()) {
                ibimuyuResDst.delete();
            }
            File parent = ibimuyuResDst.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            ibimuyuResDst.createNewFile();
            // The mode 420 (octal 0644) is set on the new empty file before writing; writing later
            // keeps those bits, since FileOutputStream does not recreate an existing file.
            FileUtils.setPermissions(IBIMUYU_RESOURCE_PATH + IBIMUYU_RESOURCE_NAME, 420, -1, -1);
            if (ibimuyuResDst.exists()) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(ibimuyuResDst);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int count = is.read(buffer);
                        // The copy runs in 8192-byte chunks and also stops if read returns 0, not
                        // just -1.
                        if (count <= 0) {
                            break;
                        }
                        os.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    throw e;
                } catch (Throwable th) {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    throw th;
                }
                if (is != null) {
                    is.close();
                }
                os.close();
            }
        }
    }
}
