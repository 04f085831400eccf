/*
 * Static helpers for file work on the device: copying files and folders, deleting trees, measuring
 * sizes, reading whole files or zip entries as UTF-8 text, writing streams or byte arrays to
 * files, and appending to a log file. The copy helpers copy and copyDirectory go through copyFile
 * to writeFile, which creates missing parent folders and replaces any existing target before
 * streaming bytes into it. deleteDirectory(File), cleanDirectory and forceDelete call one another
 * to delete a tree depth-first and throw on failure, while the String-path delete helpers ignore
 * failures and report nothing. Thumbnail and log paths come from ThemePaths, and free space is
 * read from the data partition through StatFs.
 */
package com.nearme.themespace.util;

import android.os.Environment;
import android.os.FileUtils;
import android.os.StatFs;
import android.util.Log;

import com.nearme.themespace.ThemePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * Log tag, used only by the warning in setFolderPermision.
     */
    private static final String TAG = "FileUtil";

    /**
     * Cleans a directory without deleting it.
     *
     * @param directory directory to clean
     * @throws IOException in case cleaning is unsuccessful
     */
    private static void cleanDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        // listFiles returns null on an I/O error or an unreadable folder; that case becomes an
        // IOException rather than being treated as an empty folder.
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }

        // Only the last failure is kept; the loop goes on deleting the remaining entries so one
        // stuck file does not stop the rest, then rethrows that failure.
        IOException exception = null;
        for (File file : files) {
            try {
                // For a subfolder, forceDelete calls deleteDirectory(File), which calls back into
                // cleanDirectory, so the tree is emptied depth-first before each folder is
                // removed.
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Copies only when the source is a regular file and the target does not exist yet; an existing
     * target counts as success without being read or compared. On any copy failure the target is
     * deleted so no partial file is left, and false is returned.
     */
    public static boolean copy(String fromFile, String toFile) {
        File from = new File(fromFile);
        if (!from.isFile()) {
            return false;
        }

        File to = new File(toFile);
        if (to.exists()) {
            return true;
        }

        // makeSureFileExist also creates missing parent folders; false means the empty target file
        // could not be created.
        if (!makeSureFileExist(to)) {
            return false;
        }

        try {
            copyFile(from, to);
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            to.delete();
            return false;
        }
        return true;
    }

    /**
     * 复制文件夹下面的文件
     */
    public static boolean copyDirectory(String sourceDir, String targetDir) {
        File f = new File(sourceDir);
        if (!f.exists()) {
            return false;
        }

        // Returns false for a missing, unreadable or empty source folder, but true once entries
        // were listed, even if some copies failed. Subfolders are skipped, not copied.
        File[] files = f.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        File file = null;
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                // A file whose name contains "thumb" goes to the path from
                // ThemePaths.getThumbPath(PathUtil.DEFAULT_THEME_ID, 0), not into targetDir.
                if (files[i].getName().contains("thumb")) {
                    // Every thumb file maps to this one path, so after the first is copied the
                    // following ones find it existing and are skipped.
                    String defaultLockImageTargetPath = ThemePaths.getThumbPath(PathUtil.DEFAULT_THEME_ID, 0);
                    file = new File(defaultLockImageTargetPath);
                } else {
                    // targetDir is joined by plain string concatenation, so it needs a trailing
                    // separator: "/a/b/" with "x.png" gives "/a/b/x.png", while "/a/b" would give
                    // "/a/bx.png".
                    file = new File(targetDir + files[i].getName());
                }

                // Existing targets are left alone; a failed copy deletes the partial target and
                // moves on to the next file.
                if (!file.exists()) {
                    try {
                        copyFile(files[i], file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return true;
    }

    /**
     * writeFile replaces the target whole; the source stream is closed in finally even when
     * writing throws, and the exception then propagates to the caller.
     */
    public static void copyFile(File sourceFile, File targetFile) throws Exception {
        InputStream sourceStream = new FileInputStream(sourceFile);
        try {
            writeFile(sourceStream, targetFile);
        } finally {
            sourceStream.close();
        }
    }

    /**
     * Opens the source by path; a missing source throws FileNotFoundException before the try
     * block, so there is no stream to close in that case.
     */
    public static void copyFile(String sourceFile, String targetFile) throws Exception {
        InputStream sourceStream = new FileInputStream(sourceFile);
        File targetCacheFile = new File(targetFile);
        try {
            writeFile(sourceStream, targetCacheFile);
        } finally {
            sourceStream.close();
        }
    }

    /**
     * Create Folder path. Create parent folder automatically.
     */
    public static void createDir(String path) {
        // The mkdirs result is not checked, and an existing path, even a plain file, is left as it
        // is.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes every file at every depth but leaves the folders themselves in place; a path naming
     * a plain file deletes that file. Null, empty or missing paths return quietly, and individual
     * delete failures are ignored.
     */
    public static void delCache(String dirPath) {
        if (StringUtils.isNullOrEmpty(dirPath)) {
            return;
        }

        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return;
        }
        if (!dirFile.isDirectory()) {
            dirFile.delete();
        } else {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        delCache(f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes a directory recursively.
     *
     * @param directory directory to delete
     * @throws IOException in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory) throws IOException {
        // A missing directory is a no-op here, unlike cleanDirectory, which rejects it.
        if (!directory.exists()) {
            return;
        }

        cleanDirectory(directory);
        // The directory can be deleted only after cleanDirectory has emptied it, because
        // File.delete fails on a non-empty folder.
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Deletes a tree without reporting failures. The top folder itself is removed only when its
     * listing succeeded.
     */
    public static void deleteDirectory(String sPath) {
        File file = new File(sPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        // A plain delete works only on an empty folder; when it fails the folder's
                        // contents are deleted recursively and the delete is retried.
                        if(!files[i].delete()){
                            deleteDirectory(files[i].getAbsolutePath());
                        }
                        files[i].delete();
                    } else {
                        files[i].delete();
                    }
                }

                file.delete();
            }
        }
    }

    /**
     * Subfolders are removed whole as in deleteDirectory(String), but top-level files whose
     * absolute path contains "/thumb" are kept, and the top folder is never deleted. With sPath
     * "/x", "/x/thumb_1.png" stays and "/x/a.png" goes; if sPath itself contains "/thumb", every
     * top-level file stays.
     */
    public static void deleteDirectoryWithCache(String sPath) {
        File file = new File(sPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null == files) {
                return;
            }
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    if(!files[i].delete()){
                        deleteDirectory(files[i].getAbsolutePath());
                    }
                    files[i].delete();
                } else {
                    if (!files[i].getAbsolutePath().contains("/thumb"))
                        files[i].delete();
                }
            }
        }
    }

    /**
     * Deletes a single file in dirPath; a missing entry or a folder of that name is left
     * untouched.
     */
    public static void deleteFile(String dirPath, String fileName) {
        if (StringUtils.isNullOrEmpty(dirPath) || StringUtils.isNullOrEmpty(fileName)) {
            return;
        }
        File file = new File(dirPath, fileName);
        if (file == null || !file.exists() || file.isDirectory()) {
            return;
        }
        file.delete();
    }

    /**
     * Same steps as deleteDirectory(String): children first, then the folder itself, but only when
     * it could be listed.
     */
    public static void deleteTemZipFolder(String temZipFolder) {
        File file = new File(temZipFolder);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        if(!files[i].delete()){
                            deleteDirectory(files[i].getAbsolutePath());
                        }
                        files[i].delete();
                    } else {
                        files[i].delete();
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Deletes a file.
     *
     * @param file file to delete
     * @throws IOException in case deletion is unsuccessful
     */
    private static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is read before deleting so a failed delete can be reported as
            // FileNotFoundException when the file was already gone, or as IOException otherwise.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    /**
     * Free bytes on the data partition, as available blocks times block size: 1,000 blocks of
     * 4,096 bytes give 4,096,000. Both values are widened to long before multiplying, so large
     * partitions do not wrap as int arithmetic would.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Sums file lengths over the whole tree by recursion; a plain file returns its own length, and
     * null or missing input returns 0. Folders add nothing themselves, and an unreadable folder
     * counts as 0.
     */
    public static long getCacheDirectorySize(File dirPath) throws Exception {
        long dirSize = 0;
        if (dirPath == null || (!dirPath.exists())) {
            return dirSize;
        }
        if (!dirPath.isDirectory()) {
            dirSize += getCacheFileSize(dirPath);
        } else {
            File[] files = dirPath.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    dirSize += getCacheDirectorySize(files[i]);
                }
            }
        }
        return dirSize;
    }

    /**
     * Returns 0 for null, missing or folder paths so getCacheDirectorySize can add the result
     * without checks.
     */
    public static long getCacheFileSize(File filePath) throws Exception {
        if (filePath == null || (!filePath.exists()) || filePath.isDirectory()) {
            return 0;
        }
        return filePath.length();
    }

    /**
     * Counts direct children only, not recursively; a missing path, a plain file or a failed
     * listing all give 0.
     */
    public static int getDirLength(String path) {
        File dirFile = new File(path);
        if (dirFile == null || !dirFile.exists()) {
            return 0;
        }
        File[] files = dirFile.listFiles();
        if (files != null) {
            return files.length;
        }
        return 0;
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; null, missing or folder input
     * returns null. Read errors propagate after the stream is closed.
     */
    public static String getFileContent(File targetFile) throws Exception {
        if (targetFile == null || (!targetFile.exists()) || targetFile.isDirectory()) {
            return null;
        }
        String fileContent = null;
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(targetFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int r = 0;
            while ((r = ins.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, r);
            }
            fileContent = new String(baos.toByteArray(), "utf-8");
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * Same read-and-decode as getFileContent but from one zip entry; the ZipFile is not closed
     * here and stays the caller's to close.
     */
    public static String getFileContentFromEntry(ZipFile zipFile, ZipEntry entry) throws Exception {
        if (zipFile == null || entry == null) {
            return null;
        }

        String fileContent = null;
        InputStream ins = null;
        try {
            ins = zipFile.getInputStream(entry);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int r = 0;
            while ((r = ins.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, r);
            }
            fileContent = new String(baos.toByteArray(), "utf-8");
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * Returns the external storage root, or an empty string if the lookup throws.
     */
    public static String getStoragePath() {
        String filePath = "";
        try {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * When the path is not already a regular file, creates missing parent folders and an empty
     * file, then reports success by checking isFile again. An existing file keeps its content; an
     * existing folder at the path gives false.
     */
    public static boolean makeSureFileExist(File targetFile) {
        if (null == targetFile) {
            return false;
        }
        if (!targetFile.isFile()) {
            File dir = targetFile.getParentFile();
            if (null != dir) {
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
            }

            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetFile.isFile();
    }

    public static boolean makeSureFileExist(String targetFile) {
        if (null == targetFile) {
            return false;
        }
        return makeSureFileExist(new File(targetFile));
    }

    /**
     * Compares whole megabytes, each side truncated by integer division: 1.5 MB free becomes 1 and
     * a 1.9 MB target also becomes 1, so the result is true. Any target under 1 MB becomes 0 and
     * always passes.
     */
    public static boolean remainingSpace(long targetsize) {
        long availableSpace = getAvailableInternalMemorySize() / (1024 * 1024);
        long compare = targetsize / (1024 * 1024);
        return availableSpace >= compare;
    }

    /**
     * A missing src leaves dest untouched; otherwise an existing dest is deleted before the
     * rename, and the results of neither step are checked.
     */
    public static void renameFile(String src, String dest) {
        File f1 = new File(src);
        if (!f1.exists()) {
            return;
        }
        File f2 = new File(dest);
        if (f2.exists()) {
            f2.delete();
        }
        f1.renameTo(f2);
    }

    /**
     * Writes only when mDestFile does not exist yet, and parent folders are not created, so a
     * missing folder ends in a logged FileNotFoundException. The stream is closed only when this
     * path is taken; it stays open when the file already exists.
     */
    public static void saveInputStream(InputStream inputStream, String mDestFile) {
        if (inputStream != null && mDestFile != null) {
            File mCacheFile = new File(mDestFile);
            if (!mCacheFile.exists()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mCacheFile);
                    byte[] buf = new byte[1024];
                    int len = -1;

                    while ((len = inputStream.read(buf, 0, buf.length)) != -1) { //读取
                        fos.write(buf, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is deleted after a failed read or write, because a later
                    // call skips any file that already exists.
                    mCacheFile.delete();
                } finally {
                    try {
                        if (fos != null) { //释放
                            fos.close();
                        }

                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Unlike saveInputStream, creates missing parent folders, overwrites an existing file, and
     * closes the stream whenever both arguments are non-null. A failed read leaves the partial
     * file in place.
     */
    public static void saveInputStreamInbar(InputStream his, String mDestFile){
        if (his != null
                && mDestFile != null) {
            //保存下载的文件
            //检查p图片保存的文件夹是否存在，否的话则创建
            File mCacheFile = new File(mDestFile);
            File fileDir = mCacheFile.getParentFile();
            if (fileDir != null && !fileDir.exists()) {
                fileDir.mkdirs();
            }

            if (mCacheFile.exists()) {//文件已存在的话，直接覆盖
                mCacheFile.delete();
                try {
                    mCacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mCacheFile);
                byte[] buf = new byte[1024];
                int len = -1;

                while ((len = his.read(buf, 0, buf.length)) != -1) { //读取
                    fos.write(buf, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {//释放
                        fos.close();
                    }
                    his.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies mode recursively to every file and folder under folderPath but not to folderPath
     * itself; -1 for uid and gid leaves ownership unchanged. An unlistable path makes the loop
     * throw on the null array, which is caught and logged, as is any failure that stops the rest
     * of a level.
     */
    public static void setFolderPermision(String folderPath, int mode){
        File file = new File(folderPath);
        File filesList[] = file.listFiles();
        try {
            for(File f : filesList){
                if(f.isDirectory()){
                    FileUtils.setPermissions(f.getAbsolutePath(), mode, -1, -1);
                    setFolderPermision(f.getAbsolutePath(), mode);
                }else{
                    FileUtils.setPermissions(f.getAbsolutePath(), mode, -1, -1);
                }
            }
        } catch (Exception e) {
            Log.w(TAG,"setFolderPermision --- exception, folderPath = " + folderPath + "\n" + e);
        }
    }

    /**
     * 将输入流写入文件
     */
    public static void writeFile(InputStream input, File output) throws IOException {
        // An existing output is deleted and recreated so it holds only the new bytes. The copy
        // loop stops once read returns 0 or less, and the input stream is not closed here.
        if (!output.exists()) {
            File dir = output.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            output.createNewFile();
        } else {
            output.delete();
            output.createNewFile();
        }

        OutputStream fos = new FileOutputStream(output);
        try {
            byte b[] = new byte[4096];
            int j = 0;
            while ((j = input.read(b)) > 0) {
                fos.write(b, 0, j);
            }
        } finally {
            fos.close();
        }
    }

    /**
     * Same replace-then-write steps as the stream overload, writing the whole array at once; a
     * null array throws NullPointerException after the file has already been recreated empty.
     */
    public static void writeFile(byte[] b, File output) throws IOException {
        if (!output.exists()) {
            File dir = output.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            output.createNewFile();
        } else {
            output.delete();
            output.createNewFile();
        }
        OutputStream fos = new FileOutputStream(output);
        try {
            fos.write(b, 0, b.length);
        } finally {
            fos.close();
        }
    }

    /**
     * Appends by seeking to the end. No newline is added, so the caller must supply one.
     * The text is written as UTF-8 bytes.
     */
    public static void writeLogFile(String log) {
        // The log file is created if missing but its folder is not, so a missing folder ends in a
        // printed IOException. Each entry is prefixed with DateTimeUtils.getSimpleDate of the
        // current time and a space.
        try {
            String filePath = ThemePaths.getLogFilePath();
            File log_file = new File(filePath);
            if (!log_file.exists()) {
                log_file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
            try {
                raf.seek(raf.length());
                raf.write((DateTimeUtils.getSimpleDate(System.currentTimeMillis()) + " " + log).getBytes("UTF-8"));
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
