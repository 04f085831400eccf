/*
 * Copies an input stream into a file by first writing a sibling file with a .tmp suffix, then
 * moving it over the target only once the byte count reaches the expected length. An incomplete
 * copy is therefore discarded and leaves the target untouched. Failures are logged through
 * TSpaceLog rather than thrown.
 */
package com.nearme.themespace.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 安全写文件
 */
final class SafeFileWriter {

    /**
     * 将数据保存到文件
     *
     */
    static boolean writeStreamToFile(final String fileName, final InputStream input, final long length) {
        boolean success = false;

        if (null == input) {
            return false;
        }

        // Because the temporary name is derived from the target, a leftover from an earlier failed
        // run is simply overwritten when the stream is opened.
        String tmpFileName = fileName + ".tmp";  // 临时文件
        FileOutputStream fos = null;
        try {  // 输出临时文件
            fos = new FileOutputStream(tmpFileName);
            byte[] buffer = new byte[4096];
            int read = 0;
            long totalLen = 0;
            while (-1 != (read = input.read(buffer))) {
                totalLen += read;
                fos.write(buffer, 0, read);
            }
            // A length of 0 never counts as success. With length 10000 and reads of 4096, 4096 and
            // 1808 bytes, totalLen reaches 10000 and the copy is accepted, while 9000 bytes would
            // be rejected.
            if ((0 != length) && (totalLen >= length)) {
                success = true;
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("FileCache", "saveFile, e=" + e);
        } finally {
            try {
                // The caller's stream is closed on every path except null input, so it must not be
                // reused after this call.
                input.close();
            } catch (IOException e) {
                TSpaceLog.logToFile("FileCache", "saveFile, InputStream, e=" + e);
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("FileCache", "saveFile, FileOutputStream, e=" + e);
                }
            }
            // Runs after both closes, so the partial temp file is released before it is removed.
            if (!success) {
                File tmpFile = new File(tmpFileName);
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        TSpaceLog.logToFile("FileCache", "saveFile, tmpFile.delete fails");
                    }
                }
            }
        }

        // 保存 临时文件 到 缓存文件
        if (success) {
            File file = new File(tmpFileName);
            if (file.exists()) {
                File newFile = new File(fileName);
                if (newFile.exists()) {
                    if (!newFile.delete()) {
                        TSpaceLog.logToFile("FileCache", "renameFile, newFile.delete fails");
                    }
                }
                if (!file.renameTo(newFile)) {
                    TSpaceLog.logToFile("FileCache", "renameFile, file.renameTo fails");
                }
            }
        }
        // Reflects only the byte-count check, since a failed delete or rename above is logged but
        // does not turn the result false.
        return success;
    }

}
