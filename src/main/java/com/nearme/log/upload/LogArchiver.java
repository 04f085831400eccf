/*
 * Collects log files from a directory, keeps those whose modification time falls in a requested
 * span, and packs them newest first into a zip capped near 2 MB. zipLogs drives the path:
 * listLogFiles picks and sorts the files, zipLogs names the archive from the hour and the device
 * IMEI, and zipFiles writes it into a separate output directory. zipLogs and zipFiles return null
 * when there is nothing to pack or the write fails. clearDirectory removes the files from a
 * directory afterwards.
 */
package com.nearme.log.upload;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ListUtils;
import com.nearme.log.LogConfig;
import com.nearme.log.device.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 打包日志
 * 
 */
public final class LogArchiver {

    /**
     * 压缩日志
     * 
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param config 配置信息
     * @param logDir 压缩文件目录
     * @param suffix 后缀
     * @param prefix null为压缩全部日志
     * @return
     */
    public static File zipLogs(final long startTime, final long endTime, LogConfig config, String logDir,
            final String suffix, final String prefix) {

        final List<File> logFiles = new ArrayList<File>();
        // Files are read from the config's log directory, while the logDir parameter names only
        // where the zip is written.
        List<File> fileList = listLogFiles(startTime, endTime, config.getLogDir(), suffix, prefix);
        // No matching files yields null, so callers must treat null as nothing to upload.
        if (ListUtils.isNullOrEmpty(fileList)) {
            return null;
        } else {
            logFiles.addAll(fileList);
            String zipName = null;
            long time = startTime;
            // A start time of zero or less means the whole log set, so the name falls back to the
            // current hour.
            if (startTime <= 0) {
                time = System.currentTimeMillis();
            }
            String timeStr = new SimpleDateFormat("yyyy_MM_dd_HH", Locale.getDefault()).format(new Date(time));
            String imei = DeviceUtil.getIMEI(AppUtil.getAppContext());
            // The name pattern is nearmelog_, then year_month_day_hour, then the IMEI, so two zips
            // built in the same hour on the same device get the same name.
            zipName = "nearmelog_" + timeStr + "_" + imei + ".zip";
            return zipFiles(zipName, logDir, logFiles);
        }
    }

    /**
     * 清除目录文件
     * 
     * @param name 目录名称
     */
    public static void clearDirectory(String name) {
        File dir = FileManager.getDirectory(name);
        if (dir != null) {
            deleteRecursively(dir);
        }
    }

    // 递归删除文件
    private static void deleteRecursively(File fileOrDirectory) {
        // Only files are deleted: subdirectories are walked and emptied but left in place, as is
        // the top directory.
        if (!fileOrDirectory.isDirectory()) {
            fileOrDirectory.delete();
        } else {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            // 不删除目录本身
        }
    }

    /**
     * 日志文件列表
     * 
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param name 目录名称
     * @param suffix 后缀
     * @param prefix 前缀
     * @return
     */
    private static List<File> listLogFiles(final long startTime, final long endTime, String name, final String suffix,
            final String prefix) {

        List<File> fileList = new ArrayList<File>();
        File dir = FileManager.getDirectory(name);
        if (dir != null) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // 只拿固定后缀，指定标识的文件

                    if (!TextUtils.isEmpty(name) && name.endsWith(suffix)) {
                        // A name passes when it ends with the suffix and either no prefix is
                        // given, it starts with the prefix, or it starts with nearme_, so nearme_
                        // files are taken even when a different prefix is asked for.
                        if (TextUtils.isEmpty(prefix) || name.startsWith(prefix) || name.startsWith("nearme_")) {
                            return true;
                        }
                    }

                    return false;
                }
            });

            if (files != null && files.length > 0) {
                for (File file : files) {
                    long modified = file.lastModified();
                    // The span filter applies only when both bounds are positive and includes both
                    // ends; if either is zero or less, every matching file is kept.
                    if (startTime > 0 && endTime > 0) {
                        if (modified >= startTime && modified <= endTime) {
                            fileList.add(file);
                        }
                    } else {
                        fileList.add(file);
                    }
                }

                // 按修改时间从新到旧排序
                Collections.sort(fileList, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;
                        long m1 = f1.lastModified();
                        long m2 = f2.lastModified();
                        // Returning -1 when the first file is newer puts the newest file first,
                        // which decides which files survive the size cap in zipFiles.
                        return m1 > m2 ? -1 : (m1 == m2 ? 0 : 1);
                    }
                });

            }
        }

        return fileList;
    }

    /**
     * 压缩文件
     * 
     * @param zipPath 压缩文件名
     * @param paths 压缩文件目录
     * @param sourceFileList 日志
     * @return
     */
    private static File zipFiles(String zipPath, String paths, final List<File> sourceFileList) {
        File zipFile = null;

        File logDir = FileManager.getDirectory(paths);
        // The output directory must already exist as a directory; otherwise no zip is made.
        if ((logDir == null) || !logDir.isDirectory()) {
            return null;
        }

        if (ListUtils.isNullOrEmpty(sourceFileList)) {
            return null;
        }

        zipFile = FileManager.createFile(paths + File.separator + zipPath);
        if (zipFile == null) {
            return null;
        }

        final int BUFFER_SIZE = 1024;
        // Cap on the summed sizes of the source files, not on the compressed output.
        final long maxCapacity = 2 * 1024 * 1024;
        // 写文件输出流
        FileOutputStream fos = null;
        ZipOutputStream ouputStream = null;
        // 输入源
        FileInputStream fis = null;
        try {
            long size = 0;
            fos = new FileOutputStream(zipFile);
            ouputStream = new ZipOutputStream(fos);
            // 读入缓冲
            byte[] buffer = new byte[BUFFER_SIZE];
            int byteRead = 0;
            for (File file : sourceFileList) {
                // The running total includes the current file before the check, so the file that
                // would reach the cap is left out and the loop stops; e.g. newest files of 1.5 MB
                // and 0.6 MB sum to 2.1 MB, so only the first is zipped. If the newest file alone
                // reaches 2 MB, the zip holds no entries.
                size += file.length();
                if (size >= maxCapacity) {
                    break;
                }
                fis = new FileInputStream(file);
                ouputStream.putNextEntry(new ZipEntry(file.getName()));

                while ((byteRead = fis.read(buffer)) > 0) {
                    ouputStream.write(buffer, 0, byteRead);
                }

                ouputStream.closeEntry();
                fis.close();
                // Clearing fis after closing keeps the finally block from closing it a second
                // time.
                fis = null;
            }

            ouputStream.close();

        } catch (Exception e) {
            // Any failure while writing makes the method return null; the partly written file is
            // left on disk.
            zipFile = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            if (ouputStream != null) {
                try {
                    ouputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return zipFile;
    }
}
