/*
 * Unpacks widget resources from an archive at a given path onto disk. extractWidgets first empties
 * the widget folder, then readWidgetEntries buffers every non-directory zip entry whose path
 * contains "widget/". writeWidgetFile then writes each entry out under its bare file name.
 * Buffering lets the zip close before any file is written. Subfolders are flattened, so entries
 * sharing a last path segment land on one file and the later one wins.
 */
package com.nearme.themespace.unlock;

import com.nearme.themeplatform.PlatformFileUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 功能描述:保存widget资源
 */
public final class WidgetFileExtractor {

    /**
     * This app's own widget files go here. Entries whose names start with "com." are written one
     * level up, into ThemePaths.themeDataRoot.
     */
    private final static String widgetDir = ThemePaths.themeDataRoot + "widget" + File.separator;

    /**
     * 提取出.omal压缩包中的widget文件夹内容
     *
     * @param filePath .omal 路径
     * @throws Exception
     */
    public static void extractWidgets(String filePath) throws Exception {
        // 1、删除掉widget文件夹下的文件
        clearWidgetDir();
        // 2、生成widget文件夹下的文件
        List<WidgetFileEntry> widgetFileEntryList = readWidgetEntries(filePath);
        // A null list from an empty path, or no matching entries, writes nothing, though the
        // widget folder has already been cleared.
        if (widgetFileEntryList != null && widgetFileEntryList.size() > 0) {
            for (WidgetFileEntry widgetFileEntry : widgetFileEntryList) {
                // The prefix test is case-insensitive on the bare file name, so "Com.x.png" also
                // goes to the data root.
                if (widgetFileEntry.fileName.toLowerCase().startsWith("com.")) {
                    //写第三方应用widget资源文件
                    writeWidgetFile(widgetFileEntry.stream, ThemePaths.themeDataRoot, widgetFileEntry.fileName);
                } else {
                    //写themespace应用widget资源文件
                    writeWidgetFile(widgetFileEntry.stream, widgetDir, widgetFileEntry.fileName);
                }
            }
        }
    }

    /**
     * Creates the folder with 0755 permissions if absent, then deletes only plain files directly
     * inside it; subfolders and files written to the data root stay in place.
     */
    public static void clearWidgetDir() {
        File file = new File(widgetDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ThemeLog.logWarn("ColorWidgetUtils", "getDir, widgetDir.mkdirs fails");
            }
            PlatformFileUtils.setPermissions(widgetDir, 0755, -1, -1);
        }

        if (file.exists() && file.isDirectory() && file.list() != null) {
            String[] fileList = file.list();
            if (fileList != null && fileList.length > 0) {
                for (String path : fileList) {
                    File file1 = new File(file, path);
                    if (file1.exists() && !file1.isDirectory()) {
                        if (!file1.delete()) {
                            ThemeLog.logWarn("ColorWidgetUtils", "getDir, file.delete fails");
                        }
                    }
                }
            }
        }
    }

    /**
     * The target path is built by plain concatenation, so outFile must end with a separator. A
     * null stream writes nothing.
     */
    private static void writeWidgetFile(InputStream inputStream, String outFile, String fileName) throws IOException {
        if (inputStream == null) {
            return;
        }

        String filePath = outFile + (fileName);

        File folder = new File(outFile);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, folder.mkdirs fails");
            }
            PlatformFileUtils.setPermissions(outFile, 0755, -1, -1);
        }

        File file = new File(filePath);
        // Any existing file is replaced, so extracting again overwrites older copies.
        if (file.exists()) {
            if (!file.delete()) {
                ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, file.delete fails");
            }
        }
        File parentFile = file.getParentFile();
        if (null != parentFile) {
            if (!parentFile.mkdirs()) {
                ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, parentFile.mkdirs fails");
            }
        }
        if (!file.createNewFile()) {
            ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, file.createNewFile fails");
        }

        // Copies in 8 KB chunks. Both streams are closed in finally even when a write throws, so
        // each entry's stream can be consumed only once.
        if (file.exists()) {
            OutputStream out = null;
            int len = -1;
            try {
                out = new FileOutputStream(file);
                byte[] buf = new byte[1024 * 8];
                while ((len = inputStream.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, InputStream, e=" + e);
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    ThemeLog.logWarn("ColorWidgetUtils", "moveOmalWidgetResFile, OutputStream, e=" + e);
                }
            }
        }
    }

    /**
     * Returns null for an empty path; a path that cannot be opened as a zip throws from the
     * constructor. Each entry is read fully into memory, so its stream stays usable after the zip
     * is closed below.
     */
    private static List<WidgetFileEntry> readWidgetEntries(String filePath) throws IOException {
        if (StringUtils2.isEmpty(filePath)) {
            return null;
        }
        ZipFile zipFile = new ZipFile(filePath);
        List<WidgetFileEntry> list = new ArrayList<>();
        try {
            Enumeration<? extends ZipEntry> it = zipFile.entries();
            while (it.hasMoreElements()) {
                ZipEntry entry = it.nextElement();
                // Example: "res/widget/clock/bg.png" matches and is stored as "bg.png"; a name
                // containing "widget/" anywhere qualifies.
                if (entry.getName().contains("widget/") && !entry.isDirectory()) {
                    WidgetFileEntry entry1 = new WidgetFileEntry();
                    entry1.stream = new ByteArrayInputStream(readAllBytes(zipFile.getInputStream(entry)));
                    entry1.fileName = entry.getName().substring(entry.getName().lastIndexOf("/") + 1, entry.getName().length());
                    list.add(entry1);
                }
            }
        } finally {
            try {
                zipFile.close();
            } catch (IOException e) {
                ThemeLog.logWarn("ColorWidgetUtils", "getWidgetFileResList, e=" + e);
            }
        }
        return list;
    }

    /**
     * Reads until end of stream and closes in even on error, so the zip's per-entry stream is
     * released here.
     */
    private static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024 * 8];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    private final static class WidgetFileEntry {
        public String fileName;
        public InputStream stream;
    }
}
