/*
 * Collects static helpers used around theme files: UTF-8 conversion between strings and bytes,
 * media scanner and MediaStore updates for a path, a check that a zip looks like a keyed theme,
 * extraction of zip entries whose names match a pattern, and a rule for themes that skip the key
 * check. The methods do not call each other except for a few small helpers, and the only shared
 * state is the fixed model list and INTERVAL_TIME.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.nearme.themespace.model.LocalProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ThemeUtilities {
    /**
     * Lowercase, whitespace-free model name fragments; isMobileNameInNotNeedToCheckKeyList accepts
     * a model whose normalised name contains any of them.
     */
    private static final String[] NOT_NEED_CHECK_KEY_MOBILE_LIST = {"r7plusm"} ;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    public static long INTERVAL_TIME = 86400000;
    private static final String TAG = "ThemeUtilities";

    public static String getUTF8String(byte[] b) {
        if (b == null)
            return "";
        return getUTF8String(b, 0, b.length);
    }

    /**
     * Null input gives an empty string, and so does an unsupported-encoding failure. The offset
     * and count must lie within the array, or the String constructor throws.
     */
    public static String getUTF8String(byte[] b, int offset, int count) {
        String string = "";
        try {
            if (b == null)
                string = "";
            else
                string = new String(b, offset, count, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return string;
    }

    /**
     * Null gives an empty array rather than null, so callers can use the result without a null
     * check.
     */
    public static byte[] getUTF8Bytes(String string) {
        byte[] result = null;
        if (string == null) {
            result = new byte[0];
        } else {
            try {
                result = string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                ByteArrayOutputStream bos = null;
                DataOutputStream dos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);

                    // writeUTF encodes in Java's modified UTF-8 and throws for text whose encoding
                    // exceeds 65535 bytes. That exception lands in the catch below and yields an
                    // empty array.
                    dos.writeUTF(string);
                    byte[] jdata = bos.toByteArray();
                    bos.close();
                    dos.close();
                    // writeUTF prefixes the data with a two-byte length
                    result = new byte[jdata.length - 2];
                    System.arraycopy(jdata, 2, result, 0, result.length);
                } catch (IOException ioe) {
                    result = new byte[0];
                }
            }
        }
        return result;
    }

    public static void notifyMediaRefresh(Context context, String path) {
        try {
            Intent meidaIntent = new Intent();
            meidaIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + path);
            meidaIntent.setData(uri);
            context.sendBroadcast(meidaIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the external MediaStore rows whose DATA column equals path exactly, passing path as
     * a bound argument; errors are swallowed.
     */
    @SuppressLint("NewApi")
    public static void deleleMediaData(Context context, String path) {
        try {
            Uri file_uri = MediaStore.Files.getContentUri("external");
            String where = MediaStore.MediaColumns.DATA + " = ?";
            String[] argsStrings = new String[] {
                    path
            };
            ContentResolver cr = context.getContentResolver();
            cr.delete(file_uri, where, argsStrings);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 only when the file opens as a zip that has a theme info entry (either spelling)
     * and an entry named key. An empty name, an unreadable zip or a missing entry all give -1, so
     * a theme package without a key counts as not a theme file here.
     */
    public static int isThemeFile(String fileName) {
        ZipFile zipFile = null;
        if (StringUtils.isNullOrEmpty(fileName)) {
            return -1;
        }
        try {
            zipFile = new ZipFile(fileName);
            ZipEntry themeEntry = zipFile.getEntry("themeInfo.xml");
            if (themeEntry == null) {
                themeEntry = zipFile.getEntry("themeinfo.xml");
            }

            if (themeEntry == null) {
                return -1;
            }

            ZipEntry keyEntry = zipFile.getEntry("key");

            if (keyEntry == null) {
                return -1;
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts every non-directory entry whose full name matches the regex dstFile into the zip's
     * own folder, keeping the entry's relative path and replacing existing files. Returns the path
     * of the last file written, or null when the zip is missing, nothing matched or an IOException
     * occurred.
     */
    public static String UnZipDesFile(String unzipfile, String dstFile) {
        String result = null;
        ZipInputStream zipInputStream = null;
        try {
            File file = new File(unzipfile);
            if (!file.exists()) {
                result = null;
                return result;
            }
            ZipEntry zipEntry;
            String szName = "";
            String parent = file.getParent();

            zipInputStream = new ZipInputStream(new FileInputStream(file));
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                } else {
                    szName = zipEntry.getName();
                    // matches() must cover the whole entry name: a pattern res/.*\.png accepts
                    // res/a.png but not x/res/a.png.
                    Pattern pattern = Pattern.compile(dstFile);
                    Matcher matcher = pattern.matcher(szName);
                    if (matcher.matches()) {
                        file = new File((parent) + File.separator + szName);
                        // Canonical paths resolve .. segments, so an entry named ../x would land
                        // outside parent and is skipped.
                        if (!isInsideFolder(String.valueOf(parent), file)) {
                            continue;
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            byte temp[] = new byte[1024];
                            int len = 0;
                            while ((len = zipInputStream.read(temp)) != -1) {
                                fileOutputStream.write(temp, 0, len);
                                fileOutputStream.flush();
                            }
                            result = file.getPath();
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The added trailing separator stops a sibling such as /data/themes2 from passing as inside
     * /data/themes.
     */
    private static boolean isInsideFolder(String folder, File target) throws IOException {
        String base = new File(folder).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * True for the default theme path, or for one fixed package name on a model in the list above.
     * Null info or an empty local path gives false.
     */
    public static boolean isThemeNotNeedToCheckKey(LocalProductInfo localInfo) {
        if (localInfo == null || StringUtils.isNullOrEmpty(localInfo.localPath)) {
            Log.w(TAG, "isThemeNotNeedToCheckKey, localInfo is null localThemePath is empty, localInfo = " + localInfo);
            return false;
        }
        if (PathUtil.DEFAULT_THEME_PATH.equals(localInfo.localPath)
                || (isMobileNameInNotNeedToCheckKeyList(SystemUtility.getModel())
                        && "CB1E53779B874A40A99144B1D8D6A15A".equals(localInfo.packageName))) {
            return true;
        }
        return false;
    }

    /**
     * Input themePackageName to check if it not need to check key
     * @param themePackageName
     * @return true when the theme package is the one should skip key checker, else return false
     */
    public static boolean isThemeNotNeedToCheckKey(String themePackageName) {
        if (StringUtils.isNullOrEmpty(themePackageName)) {
            Log.w(TAG, "isThemeNotNeedToCheckKey, themePackageName is null or empty, themePackageName = " + themePackageName);
            return false;
        }
        // Unlike the LocalProductInfo overload, there is no default-path case here: only the model
        // list and the fixed package name decide.
        if (isMobileNameInNotNeedToCheckKeyList(SystemUtility.getModel())
                && "CB1E53779B874A40A99144B1D8D6A15A".equals(themePackageName)) {
            return true;
        }
        return false;
    }

    public static boolean isMobileNameInNotNeedToCheckKeyList(String mobileName) {
        if ( StringUtils.isNullOrEmpty(mobileName)) {
            return false;
        }
        // Whitespace is stripped and case lowered before the substring test, so a model reported
        // as "R7 Plus M" becomes r7plusm and matches.
        mobileName = mobileName.replaceAll("\\s*", "");
        mobileName = mobileName.toLowerCase();
        for (int i = 0; i <  NOT_NEED_CHECK_KEY_MOBILE_LIST.length; i++) {
           if (mobileName.contains( NOT_NEED_CHECK_KEY_MOBILE_LIST[i])) {
               return true;
           }
        }
        return false;
    }
}
