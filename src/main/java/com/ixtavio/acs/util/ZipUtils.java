/*
 * Extracts the files of a zip archive into a directory. unzip walks each entry and skips
 * directories, blank names, names containing "../" and any entry that isInsideDir finds outside
 * the output directory. For the rest, ensureParentDir creates missing folders and copyStream
 * writes the file. finally blocks close the archive and each entry stream, and I/O errors are
 * rethrown unchecked through sneakyThrow.
 */
package com.ixtavio.acs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 解压ZIP文件
     */
    public static boolean unzip(String fileName, String outputDir) {
        boolean ret = false;
        try {
            ZipFile _zipFile = new ZipFile(fileName);
            try {
                // Canonical form resolves links and relative parts, so it can be compared as a
                // prefix against each entry's canonical path.
                String baseDir = new File(outputDir).getCanonicalPath();
                Enumeration<ZipEntry> enumZipEntry = (Enumeration<ZipEntry>) _zipFile.entries();
                while (enumZipEntry.hasMoreElements()) {
                    ZipEntry ze = enumZipEntry.nextElement();

                    // 不处理目录
                    if (ze.isDirectory()) {
                        continue;
                    }
                    String _name = ze.getName();
                    if (AdUtils.isBlank(_name)) {
                        continue;
                    }
                    if (_name.contains("../")) {
                        continue;
                    }
                    // Files inside skipped directory entries still get their folders, because
                    // ensureParentDir creates them.
                    File outputFile = new File(outputDir, ze.getName());
                    if (!isInsideDir(baseDir, outputFile)) {
                        continue;
                    }
                    // ensure parent directory exists before copyStream
                    ensureParentDir(outputFile);
                    InputStream in = _zipFile.getInputStream(ze);
                    try {
                        copyStream(in, outputFile);
                    } finally {
                        in.close();
                    }
                }
                // Reached only after every entry has been handled; since IOExceptions are
                // rethrown, the method either returns true or throws.
                ret = true;
            } finally {
                _zipFile.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return ret;
    }

    private static void copyStream(InputStream input, File targetFile) {
        try {
            // Creates or truncates the target, so an existing file of the same name is
            // overwritten; data is copied in 4096-byte blocks.
            FileOutputStream output = new FileOutputStream(targetFile);
            try {
                byte[] buf = new byte[4096];
                int bytesRead;
                while ((bytesRead = input.read(buf)) != -1) {
                    output.write(buf, 0, bytesRead);
                }
                output.flush();
            } finally {
                output.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        String path = file.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from matching: with base
        // /data/out, /data/outside/x is rejected while /data/out/x passes.
        String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
        return path.startsWith(prefix);
    }

    private static void ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
