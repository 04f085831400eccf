/*
 * Extracts a native library from the installed APK files. installLibrary lists the base APK and
 * then each split, and searches each one for lib/abi/name under the given ABIs. copy streams the
 * first match into a temporary file beside destination, then renames it into place.
 */
package com.nearme.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a native library out of the app's APK (lib/ABI/name) to a file of its own.
 */
public final class ApkLibInstaller {

    private ApkLibInstaller() {
    }

    /**
     * Looks in the base APK and the split APKs for the library under each ABI in turn and copies
     * the first one found to destination. Throws when no APK holds it.
     */
    public static void installLibrary(Context context, String[] abis, String mappedLibraryName, File destination,
            SoLoader.ITracer tracer) throws IOException {
        List<String> apks = new ArrayList<String>();
        ApplicationInfo info = context.getApplicationInfo();
        // The base APK is searched before any split, and every ABI is tried in one APK before
        // moving to the next. With abis {arm64-v8a, armeabi-v7a}, a base holding only armeabi-v7a
        // wins over a split holding arm64-v8a.
        apks.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                apks.add(split);
            }
        }
        for (String apk : apks) {
            ZipFile zip;
            try {
                zip = new ZipFile(new File(apk), ZipFile.OPEN_READ);
            } catch (IOException e) {
                if (tracer != null) {
                    tracer.trace(SoLoader.ITracer.WARN, "cannot open " + apk + ": " + e.getMessage());
                }
                continue;
            }
            try {
                for (String abi : abis) {
                    ZipEntry entry = zip.getEntry("lib" + File.separatorChar + abi + File.separatorChar + mappedLibraryName);
                    if (entry != null) {
                        copy(zip, entry, destination);
                        if (tracer != null) {
                            tracer.trace(SoLoader.ITracer.INFO, "installed " + mappedLibraryName + " (" + abi + ") from " + apk);
                        }
                        return;
                    }
                }
            } finally {
                // Closes the zip both after a successful copy returns and when the copy fails.
                zip.close();
            }
        }
        throw new IOException("no " + mappedLibraryName + " for " + java.util.Arrays.toString(abis) + " in the APK");
    }

    private static void copy(ZipFile zip, ZipEntry entry, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to a side file and renaming it keeps a half-written copy from ever sitting at
        // destination.
        File tmp = new File(destination.getPath() + ".tmp");
        InputStream in = zip.getInputStream(entry);
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // ownerOnly false makes the file readable and executable by every user, not just the
        // owner.
        tmp.setReadable(true, false);
        tmp.setExecutable(true, false);
        // If the rename fails, the temporary file is removed and the failure is reported as an
        // IOException.
        if (!tmp.renameTo(destination)) {
            tmp.delete();
            throw new IOException("cannot write " + destination);
        }
    }
}
