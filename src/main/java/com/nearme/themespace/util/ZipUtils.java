/*
 * Writes a directory tree into a new zip file. zipFolder empties the target and hands the source
 * root to the recursive zipFiles, which keeps the root as a fixed prefix and uses each path
 * relative to it as the entry name, so the root itself gets no entry. Files are streamed in, empty
 * directories become entries ending with the separator, and directories that cannot be listed are
 * skipped.
 */
package com.nearme.themespace.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private final static String TAG = "ZipUtils";

    /**
     * 功能描述: 将文件或目录（递归）写入zip输出流
     *
     * @param basePath0   根路径
     * @param filePath    相对于根路径的路径，也是zip中的条目名
     * @param zipFostream zip输出流
     * @throws Exception
     */
    private static void zipFiles(final String basePath0, final String filePath,
                                 final ZipOutputStream zipFostream) throws Exception {
        LogUtils.DMLogD(TAG, "zipFiles, filePath = " + filePath);
        if (zipFostream == null) {
            return;
        }

        // Plain concatenation, so the base path needs a trailing separator: "/sdcard/a/" + "x.txt"
        // reaches the file, but "/sdcard/a" + "x.txt" would give "/sdcard/ax.txt".
        final File file = new File((basePath0 + filePath));
        if (file.isFile()) {
            final ZipEntry zipEntry = new ZipEntry(filePath);
            final FileInputStream inputStream = new FileInputStream(file);
            try {
                //用于将数据压缩到Zip文件
                zipFostream.putNextEntry(zipEntry);
                //缓冲器
                int len;
                final byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipFostream.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            // Reached only after a full read; an exception while copying escapes before the entry
            // is closed.
            zipFostream.closeEntry();
        } else {
            final String[] fileList = file.list();// 子文件列表
            // 无法列出子文件时直接返回
            if (fileList == null) {
                LogUtils.DMLogD(TAG, "zipFiles, fileList is null, file =  " + file + ", fileList = " + fileList);
                return;
            }

            // 如果没有子文件, 则添加空目录条目
            if (fileList.length <= 0) {
                // An empty directory "sub" becomes the entry "sub/"; an empty source root gives
                // the single entry "/".
                zipFostream.putNextEntry(new ZipEntry(filePath + File.separator));
                zipFostream.closeEntry();
            }

            // 如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                String fullName;
                // At the root level children get bare names like "a.txt"; deeper levels get
                // "sub/a.txt".
                if (StringUtils.isNotEmpty(filePath)) {
                    fullName = filePath + File.separator + fileList[i];
                } else {
                    fullName = fileList[i];
                }
                zipFiles(basePath0, fullName, zipFostream);
            }
        }
    }

    public static void zipFolder(String srcFilePath, String zipFilePath) throws Exception {
        LogUtils.DMLogD(TAG, "zipFolder, srcFilePath = " + srcFilePath + ", zipFilePath = " + zipFilePath);
        if (StringUtils.isNullOrEmpty(srcFilePath) || StringUtils.isNullOrEmpty(zipFilePath)) {
            return;
        }
        final File zipFile = new File(zipFilePath);
        // Either way the target starts as a fresh empty file before the stream opens it.
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        } else {
            zipFile.delete();
            zipFile.createNewFile();
        }
        // 创建ZIP
        final ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // 压缩
            zipFiles(srcFilePath, "", outZip);
            // 完成并关闭
            outZip.finish();
        } finally {
            // Closed even on failure, while finish runs only after the whole tree was written.
            outZip.close();
        }
    }
}
