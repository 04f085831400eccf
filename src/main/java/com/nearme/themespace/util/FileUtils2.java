/*
 * Static helpers for the local file system: recursive deletion with optional exclusions, copying
 * and moving files and directory trees, saving streams or bytes to files, reading a file or zip
 * entry as UTF-8 text, summing sizes, applying permissions, checking free space on the data
 * partition and loading a properties file. The copy paths all go through writeFile, which replaces
 * the target and streams data in 4096-byte chunks. Most failures are logged through TSpaceLog or
 * printed and then swallowed, so callers usually cannot tell whether an operation succeeded. The
 * class keeps no state, and only readFileToString, readZipEntryToString and getFolderSize declare
 * exceptions.
 */
package com.nearme.themespace.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.resourcemanager.ResourcePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {
    public static void deleteDirectory(String dir) {
        deleteDirectoryExcept(dir, null);
    }

    /**
     * Deletes everything under dir and then dir itself, skipping any direct child whose name
     * equals exceptFilesOrDir. The exclusion is matched by name at the top level only, because
     * nested directories are cleared through deleteDirectory with no exclusion. A null or empty
     * dir, a missing path or a directory that cannot be listed does nothing.
     */
    public static void deleteDirectoryExcept(String dir, String exceptFilesOrDir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File f = new File(dir);
        if (f.exists()) {
            File[] fs = f.listFiles();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    if (exceptFilesOrDir == null || (!exceptFilesOrDir.equals(fs[i].getName()))) {
                        if (fs[i].isDirectory()) {
                            // File.delete removes a directory only when it is empty, so a failure
                            // here triggers a recursive clear and then the second attempt below.
                            boolean deleteSuccess = fs[i].delete();
                            if (!deleteSuccess) {
                                deleteDirectory(fs[i].getAbsolutePath());
                            }

                            deleteSuccess = fs[i].delete();
                            if (!deleteSuccess) {
                                TSpaceLog.logToFile("FileUtil", "deleteDirectory"
                                        + ", fs[i].isDirectory()=true, fs[i].delete fails");
                            }
                        } else {
                            boolean deleteSuccess = fs[i].delete();
                            if (!deleteSuccess) {
                                TSpaceLog.logToFile("FileUtil", "deleteDirectory"
                                        + ", fs[i].isDirectory()=false, fs[i].delete fails");
                            }
                        }
                    }
                }
                // When a child was kept by the exclusion, dir is not empty, so this delete fails
                // and only a log line results.
                boolean deleteSuccess = f.delete();
                if (!deleteSuccess) {
                    TSpaceLog.logToFile("FileUtil", "deleteDirectory, f.delete fails");
                }
            }
        }
    }


    /**
     * Removes dir/fileName only when it exists and is not a directory; a null or empty part of the
     * path returns at once.
     */
    public static void deleteFile(String dir, String fileName) {
        if (StringUtil.isNullOrEmpty(dir) || StringUtil.isNullOrEmpty(fileName)) {
            return;
        }
        File f = new File(dir, fileName);
        if (f.exists() && !f.isDirectory()) {
            boolean deleteSuccess = f.delete();
            if (!deleteSuccess) {
                TSpaceLog.logToFile("FileUtil", "deleteFile, file.delete fails");
            }
        }
    }

    /**
     * Replaces outFile with the full contents of input, creating missing parent directories first.
     * The input stream is read to its end but not closed, so the caller keeps ownership of it.
     * Exceptions are logged and swallowed, and a null outFile returns without reading anything.
     */
    public static void writeFile(InputStream input, File outFile) {
        if (outFile == null) {
            return;
        }

        OutputStream output = null;
        try {
            if (!outFile.exists()) {
                File parentFile = outFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    boolean mkdirsSuccess = parentFile.mkdirs();
                    if (!mkdirsSuccess) {
                        TSpaceLog.logToFile("FileUtil", "writeFile, parentFile.mkdirs fails");
                    }
                }
                boolean createSuccess = outFile.createNewFile();
                if (!createSuccess) {
                    TSpaceLog.logToFile("FileUtil", "writeFile, outFile.createNewFile fails");
                }
            } else {
                // An existing file is deleted and recreated so the new contents never mix with the
                // old; failures in these steps are only logged, and writing still goes ahead.
                boolean deleteSuccess = outFile.delete();
                if (!deleteSuccess) {
                    TSpaceLog.logToFile("FileUtil", "writeFile, outFile.exists, outFile.delete fails");
                }

                boolean createSuccess = outFile.createNewFile();
                if (!createSuccess) {
                    TSpaceLog.logToFile("FileUtil"
                            , "writeFile, outFile.exists, outFile.createNewFile fails");
                }
            }

            output = new FileOutputStream(outFile);
            byte[] bufferInput = new byte[4096];
            int count;
            // The loop stops at the first read that returns 0 or less, so -1 at the end of the
            // stream ends the copy.
            while ((count = input.read(bufferInput)) > 0) {
                output.write(bufferInput, 0, count);
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("FileUtil", "writeFile, e=" + e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("FileUtil", "writeFile, OutputStream, e=" + e);
                }
            }
        }
    }

    /**
     * Opens source, hands the stream to writeFile to produce dest, and closes the stream here.
     * Empty paths return without action, and a missing source is only logged.
     */
    public static void copyFile(String source, String dest) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dest)) {
            return;
        }

        InputStream input = null;
        try {
            input = new FileInputStream(source);
            writeFile(input, new File(dest));
        } catch (Exception e) {
            TSpaceLog.logToFile("FileUtil", "copyFile(String, String), e=" + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("FileUtil"
                            , "copyFile(String, String), InputStream, e=" + e);
                }
            }
        }
    }

    /**
     * Empties dir but keeps dir itself. Subdirectories are removed whole, while a top-level file
     * is kept when its absolute path contains "/thumb". For example, under /data/cache the file
     * /data/cache/thumb_1.png survives and /data/cache/a.png is deleted. A subdirectory named
     * thumb is still removed, since the check applies only to files.
     */
    public static void deleteDirectoryWithCache(String dir) {
        if (TextUtils.isEmpty(dir)) {
            TSpaceLog.logToFile("FileUtil", "deleteDirectoryWithCache, dir is null or empty");
            return;
        }
        File f = new File(dir);
        if (f.exists()) {
            File[] fs = f.listFiles();
            if (fs != null && fs.length > 0) {
                for (int i = 0; i < fs.length; i++) {
                    if (fs[i].isDirectory()) {
                        boolean deleteSuccess = fs[i].delete();
                        if (!deleteSuccess) {
                            deleteDirectory(fs[i].getAbsolutePath());
                        }
                        deleteSuccess = fs[i].delete();
                        if (!deleteSuccess) {
                            TSpaceLog.logToFile("FileUtil", "deleteDirectoryWithCache"
                                    + ", fs[i].isDirectory()=true, fs[i].delete fails");
                        }
                    } else {
                        if (!fs[i].getAbsolutePath().contains("/thumb")) {
                            boolean deleteSuccess = fs[i].delete();
                            if (!deleteSuccess) {
                                TSpaceLog.logToFile("FileUtil", "deleteDirectoryWithCache"
                                        + ", fs[i].isDirectory()=false, fs[i].delete fails");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the stream to path only when no file exists there yet, so an existing file is never
     * overwritten. When the file exists or an argument is null it returns before the try, leaving
     * in open; otherwise both streams are closed in the finally block. Parent directories are not
     * created, so a missing parent only prints a stack trace.
     */
    public static void saveInputStream(InputStream in, String path) {
        if (in == null || path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like saveInputStream but creates missing parent directories and overwrites an existing
     * file by deleting and recreating it. Once the null check passes, in is closed in the finally
     * block on every path.
     */
    public static void saveInputStreamInbar(InputStream in, String path) {
        if (in == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            boolean mkdirsSuccess = parent.mkdirs();
            if (!mkdirsSuccess) {
                TSpaceLog.logToFile("FileUtil", "saveInputStreamInbar, parentFile.mkdirs fails");
            }
        }

        if (file.exists()) {
            boolean deleteSuccess = file.delete();
            if (!deleteSuccess) {
                TSpaceLog.logToFile("FileUtil", "saveInputStreamInbar, file.delete fails");
            }

            try {
                boolean createSuccess = file.createNewFile();
                if (!createSuccess) {
                    TSpaceLog.logToFile("FileUtil", "saveInputStreamInbar, file.createNewFile fails");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies source to target recursively. When needDelSource is true it also removes each source
     * file after a length-checked copy, which turns the call into a move. A source directory is
     * copied into a missing target, which is created, or into an existing directory; an existing
     * non-directory target leaves that branch untouched. A source directory that had children is
     * not removed itself, even when all of them were moved; only directories that are empty or
     * unlistable on entry are deleted.
     */
    public static void copyFileOrDirectory(File source, File target, boolean needDelSource) {
        if (!source.exists()) {
            return;
        }
        if (source.isDirectory()) {
            File[] files = source.listFiles();
            if (files != null && files.length > 0) {
                if (target.exists()) {
                    if (target.isDirectory()) {
                        for (File f : files) {
                            File dest = new File(target, f.getName());
                            copyFileOrDirectory(f, dest, needDelSource);
                        }
                    }
                } else {
                    target.mkdirs();
                    for (File f : files) {
                        File dest = new File(target, f.getName());
                        copyFileOrDirectory(f, dest, needDelSource);
                    }
                }
            } else {
                boolean deleteSuccess = true;
                if (needDelSource) {
                    deleteSuccess = source.delete();
                    if (!deleteSuccess) {
                        TSpaceLog.logToFile("FileUtil", "fail to delete empty dir:" + source);
                    }
                }
            }
        } else {
            if (source != null) {
                InputStream input = null;
                try {
                    input = new FileInputStream(source);
                    writeFile(input, target);
                } catch (Exception e) {
                    TSpaceLog.logToFile("FileUtil", "copyFile(File, File), e=" + e);
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            TSpaceLog.logToFile("FileUtil"
                                    , "copyFile(File, File), InputStream, e=" + e);
                        }
                    }
                }
            }

            if (needDelSource) {
                // The source is deleted only if the target exists with the same length, so a
                // failed copy does not lose the original.
                if (target.exists() && target.length() == source.length()) {
                    boolean deleteSuccess = source.delete();
                    if (!deleteSuccess) {
                        TSpaceLog.logToFile("FileUtil", "fail to delete file:" + source);
                    }
                }
            }
        }
    }

    /**
     * Loads key-value pairs from the file named config under ResourcePaths.DATA_ROOT_PATH. On
     * first use it creates the root directory (one level only, via mkdir) and an empty config
     * file. It returns null only when the file cannot be created; a load failure is logged and
     * whatever was loaded, possibly nothing, is returned.
     */
    public static Properties getConfigProperties() {
        File dir = new File(ResourcePaths.DATA_ROOT_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, "config");
        if (!file.exists()) {
            try {
                boolean createSuccess = file.createNewFile();
                if (!createSuccess) {
                    TSpaceLog.logDebug("FileUtil", "getConfigProperties:fail to create new file");
                    return null;
                }
            } catch (IOException e) {
                TSpaceLog.logInfo("FileUtil", "getConfigProperties:fail to create new file:"
                        + e.toString());
                e.printStackTrace();
                return null;
            }
        }
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            properties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("FileUtil", "getConfigProperties", e);
            TSpaceLog.logInfo("FileUtil", "getConfigProperties, file = " + file);
        }
        CommonUtils.closeSafely(inputStream);
        return properties;
    }

    /**
     * Checks the partition returned by Environment.getDataDirectory. For example, 1000 available
     * blocks of 4096 bytes give 4,096,000 bytes, so a 4,000,000-byte file fits and a
     * 5,000,000-byte file does not.
     */
    public static boolean isSpaceEnough(long fileSize) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are compared directly with the file size.
        if ((availableBlocks * blockSize) >= fileSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the total length in bytes of every file beneath file, recursing through
     * subdirectories. A plain file returns its own length, and a null argument, a missing path or
     * an unlistable directory counts as 0.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] fl = file.listFiles();
        if (fl == null) {
            return size;
        }
        for (int i = 0; i < fl.length; i++) {
            size += getFolderSize(fl[i]);
        }
        return size;
    }

    /**
     * Applies mode through FileModeUtils to every file and directory beneath path, each directory
     * before its contents, but not to path itself. Because the try surrounds the whole loop, an
     * exception skips the remaining entries at that level and is only logged as a warning.
     */
    public static void setFolderPermission(String path, int mode) {
        File[] files = new File(path).listFiles();
        if (files != null && files.length > 0) {
            try {
                for (File file : files) {
                    if (file.isDirectory()) {
                        FileModeUtils.setFilePermission(file.getAbsolutePath(), mode);
                        setFolderPermission(file.getAbsolutePath(), mode);
                    } else {
                        FileModeUtils.setFilePermission(file.getAbsolutePath(), mode);
                    }
                }
            } catch (Exception e) {
                Log.w("FileUtil", "setFolderPermission --- exception, folderPath = "
                        + path + "\n" + e);
            }
        }
    }

    /**
     * Deletes every file beneath path but leaves all directories in place, including path itself;
     * when path is a plain file, that file is deleted directly.
     */
    public static void deleteCache(String path) {
        if (StringUtil.isNullOrEmpty(path)) {
            return;
        }

        File rootFile = new File(path);
        if (rootFile.exists()) {
            if (!rootFile.isDirectory()) {
                boolean deleteSuccess = rootFile.delete();
                if (!deleteSuccess) {
                    TSpaceLog.logToFile("FileUtil", "delCache, rootFile.delete fails");
                }
            } else {
                File[] delFiles = rootFile.listFiles();
                if (delFiles != null && delFiles.length > 0) {
                    for (File file : delFiles) {
                        if (file.isDirectory()) {
                            deleteCache(file.getAbsolutePath());
                        } else {
                            boolean deleteSuccess = file.delete();
                            if (!deleteSuccess) {
                                TSpaceLog.logToFile("FileUtil", "delCache, file.delete fails");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. It returns null for a null,
     * missing or directory argument, while I/O errors reach the caller after the stream has been
     * closed.
     */
    public static String readFileToString(File file) throws Exception {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }

        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;

            while ((len = in.read(temp, 0, 1024)) != -1) {
                baos.write(temp, 0, len);
            }

            return new String(baos.toByteArray(), "UTF-8");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like readFileToString for a single zip entry. Only the entry stream is closed here, so
     * zipFile stays open and remains the caller's to close.
     */
    public static String readZipEntryToString(ZipFile zipFile, ZipEntry zipEntry) throws Exception {
        if (zipFile == null || zipEntry == null) {
            return null;
        }

        InputStream in = null;

        try {
            in = zipFile.getInputStream(zipEntry);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;

            while ((len = in.read(temp, 0, 1024)) != -1) {
                baos.write(temp, 0, len);
            }

            return new String(baos.toByteArray(), "UTF-8");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes buf to file, replacing any previous contents, and returns true only after the write
     * and flush succeed. It starts with CommonUtils.checkNotMainThread, so call it from a
     * background thread. Parent directories are not created, and a failed create or an I/O error
     * gives false.
     */
    public static boolean writeBytes(File file, byte[] buf) {
        boolean res = false;

        CommonUtils.checkNotMainThread();
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return res;
                }
            }

            out = new FileOutputStream(file);
            out.write(buf);
            out.flush();
            res = true;
        } catch (FileNotFoundException fe) {
            TSpaceLog.logInfo("FileUtil", fe.getMessage());
        } catch (IOException ioe) {
            TSpaceLog.logInfo("FileUtil", ioe.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();

                } catch (IOException ex) {
                    TSpaceLog.logInfo("FileUtil", ex.getMessage());
                }
            }
        }

        return res;
    }
}
