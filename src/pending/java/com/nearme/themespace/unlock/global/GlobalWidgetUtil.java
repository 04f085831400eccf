/*
 * Registers widget plugin packages with the same content provider's widget table.
 * applyWidget(context, themeId) lists the directory from a.a(themeId). For each file it copies the
 * file under /data/theme with the theme id as prefix and inserts one row. The row holds the copied
 * path, the APK package name when it parses, and the owner and name from assets/widget.xml.
 * Directory-level failures go through ApplyFailReportExceptionUtil, and clearGlobalWidget is the
 * only code here that deletes rows.
 */
package com.nearme.themespace.unlock.global;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.nearme.themespace.a;
import com.nearme.themespace.util.ApplyFailReportExceptionUtil;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public class GlobalWidgetUtil {

    private static final String TAG = "GlobalWidgetUtil";

    /**
     * Deletes every widget row and swallows every Exception and Error.
     */
    public static void clearGlobalWidget(Context context) {
        final String AUTHORITY = "com.oppo.globaltheme.provider";
        final String TABLE_NAME = "widget";
        final String URI_CONST = "content://" + AUTHORITY + "/" + TABLE_NAME;
        try{
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Uri.parse(URI_CONST), null, null);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 设置小部件
     * 
     * @param context
     * @param themeId
     */
    public static void applyWidget(Context context, long themeId) {
        String path = a.a(themeId);
        try {
            File rootFile = new File(path);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File[] fileList = rootFile.listFiles();
                if (fileList != null) {
                    // One insert per file. Nothing is deleted first, so rows from earlier applies
                    // stay unless clearGlobalWidget runs.
                    for (int i = 0; i < fileList.length; i++) {
                        applyWidget(context, themeId, fileList[i].getAbsolutePath());
                    }
                } else {
                    // An unreadable directory is reported with a stack trace taken from here.
                    ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 0,
                            path, "widget no key", "applyWidget fileList == null",
                            ApplyFailReportExceptionUtil.getExceptionStackTrace(new Throwable(), 3));
                }
            } else {
                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 0,
                        path, "widget no key", "applyWidget path == null, path = " + rootFile,
                        ApplyFailReportExceptionUtil.getExceptionStackTrace(new Throwable(), 3));
            }
        } catch (Exception e) {
            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 0,
                    path, "widget no key", "applyWidget exception: " + e,
                    ApplyFailReportExceptionUtil.getExceptionStackTrace(e, 3));
        }
    }
    
    private static void applyWidget(Context context, long themeId, String path) throws Exception {
        File file = new File(path);
        if (file != null && file.exists()) {
            // Theme id 7 and file clock.apk give /data/theme/7_clock.apk, so files with the same
            // name under different themes get different targets.
            String destPath = "/data/theme/" + themeId + "_"
                    + file.getName();
            
            FileUtil.copyFile(path, destPath);
            
            final String AUTHORITY = "com.oppo.globaltheme.provider";
            final String TABLE_NAME = "widget";
            final String URI_CONST = "content://" + AUTHORITY + "/" + TABLE_NAME;
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(URI_CONST);
            ContentValues values = new ContentValues();
            values.put("widgetpluginpath", destPath);
            // The package name is read from the copy, not the source.
            String widgetpackagename = GlobalLockUtil.getPackageName(context, destPath);
            if (widgetpackagename != null) {
                values.put("widgetpackagename", widgetpackagename);
            }

            WidgetDetailInfo widgetinfo = getWidgetDetailInfo(file);
            // Null means no widget.xml or a parse failure; then a fixed owner value is stored and
            // no widgetname column is written.
            if (widgetinfo != null) {
                values.put("widgetbelongsto", widgetinfo.belongtoString);
                values.put("widgetname", widgetinfo.nameString);
            } else {
                values.put("widgetbelongsto", "com.oppo.globaltheme.proxydigitalclockwidget");
            }
            resolver.insert(uri, values);
        }
    }
    
    /**
     * 获取小部件详细信息
     * 
     * @param path
     * @return
     */
    private static WidgetDetailInfo getWidgetDetailInfo(File path) {
        // 获取当前需要操作的压缩包
        WidgetDetailInfo info = null;
        // Unlike the lock version, every failure is logged and the method returns null rather than
        // throwing.
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry zipEntry = emu.nextElement();
                String fileName = zipEntry.getName();
                if (fileName.contains("assets/widget.xml") && !zipEntry.isDirectory()) {
                    inputStream = zipFile.getInputStream(zipEntry);
                    try {
                        // If parsing throws, info is never assigned and stays null.
                        info = parseLockInfo(inputStream);
                    } catch (Exception e) {
                        LogUtils.DMLogD(TAG, "getWidgetDetailInfo, e = " + e);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.DMLogD(TAG, "getWidgetDetailInfo, e = " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return info;
    }

    /**
     * 解析widget.xml文件
     * 
     * @param in
     * @return
     */
    private static WidgetDetailInfo parseLockInfo(InputStream in) throws Exception {

        XmlPullParser parse = Xml.newPullParser();
        WidgetDetailInfo info = null;

        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    info = new WidgetDetailInfo();
                    break;
                case XmlPullParser.START_TAG:
                    // Only the root element's attributes are read, using the namespace of its
                    // first attribute.
                    if (parse.getDepth() == 1 && parse.getAttributeCount() > 0) {
                        String namespace = parse.getAttributeNamespace(0);
                        // The attribute name "widgtname" must match the XML exactly. A missing
                        // attribute gives null.
                        info.nameString = parse.getAttributeValue(namespace, "widgtname");
                        info.belongtoString = parse.getAttributeValue(namespace, "belongsTo");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parse.next();
        }
        in.close();

        return info;
    }

    /**
     * Both fields start empty but can be set to null by the parser.
     */
    public static class WidgetDetailInfo {
        public String nameString = "";
        public String belongtoString = "";
    }
}
