/*
 * Static helpers that manage locally stored theme and font resources: each resource has a
 * description file (.ctd) and a key file (.ctk) under the core directory, per-part .ctr files, and
 * an unpacked resource directory, all located by id and resource kind. Description and key JSON
 * are parsed with fastjson, and checkResource decrypts the key's hash into a Ciphertext and checks
 * it against the product id, the device identifiers and the MD5 of each .ctr file. Integrity
 * checks, deletion and importResources all start from the description files and go through the
 * same path builders, so changing a path builder moves every caller at once. Other helpers pick
 * drawable folders or entries inside a zip by screen size, resolution and density, read a keyguard
 * text color from colors.xml, and convert old theme files through ThemeInstaller while reporting
 * progress.
 */
package com.nearme.themespace.resourcemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import com.nearme.themeplatform.PlatformFileUtils;
import android.text.TextUtils;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.ProductInfoTableHelper;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.ProductSummary;
import com.nearme.themespace.resourcemanager.font.FontImporter;
import com.nearme.themespace.resourcemanager.theme.ThemeImportUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.IbimuyuLockUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.VlifeWallpaperHelper;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public final class DownloadHelper {
    /**
     * Search orders for density folders, used when no exact size or resolution folder matches;
     * getDensityFolderOrder picks one. Each entry ends in '/', so 'res/drawable-hdpi/' does not
     * match a sized folder such as 'res/drawable-hdpi-<size>/'. This low-density order tries hdpi,
     * then xhdpi, then mdpi and ldpi, and only then the two highest densities.
     */
    private static final String[] LOW_DENSITY_FOLDERS = {
            "res/drawable-hdpi/",
            "res/drawable-xhdpi/",
            "res/drawable-mdpi/",
            "res/drawable-ldpi/",
            "res/drawable-xxhdpi/",
            "res/drawable-xxxhdpi/"
    };
    /**
     * Used for 320 dpi: xhdpi first, then the higher densities, then the lower ones from hdpi
     * down.
     */
    private static final String[] XHDPI_FIRST_FOLDERS = {
            "res/drawable-xhdpi/",
            "res/drawable-xxhdpi/",
            "res/drawable-xxxhdpi/",
            "res/drawable-hdpi/",
            "res/drawable-mdpi/",
            "res/drawable-ldpi/"
    };
    /**
     * Used for 480 and 640 dpi and any unlisted density: xxhdpi and xxxhdpi first, then descending
     * from xhdpi.
     */
    private static final String[] XXHDPI_FIRST_FOLDERS = {
            "res/drawable-xxhdpi/",
            "res/drawable-xxxhdpi/",
            "res/drawable-xhdpi/",
            "res/drawable-hdpi/",
            "res/drawable-mdpi/",
            "res/drawable-ldpi/"
    };

    /**
     * Set to true when transformOldThemeFiles starts and not cleared anywhere in this class, so
     * later calls without a progress callback return at once; it is a plain static with no
     * synchronization.
     */
    private static boolean mIsTransformOldThemeFile = false;

    /**
     * Copies one zip entry by writing to targetFilePath + '.tmp' and renaming that into place, so
     * the target name only appears once the copy is complete. Returns 0 when the target already
     * exists and isReplace is false, 0 after a successful rename, and -1 when the rename fails,
     * which leaves the .tmp file behind. Stream errors propagate as IOException, while a failed
     * delete or mkdirs is only logged.
     */
    public static int extractZipEntry(ZipFile zipFile, ZipEntry zipEntry,
                                   String targetFilePath, boolean isReplace) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            boolean ret1;
            File file = new File(targetFilePath);
            if (file.exists()) {
                if (!isReplace) {
                    return 0;
                }
                ret1 = file.delete();
                if (!ret1) {
                    ThemeLog.logWarn("ResourceUtil", "unZipResources, file.delete fails");
                }
            }

            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                ret1 = parentFile.mkdirs();
                if (!ret1) {
                    ThemeLog.logWarn("ResourceUtil", "unZipResources, file.mkdirs fails");
                }
            }

            File tmp = new File(targetFilePath + ".tmp");
            is = zipFile.getInputStream(zipEntry);
            os = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];

            int len;
            // Copies in 8192-byte chunks; read returns -1 at end of stream, which ends the loop.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            if (tmp.renameTo(new File(targetFilePath))) {
                if (is != null) {
                    is.close();
                }
                os.close();
                return 0;
            }
            if (is != null) {
                is.close();
            }
            os.close();
            return -1;
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Formats a JSON string with line breaks and two-space indentation.
     */
    public static String formatJsonString(String jsonStr) {
        // Pretty-prints by scanning the characters one at a time, keeping only the previous and
        // next character and a depth counter; it does not parse the JSON. Null or empty input
        // gives an empty string. Example: {"a":1,"b":[2]} becomes '{', then '"a": 1,' indented two
        // spaces, '"b": [' at two spaces, '2' at four spaces, ']' at two spaces and '}' at column
        // zero, each on its own line.
        if (null == jsonStr || "".equals(jsonStr))
            return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            char next = '\0';
            if (i + 1 < jsonStr.length()) {
                next = jsonStr.charAt(i + 1);
            }
            switch (current) {
                case '{':
                    sb.append(current);
                    // An empty object or array, '{}' or '[]', stays on one line: the opener skips
                    // the newline and indent when the next character closes it, and the closer
                    // skips them when the previous character opened it, so the depth stays
                    // balanced.
                    if (next != '}') {
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;
                case '}':
                    if (last != '{') {
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    sb.append(current);
                    break;
                case '[':
                    sb.append(current);
                    if (next != ']') {
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;
                case ']':
                    if (last != '[') {
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma preceded by a backslash is treated as escaped and gets no line
                    // break; every other comma starts a new line at the current depth.
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                case ':':
                    // A space is added only after a colon that directly follows a closing quote,
                    // as after an object key like "a":.
                    if (last == '\"') {
                        sb.append(current);
                        sb.append(' ');
                    } else {
                        sb.append(current);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }

    /**
     * Appends two spaces per level; a negative depth from unbalanced input appends nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append("  ");
        }
    }

    /**
     * Lists the regular files in the themes directory whose path ends in '.theme' and whose name
     * does not start with 'transformed'. Returns null when the directory is missing or not a
     * directory, or when listFiles fails.
     */
    public static File[] getThemeFiles() {
        File themeDir = new File(ThemePaths.getThemesDir());
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.getName().startsWith("transformed")
                        && !pathname.isDirectory()
                        && pathname.getAbsolutePath().endsWith(".theme");
            }
        };
        if (themeDir.exists() && themeDir.isDirectory()) {
            return themeDir.listFiles(fileFilter);
        }
        return null;
    }

    /**
     * get DescriptionInfo by local id
     */
    public static DescriptionInfo getDescriptionInfoByLocalId(String localId, int resourceKind) {
        // Resolves the .ctd path from the id and kind; for kinds other than 0 and 4 that path is
        // just the id plus '.ctd', with no directory.
        String currentDescriptionFilePath = getDescriptionFilePath(localId, resourceKind);
        return getDescriptionInfoByPath(currentDescriptionFilePath);
    }

    /**
     * get DescriptionInfo by description file path
     */
    public static DescriptionInfo getDescriptionInfoByPath(String descriptionFilePath) {
        // Returns null when the file is missing or empty, or when it cannot be read or parsed; any
        // exception is logged and turned into null instead of being thrown.
        DescriptionInfo descriptionInfo = null;
        File descriptionFile = new File(descriptionFilePath);
        try {
            if (!descriptionFile.exists()) {
                ThemeLog.logWarn("ResourceUtil", "getDescriptionInfoByPath descriptionFile not exist");
                return null;
            }
            String desriptionJsonStr = FileUtil.readFile(descriptionFile);
            if (StringUtils.isEmpty(desriptionJsonStr)) {
                ThemeLog.logWarn("ResourceUtil", "getDescriptionInfoByPath desriptionJsonStr is null or empty");
                return null;
            }
            descriptionInfo = JSON.parseObject(desriptionJsonStr, DescriptionInfo.class);
            if (descriptionInfo != null) {
                ThemeLog.logDebug("ResourceUtil", "getDescriptionInfoByPath, info.productId = " +
                        descriptionInfo.getProductId() + ", info.title="
                        + descriptionInfo.getTitle());
            }
        } catch (Exception e) {
            ThemeLog.logWarn("ResourceUtil", "getDescriptionInfoByPath, Exception, "
                    + " descriptionFilePath = " + descriptionFilePath);
            e.printStackTrace();
            descriptionInfo = null;
        }
        return descriptionInfo;
    }

    /**
     * Parses the same way as getDescriptionInfoByPath but reads the entry straight from an open
     * zip; the zip is not closed here, so the caller keeps ownership of it. Read or parse failures
     * are logged and give null.
     */
    public static DescriptionInfo getDescriptionInfoFromZip(ZipFile zipFile, ZipEntry descEntry) {
        DescriptionInfo descriptionInfo = null;
        try {
            String desriptionJsonStr = FileUtil.readZipEntry(zipFile, descEntry);
            if (StringUtils.isEmpty(desriptionJsonStr)) {
                ThemeLog.logWarn("ResourceUtil", "getDescriptionInfoByPath desriptionJsonStr is null or empty");
                return null;
            }
            descriptionInfo = JSON.parseObject(desriptionJsonStr, DescriptionInfo.class);
        } catch (Exception e) {
            ThemeLog.logWarn("ResourceUtil", "getDescriptionInfoByPath, zipFile : " +
                zipFile.getName() + " entry : " + descEntry.getName() +
                " exception : " + e);
        }
        return descriptionInfo;
    }

    /**
     * Reads and parses the .ctk key file for a product. Returns null for an empty id, for a kind
     * whose key path is empty (anything but 0 or 4) and for an empty file, but throws
     * FileNotFoundException when the file is missing; checkResource relies on that difference to
     * return -50 instead of -52. Parse errors propagate.
     */
    public static KeyInfo getKeyInfo(String productId, int resourceKind) throws Exception {
        if (StringUtils.isEmpty(productId)) {
            ThemeLog.logWarn("ResourceUtil", "getKeyInfo packageName is null or empty, packageName = " + productId);
            return null;
        }
        String keyFilePath = getKeyFilePath(productId, resourceKind);

        if (StringUtils.isEmpty(keyFilePath)) {
            ThemeLog.logWarn("ResourceUtil", "getKeyInfoByPath keyFilePath is null or empty, keyFilePath = " + keyFilePath);
            return null;
        }
        File keyFile = new File(keyFilePath);
        if (!keyFile.exists()) {
            ThemeLog.logWarn("ResourceUtil", "getKeyInfoByPath keyFile is not exist, keyFilePath = " + keyFilePath);
            throw new FileNotFoundException("keyFile not found");
        }
        String keyInfoJsonStr = FileUtil.readFile(keyFile);
        if (StringUtils.isEmpty(keyInfoJsonStr)) {
            ThemeLog.logWarn("ResourceUtil", "getKeyInfoByPath keyInfoJsonStr is null or empty, keyInfoJsonStr = " + keyInfoJsonStr);
            return null;
        }
        KeyInfo keyInfo = JSON.parseObject(keyInfoJsonStr, KeyInfo.class);
        ThemeLog.logDebug("ResourceUtil", "getKeyInfoByPath, keyInfo = " + keyInfo);
        return keyInfo;
    }

    /**
     * Builds the path of one .ctr part file: the directory made from ResourcePaths.ctrDir and the
     * first argument goes through ThemePaths.ensureDir, then the second argument and '.ctr' are
     * appended. Callers in this class pass the part type first and the product or local id second,
     * so their files are named <id>.ctr inside a directory named after the type.
     */
    public static String getCtrFilePath(String localId, String resourceType) {
        return ThemePaths.ensureDir(ResourcePaths.ctrDir
                + localId + File.separator) + resourceType + ".ctr";
    }

    /**
     * Returns the .ctd path for an id; getDescriptionDir decides which kinds have a directory.
     */
    public static String getDescriptionFilePath(String localId, int resourceKind) {
        return getDescriptionDir(resourceKind) + localId + ".ctd";
    }

    /**
     * Kind 0 maps to core/descriptions/ and kind 4 to core/descriptions/font/. Every other kind
     * returns an empty string, so the paths built on it become bare relative names and directory
     * scans over it find nothing.
     */
    private static String getDescriptionDir(int resourceKind) {
        if (resourceKind == 0) {
            return ThemePaths.ensureDir(getCoreDir()
                    + "descriptions" + File.separator);
        } else if (resourceKind == 4) {
            return ThemePaths.ensureDir(getCoreDir()
                    + "descriptions" + File.separator + "font" + File.separator);
        }
        return "";
    }

    /**
     * Builds the per-resource directory under ResourcePaths.resourcesDir from the first argument
     * and then the second, each followed by a separator, and passes it through
     * ThemePaths.ensureDir.
     */
    public static String getResourceDir(String localId, String resourceType) {
        return ThemePaths.ensureDir(ResourcePaths.resourcesDir + localId + File.separator
                + resourceType + File.separator);
    }

    public static String getCoreDir() {
        return ThemePaths.ensureDir(ThemePaths.themeDataRoot + "core/");
    }

    /**
     * Returns the thumbnail path in the resource dir, preferring thumbnail480.png
     **/
    public static String getThumbnailPath(String localId, String resourceType) {
        // Lists the files in the resource directory whose names start with 'thumbnail'. Without a
        // thumbnail480.png it returns the last file listed, and since listFiles order is
        // unspecified, which file that is can vary. Returns an empty string when nothing matches
        // or the directory cannot be listed.
        String resourceDir = getResourceDir(localId, resourceType);
        File zipFileDir = new File(resourceDir);
        FileFilter thumbnailFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                //select file which name is start with thumbnail
                return file.getName().startsWith("thumbnail");
            }
        };
        File[] thumbnails = zipFileDir.listFiles(thumbnailFileFilter);

        String path = "";
        if (thumbnails != null && thumbnails.length > 0) {
            for (int i = 0; i < thumbnails.length; i++) {
                path = thumbnails[i].getAbsolutePath();
                if (path.endsWith("thumbnail480.png")) { // 默认使用thumbnail480.png作为缩略图
                    return path;
                }
            }
            return path;
        }
        return "";
    }

    /**
     * Orders preview paths by the first matching marker in getPriority, then alphabetically when
     * priorities are equal. Example: '.../preview_menu_1.png' (priority 4) sorts after
     * '.../preview_launcher_2.png' (priority 2), and two lock previews sort by full path. Matching
     * uses contains on the whole string, so markers inside directory names also count.
     */
    public static final Comparator<String> PREVIEW_ORDER_COMPARATOR = new Comparator<String>() {
        // 预览图的显示优先级
        private static final int SCREENLOCK = 1;
        private static final int LAUNCHER = 2;
        private static final int DESKTOP = 3;
        private static final int MENU = 4;
        private static final int THIRDPARTY = 5;
        private static final int FOLDER = 6;
        private static final int MMS = 7;
        private static final int INCOMINGCALL = 8;
        private static final int CONTACT = 9;
        private static final int SYSTEMUI = 10;
        private static final int OTHER = 11;


        // Checks the markers in priority order and returns at the first hit, so a name holding
        // both 'preview_lock' and 'preview_menu' gets 1. Names with no marker get 11 and sort
        // last.
        private int getPriority(String s) {
            if (s.contains("preview_lock")) {
                return SCREENLOCK;
            }
            if (s.contains("preview_launcher")) {
                return LAUNCHER;
            }
            if (s.contains("preview_desktop")) {
                return DESKTOP;
            }
            if (s.contains("preview_menu")) {
                return MENU;
            }
            if (s.contains("preview_third")) {
                return THIRDPARTY;
            }
            if (s.contains("preview_folder")) {
                return FOLDER;
            }
            if (s.contains("preview_mms")) {
                return MMS;
            }
            if (s.contains("preview_call")) {
                return INCOMINGCALL;
            }
            if (s.contains("preview_contact")) {
                return CONTACT;
            }
            if (s.contains("preview_systemui")) {
                return SYSTEMUI;
            }
            return OTHER;
        }

        // Returns -1, 0 or 1 by priority, falling back to String.compareTo, so only identical
        // strings compare equal.
        public int compare(String sA, String sB) {
            int priorityA = getPriority(sA);
            int priorityB = getPriority(sB);
            if (priorityA > priorityB) {
                return 1;
            }
            if (priorityA < priorityB) {
                return -1;
            }
            return sA.compareTo(sB);
        }
    };


    /**
     * Collects the absolute paths of files whose names contain 'preview' in the resource directory
     * and sorts them with PREVIEW_ORDER_COMPARATOR. Null arguments give null; a missing or
     * unreadable directory gives an empty list.
     */
    public static List<String> getPreviewPaths(String localId, String resourceType) {
        if (localId == null || resourceType == null) {
            return null;
        }
        String resourceDir = getResourceDir(localId, resourceType);
        File zipFileDir = new File(resourceDir);
        FileFilter thumbnailFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().contains("preview");
            }
        };

        List<String> previews = new ArrayList<String>();
        if (zipFileDir.exists()) {

            File[] files = zipFileDir.listFiles(thumbnailFileFilter);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    previews.add(file.getAbsolutePath());
                }
            }
        }

        Collections.sort(previews, PREVIEW_ORDER_COMPARATOR);
        return previews;
    }

    /**
     * Builds the .ctk path: core/keys/ for kind 0, core/keys/font/ for kind 4, and an empty string
     * for every other kind, which getKeyInfo treats as having no key and hasKeyFile as absent.
     */
    public static String getKeyFilePath(String localId, int resourceKind) {
        if (resourceKind == 0) {
            return ThemePaths.ensureDir(getCoreDir()
                    + "keys"
                    + File.separator)
                    + localId
                    + ".ctk";
        } else if (resourceKind == 4) {
            return ThemePaths.ensureDir(getCoreDir()
                    + "keys"
                    + File.separator
                    + "font"
                    + File.separator)
                    + localId
                    + ".ctk";
        }
        return "";

    }

    /**
     * Deletes one file when the path is not empty; the delete result is only logged, so the caller
     * never learns of a failure.
     */
    public static void deleteUnusedResource(String filePath) throws Exception {
        if (StringUtils.isNotEmpty(filePath)) {
            File unusedResource = new File(filePath);
            boolean result = unusedResource.delete();
            ThemeLog.logDebug("ResourceUtil", "removeUnusedResources, result = "
                    + result + ", filePath = " + filePath);
        }
    }

    /**
     * Opens the zip, reads assets/colors.xml and returns the parsed value of the first <color>
     * whose first attribute equals 'keyguard_text_color', ignoring case. Returns -1 when the zip,
     * the entry or the color is missing, or on any error. Opaque white '#FFFFFFFF' also parses to
     * -1, so a caller cannot tell it apart from not found. The entry stream and the zip are both
     * closed in finally.
     */
    public static int getKeyguardTextColorFromZip(String zipFilePath) {
        int intColor = -1;
        ZipFile zipFile = null;
        InputStream is = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            ZipEntry entry = zipFile.getEntry("assets/colors.xml");
            if (entry != null && (is = zipFile.getInputStream(entry)) != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                // Only the first attribute of <color> is read as its name, so the name attribute
                // must come first.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    String tagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("color".equalsIgnoreCase(tagName)) {
                                String colorName = parser.getAttributeValue(0);
                                if ("keyguard_text_color".equalsIgnoreCase(colorName)) {
                                    try {
                                        // nextText reads the element's text, so '#FF000000' gives
                                        // 0xFF000000. If Color.parseColor rejects the text, the
                                        // exception is printed and scanning continues with later
                                        // tags.
                                        intColor = Color.parseColor(parser.nextText());
                                        return intColor;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                    }
                }
            }
        } catch (Exception e) {
            ThemeLog.logWarn("ResourceUtil", "getKeyguardTextColor, e = " + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }
        return intColor;
    }

    /**
     * Scans a caller-supplied stream the same way as getKeyguardTextColorFromZip; the stream is
     * not closed here. Null input or any error gives -1.
     */
    public static int parseKeyguardTextColor(InputStream inputStream) {
        int intColor = -1;
        try {
            if (null != inputStream) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    String tagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("color".equalsIgnoreCase(tagName)) {
                                String colorName = parser.getAttributeValue(0);
                                if ("keyguard_text_color".equalsIgnoreCase(colorName)) {
                                    try {
                                        intColor = Color.parseColor(parser.nextText());
                                        return intColor;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intColor;
    }

    /**
     * Loads the key file, requires its product id to equal productId, then decrypts its hash with
     * Des3Utils and parses the result as a Ciphertext. Returns null when the key info is missing,
     * the id does not match, the hash is empty or decryption returns null. A missing key file
     * surfaces as FileNotFoundException from getKeyInfo.
     */
    public static KeyInfo.Ciphertext getCiphertext(Context context, String productId, int resourceKind) throws Exception {
        ThemeLog.logDebug("ResourceUtil", "getCiphertext productId = " + productId);
        KeyInfo keyInfo = getKeyInfo(productId, resourceKind);
        if (keyInfo == null) {
            return null;
        }
        if (!keyInfo.getProductId().equals(productId)) {
            ThemeLog.logWarn("ResourceUtil", "getCiphertext productId different from keyInfo.getProductId!! productId = " + productId
                    + ", keyInfo.getProductId() = " + keyInfo.getProductId());
            return null;
        }
        String hash = keyInfo.getHash();
        if (StringUtils.isEmpty(hash)) {
            return null;
        }
        String ciphertextJsonStr = Des3Utils.decrypt(context, hash);
        KeyInfo.Ciphertext ciphertext = null;
        if (ciphertextJsonStr != null) {
            ciphertext = JSON.parseObject(ciphertextJsonStr, KeyInfo.Ciphertext.class);
        }
        return ciphertext;
    }

    /**
     * Returns -50 for a null description or a missing key file and -52 when no ciphertext can be
     * obtained; otherwise it returns whatever checkThemeAuthorization gives, which is a negative
     * code or the pay status. Exceptions other than FileNotFoundException propagate to the caller.
     */
    public static int checkResource(Context context, DescriptionInfo descriptionInfo, int resourceKind) throws Exception {
        if (descriptionInfo == null) {
            ThemeLog.logDebug("ResourceUtil", "checkResource, info is null");
            return -50;
        }
        ThemeLog.logDebug("ResourceUtil", "checkResource, info.productId = " + descriptionInfo.getProductId() + ", info.title="
                + descriptionInfo.getTitle());

        KeyInfo.Ciphertext ciphertext;
        try {
            ciphertext = getCiphertext(context, descriptionInfo.getProductId(), resourceKind);
            return ciphertext != null ? checkThemeAuthorization(context, descriptionInfo, ciphertext)
                    : -52;
        } catch (FileNotFoundException e) {
            ThemeLog.logWarn("ResourceUtil", "checkTheme exception e = " + e);
            return -50;
        }
    }

    /**
     * Checks a decrypted ciphertext against the description and this device, in order: -52 for
     * null inputs, -51 when the product ids differ, then a device check unless the pay status is 4
     * or 5, then an MD5 check of every .ctr part. Because success returns the pay status itself,
     * callers treat a negative value as failure and anything else as a status.
     */
    private static int checkThemeAuthorization(Context context, DescriptionInfo descriptionInfo, KeyInfo.Ciphertext ciphertext) {
        if (descriptionInfo == null || ciphertext == null) {
            return -52;
        }
        if (!ciphertext.getProductId().equals(descriptionInfo.getProductId())) {
            return -51;
        }
        // isFontOrLockType is applied to the pay status here, so a status of 4 or 5 skips the
        // device check entirely.
        boolean pass = isFontOrLockType(ciphertext.getPayStatus());
        if (!pass) {

            // The stored identifier passes if it equals any of these device values, tried in
            // order: client id, slot-1 IMEI, IMEI, MEID, slot-2 IMEI, serial number, Android ID,
            // OAID. The first match ends the chain. An empty stored value never passes and gives
            // -53.
            String imei = ciphertext.getIMEI();
            if (!StringUtils.isEmpty(imei)) {
                String clientId = ClientIdUtils.getClientId(context);
                if (!imei.equals(clientId)) {
                    String imeiSlot1 = DeviceUtils.getImeiSlot1(context);
                    if (!imei.equals(imeiSlot1)) {
                        String imei2 = DeviceUtils.getImei(context);
                        if (!imei.equals(imei2)) {
                            String meid = DeviceUtils.getMeid(context);
                            if (!imei.equals(meid)) {
                                String imeiSlot2 = DeviceUtils.getImeiSlot2(context);
                                if (!imei.equals(imeiSlot2)) {
                                    String serialNumber = DeviceUtils.getSerialNumber(context);
                                    if (!imei.equals(serialNumber)) {
                                        String androidId = DeviceUtils.getAndroidId(context);
                                        if (!imei.equals(androidId)) {
                                            String oaid = DeviceUtils.getOaid(context);
                                            if (!imei.equals(oaid)) {
                                                pass = false;
                                            } else {
                                                pass = true;
                                            }
                                        } else {
                                            pass = true;
                                        }
                                    } else {
                                        pass = true;
                                    }
                                } else {
                                    pass = true;
                                }
                            } else {
                                pass = true;
                            }
                        } else {
                            pass = true;
                        }
                    } else {
                        pass = true;
                    }
                } else {
                    pass = true;
                }
            } else {
                pass = false;
            }
            if (!pass) {
                return -53;
            }
        }

        // Each subset resource's .ctr file must have an MD5 that appears in the ciphertext's hash
        // list, otherwise the result is -54. A missing .ctr file gives -56, and any other
        // exception, a null list included, gives -55.
        try {
            ArrayList<String> hashArray = ciphertext.getHashArray();
            List<DescriptionInfo.SubsetResourceItem> subsetResources = descriptionInfo.getSubsetResources();
            for (DescriptionInfo.SubsetResourceItem subsetResource : subsetResources) {
                String ctrName = subsetResource.getResourceType();
                String ctrPath = getCtrFilePath(ctrName, descriptionInfo.getProductId());
                String ctrCheckSum = Md5Utils.fileMd5(ctrPath);
                if (!hashArray.contains(ctrCheckSum)) {
                    return -54;
                }
            }
            return ciphertext.getPayStatus();
        } catch (FileNotFoundException e) {
            ThemeLog.logWarn("ResourceUtil", "checkTheme exception e = " + e);
            return -56;
        } catch (Exception e) {
            ThemeLog.logWarn("ResourceUtil", "checkTheme exception e = " + e);
            return -55;
        }
    }

    /**
     * Keeps the text from the last '/' onward, that slash included, then removes the characters \
     * / : * ? " < > |. Example: 'dir/sub/a:b?.zip' becomes '/a:b?.zip' and then 'ab.zip'. Null or
     * empty input is returned unchanged.
     */
    public static String sanitizeFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }
        int lastIndex = path.lastIndexOf("/");
        if (lastIndex >= 0) {
            path = path.substring(lastIndex, path.length());
        }
        return sanitizeFileNameByPattern(path);

    }

    private static String sanitizeFileNameByPattern(String fileName) {
        Pattern mPattern = Pattern.compile("[\\\\/:*?\"<>|]");
        return fileName == null ? null : mPattern.matcher(fileName).replaceAll("");
    }

    /**
     * 获取预览图路径
     */
    private static List<String> getLocalFullNamePreviews(DescriptionInfo descriptionInfo, String localId) {
        // Prefixes each inner default preview name from the description with the resource
        // directory built from localId and the description's local id, appending the name with no
        // extra separator. A null description gives null.
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "getLocalFullNamePreviews DescriptionInfo is null");
            return null;
        }
        List<String> previewList = new ArrayList<String>();
        String originPicsBaseDir = getResourceDir(localId, descriptionInfo.getLocalId());
        List<String> originListInner = descriptionInfo.getInnerPreviews().getDefaultsList();
        for (String path : originListInner) {
            previewList.add(originPicsBaseDir + path);
        }
        return previewList;
    }

    /**
     * Collects the online path of each online preview association, in list order; a null
     * description gives null.
     */
    public static List<String> getOnlinePreviews(DescriptionInfo descriptionInfo) {
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "getOnlinePreview DescriptionInfo is null");
            return null;
        }
        List<DescriptionInfo.LocalOnlinePathAssociation> previews = descriptionInfo.getOnlinePreviews();
        List<String> previewList = new ArrayList<String>();
        for (DescriptionInfo.LocalOnlinePathAssociation LocalOnlinePathAssociation : previews) {
            previewList.add(LocalOnlinePathAssociation.getOnlinePath());
        }
        return previewList;

    }

    /**
     * 获取缩略图路径
     */
    private static ArrayList<String> getLocalFullNameThumbnails(DescriptionInfo descriptionInfo, String localId) {
        // Works like getLocalFullNamePreviews but inserts File.separator between the directory and
        // each name. A null description gives null.
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "getLocalFullNameThumbnail DescriptionInfo is null");
            return null;
        }
        ArrayList<String> thumList = new ArrayList<String>();
        String thumbFileDir = getResourceDir(localId, descriptionInfo.getLocalId());
        List<String> thumbnailsInner = descriptionInfo.getInnerThumbnails().getDefaultsList();
        for (String path : thumbnailsInner) {
            thumList.add(thumbFileDir + File.separator + path);
        }
        return thumList;
    }

    /**
     * Collects the online paths of the online thumbnail associations, in list order; a null
     * description gives null.
     */
    public static List<String> getOnlineThumbnails(DescriptionInfo descriptionInfo) {
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "getOnlineThumbnail DescriptionInfo is null");
            return null;
        }
        List<DescriptionInfo.LocalOnlinePathAssociation> thumbnails = descriptionInfo.getOnlineThumbnail();
        List<String> thumbList = new ArrayList<String>();
        for (DescriptionInfo.LocalOnlinePathAssociation LocalOnlinePathAssociation : thumbnails) {
            thumbList.add(LocalOnlinePathAssociation.getOnlinePath());
        }
        return thumbList;
    }

    /**
     * 删除一个本地产品
     */
    public static int deleteResource(String productId, int resourceKind) {
        // Loads the description for the id and kind and deletes every file it names. Returns -1
        // when no description can be read, otherwise the result of deleteResourceFiles, which is
        // 0.
        DescriptionInfo descriptionInfo = getDescriptionInfoByLocalId(productId, resourceKind);
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "deleteResource, desInfo == null, delete fail. localId = " + productId);
            return -1;
        }
        return deleteResourceFiles(descriptionInfo, resourceKind);
    }

    /**
     * Deletes a single file when the path is non-empty and the file exists; failures are logged,
     * not thrown.
     */
    private static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File inputFile = new File(filePath);
            if (inputFile.exists()) {
                if (!inputFile.delete()) {
                    ThemeLog.logWarn("ResourceUtil", "deleteFile, file.delete fails");
                }
            }
        }
    }

    /**
     * Deletes a directory recursively: the files it holds, each subdirectory through recursion,
     * then the directory itself. When listFiles returns null, as for a plain file, it deletes the
     * path directly. Failures are logged and the walk continues.
     */
    private static void deleteDir(String resourceDirPath) {
        if (!TextUtils.isEmpty(resourceDirPath)) {
            File localDir = new File(resourceDirPath);
            if (localDir.exists()) {
                File[] fs = localDir.listFiles();
                boolean ret;
                if (fs == null) {
                    ret = localDir.delete();
                    if (!ret) {
                        ThemeLog.logWarn("ResourceUtil", "deleteDir, fs is null, file.delete fails");
                    }
                } else {
                    int length = fs.length;
                    for (int i = 0; i < length; i++) {
                        if (fs[i].isDirectory()) {
                            deleteDir(fs[i].getAbsolutePath());
                        } else {
                            ret = fs[i].delete();
                            if (!ret) {
                                ThemeLog.logWarn("ResourceUtil", "deleteDir, fs[i].delete fails");
                            }
                        }
                    }
                    ret = localDir.delete();
                    if (!ret) {
                        ThemeLog.logWarn("ResourceUtil", "deleteDir, file.delete fails");
                    }
                }
            }
        }
    }

    /**
     * Deletes, in order, each .ctr part, the resource directory, the key file and finally the
     * description file. deleteIncompleteResources finds resources by their .ctd files, so deleting
     * the description last lets a later run find an interrupted deletion again. Returns -1 for a
     * null description and 0 otherwise, even when individual deletes fail.
     */
    private static int deleteResourceFiles(DescriptionInfo descriptionInfo, int resourceKind) {
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "deleteResource, desInfo == null, delete fail");
            return -1;
        }
        // delete .ctr files
        List<DescriptionInfo.SubsetResourceItem> subsetResourceItems = descriptionInfo.getSubsetResources();
        for (DescriptionInfo.SubsetResourceItem subsetResourceItem : subsetResourceItems) {
            String ctrPath = getCtrFilePath(subsetResourceItem.getResourceType(),
                    descriptionInfo.getProductId());
            deleteFile(ctrPath);
        }
        // delete resource dir
        String localFileRootDir = getResourceTypeName(resourceKind);
        // The resources path is built from the kind's type name, 'theme' or 'font', followed by
        // the description's local id.
        String targetFileDir = getResourceDir(localFileRootDir, descriptionInfo.getLocalId());
        deleteDir(targetFileDir);

        // delete key file
        String keyFilePath = getKeyFilePath(descriptionInfo.getLocalId(), resourceKind);
        deleteFile(keyFilePath);

        // delete description file
        String descriptionFilePath = getDescriptionFilePath(descriptionInfo.getLocalId(), resourceKind);
        deleteFile(descriptionFilePath);

        return 0;
    }

    /**
     * True only when ThemeUtilities marks the device model as special and the product id equals
     * this one fixed id.
     */
    public static boolean isSpecialResourceId(String productId) {
        if (ThemeUtilities.isSpecialDeviceModel(DeviceUtils.getDeviceModel())
                && "CB1E53779B874A40A99144B1D8D6A15A".equals(productId)) { // special resource
            return true;
        }
        return false;
    }

    /**
     * Progress sink for transformOldThemeFiles: onProgress gets a percentage from 0 to 100 after
     * each processed file, and onFinished is called once from a finally block, even when the
     * conversion throws.
     */
    public interface ProgressCallback {
        void onProgress(int percent);

        void onFinished();
    }

    /**
     * Returns the first entry, in the zip's entry order, whose full name contains the given text,
     * or null.
     */
    private static ZipEntry findEntryContaining(ZipFile zipFile, String folderNameName) {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = zipEntries.nextElement();
            if (zipEntry.getName().contains(folderNameName)) {
                return zipEntry;
            }
        }
        return null;
    }

    /**
     * Maps the screen density to a drawable folder name with no trailing separator: 640 to
     * xxxhdpi, 480 to xxhdpi, 320 to xhdpi, 240 to hdpi, 160 to mdpi and 120 to ldpi. Any other
     * value, such as 440 or 560, falls back to xxhdpi.
     */
    private static String getDensityFolderName() {
        String currentResourceFolder;
        switch (DisplayUtils.getDensityDpi()) {
            case 640:
                currentResourceFolder = "res/drawable-xxxhdpi";
                break;
            case 480:
                currentResourceFolder = "res/drawable-xxhdpi";
                break;
            case 320:
                currentResourceFolder = "res/drawable-xhdpi";
                break;
            case 240:
                currentResourceFolder = "res/drawable-hdpi";
                break;
            case 160:
                currentResourceFolder = "res/drawable-mdpi";
                break;
            case 120:
                currentResourceFolder = "res/drawable-ldpi";
                break;
            default:
                currentResourceFolder = "res/drawable-xxhdpi";
                break;
        }
        ThemeLog.logDebug("ResourceUtil", "getPhoneResourceFolderNameFromDensity currentResourceFolder= "
                + currentResourceFolder);
        return currentResourceFolder;
    }

    /**
     * Returns a package name from the matching helper for kinds 1, 3 and 4, and null for every
     * other kind.
     */
    public static String getResourcePath(Context pContext, int resourceKind) {
        String pkgName = null;
        switch (resourceKind) {
            case 1:
                // vlife path
                pkgName = VlifeWallpaperHelper.getVlifePackage(pContext);
                break;
            case 3:
                pkgName = IbimuyuLockUtils.getLockPackageName(pContext);
                break;
            case 4:
                pkgName = ColorLockUtils.getEnginePackageName(pContext);
                break;
        }
        return pkgName;
    }

    /**
     * True for 4 or 5; callers in this class also pass pay and purchase statuses through this
     * check, not only resource kinds.
     */
    public static boolean isFontOrLockType(int resourceKind) {
        return (resourceKind == 4 || resourceKind == 5);
    }

    /**
     * True for categories 2, 3, 4 and 5; isThemeType below covers 0 and 1.
     */
    public static boolean isOnlineResourceType(int resourceCategory) {
        return resourceCategory == 2
                || resourceCategory == 3
                || resourceCategory == 5
                || resourceCategory == 4;
    }

    public static boolean isThemeType(int resourceCategory) {
        return (resourceCategory == 1)
                || (resourceCategory == 0);
    }

    /**
     * Reads four bytes, assembles them little-endian and compares the result with the ZIP local
     * file header signature 0x04034b50. The stream is always closed, on success too, so it cannot
     * be reused afterwards. A single read that returns fewer than four bytes, or any exception,
     * gives false.
     */
    public static boolean isZipFile(InputStream inputStream) {
        try {
            byte[] head = new byte[4];
            int size = inputStream.read(head, 0, 4);
            if (size == 4) {
                // The top byte is widened to long before shifting so that a value of 0x80 or more
                // cannot make the result negative; the mask then keeps it to 32 bits.
                long fileHeaderSignature = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8)
                        | ((head[2] & 0xFF) << 16) | ((long) (head[3] & 0xFF) << 24);
                fileHeaderSignature = fileHeaderSignature & 0xFFFFFFFFL;
                if (fileHeaderSignature == 0x04034b50L) {
                    return true;
                } else {
                    ThemeLog.logWarn("ResourceUtil", "isZipFile, not a zip file. fileSign = "
                            + fileHeaderSignature);
                }
            } else {
                ThemeLog.logWarn("ResourceUtil", "isZipFile, not a zip file. count = " + size);
            }
        } catch (Exception e) {
            ThemeLog.logWarn("ResourceUtil", "isZipFile, e = " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }



    /**
     * Chooses the fallback search order: 640 and 480 dpi use XXHDPI_FIRST_FOLDERS, 320 uses
     * XHDPI_FIRST_FOLDERS, 240, 160 and 120 use LOW_DENSITY_FOLDERS, and all other densities use
     * XXHDPI_FIRST_FOLDERS.
     */
    private static String getDensityFolderOrder()[] {
        switch (DisplayUtils.getDensityDpi()) {
            case 640:
            case 480:
                return XXHDPI_FIRST_FOLDERS;
            case 320:
                return XHDPI_FIRST_FOLDERS;
            case 240:
            case 160:
            case 120:
                return LOW_DENSITY_FOLDERS;
            default:
                return XXHDPI_FIRST_FOLDERS;
        }
    }

    /**
     * Chooses the drawable folder of a theme zip in three passes over the directory entries under
     * 'picture/res/drawable': first an exact density-plus-screen-size folder, then a folder whose
     * name holds a matching resolution, then the density order from getDensityFolderOrder. The
     * first and last passes return the searched fragment, such as 'res/drawable-xhdpi/', while the
     * resolution pass returns the full entry name, which starts with 'picture/'. Returns null when
     * nothing matches.
     */
    public static String getDrawableFolderName(ZipFile zipfile) {
        Enumeration<? extends ZipEntry> zipEntries = zipfile.entries();
        ZipEntry zipEntry;
        ArrayList<String> nameList = new ArrayList<String>();
        while (zipEntries.hasMoreElements()) {
            zipEntry = zipEntries.nextElement();
            String zipName = zipEntry.getName();

            if (zipEntry.isDirectory() && zipName.startsWith("picture/res/drawable")) {
                nameList.add(zipName);
            }
        }
        // For 480 dpi and a screen size text S this is 'res/drawable-xxhdpi-S/', which matches any
        // collected folder name that contains it.
        String currentName = getDensityFolderName() + "-"
                + PhoneParamsUtils.getScreenSizeText(ThemeApp.appContext) + File.separator;
        // 首先匹配drawable-xxxxx-size性质的名字
        String currentUsedDrawableName = findFolderContaining(nameList, currentName);
        if (TextUtils.isEmpty(currentUsedDrawableName)) {
            // 先按照分辨率来匹配，再按照dpi
            currentUsedDrawableName = findResolutionDrawable(nameList);
            if(TextUtils.isEmpty(currentUsedDrawableName)){
                String[] folderOrder = getDensityFolderOrder();
                for (String folder : folderOrder) {
                    currentUsedDrawableName = findFolderContaining(nameList, folder);
                    if (!TextUtils.isEmpty(currentUsedDrawableName)) {
                        return currentUsedDrawableName;
                    }
                }
                ThemeLog.logDebug("ResourceUtil", "getCurrentDensityName currentUsedDrawableName= " + currentUsedDrawableName);
            }
        }
        return currentUsedDrawableName;
    }

    /**
     * Scans the folder names in list order for the first run of digits, 'x', digits, reading the
     * first number as the long side and the second as the short side. A folder is accepted when
     * both sides are at least the screen's and the aspect ratio is exactly equal, checked by
     * cross-multiplying. On a 2340x1080 screen, '-2340x1080/' and '-4680x2160/' match,
     * '-1920x1080/' fails the long side and '-2400x1080/' fails the ratio. Returns the full folder
     * name, or null.
     */
    private static String findResolutionDrawable(ArrayList<String> drawableNameList) {
        String regex = "\\d+[x]\\d+";
        int size = drawableNameList.size();
        for (int pos = 0; pos < size; pos++) {
            String drawableItem = drawableNameList.get(pos);
            if (!TextUtils.isEmpty(drawableItem)) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(drawableItem);
                // Only the first match in each name is used; digits too large for an int throw
                // NumberFormatException, which skips that name.
                if (matcher.find()) {
                    try {
                        String resolutionStr = matcher.group();
                        if (!TextUtils.isEmpty(resolutionStr) && resolutionStr.contains("x")) {
                            String[] strings = resolutionStr.split("x");
                            if (strings.length >= 2) {
                                int height = Integer.parseInt(strings[0]);
                                int width = Integer.parseInt(strings[1]);
                                ThemeLog.logDebug("ResourceUtil", "getDrawableNameByResolution, height = " + height + ", width=" + width);
                                if (height >= PhoneParamsUtils.screenLongSide && width >= PhoneParamsUtils.screenShortSide && (height * PhoneParamsUtils.screenShortSide == width * PhoneParamsUtils.screenLongSide)) {
                                    return drawableItem;
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        //do nothing;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns resourceName itself, not the matching list item, when any item contains it; returns
     * null when none does or the list is empty.
     */
    private static String findFolderContaining(ArrayList<String> data, String resourceName) {
        if (data.size() > 0) {
            int size = data.size();
            for (int pos = 0; pos < size; pos++) {
                String item = data.get(pos);
                if (item.contains(resourceName)) {
                    return resourceName;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the file at filePath with str plus a line separator, encoded as UTF-8, after
     * creating missing parent directories, then sets mode 0755 through PlatformFileUtils. An empty
     * path or text throws, while a failed delete or mkdirs is only logged. Returns 0.
     */
    public static int writeStringToFile(String filePath, String str) throws Exception {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(str)) {
            throw new Exception("writeStringToFile, filePath or str is null");
        }

        ThemeLog.logDebug("ResourceUtil", "writeJsonStringerToFile, filePath = " + filePath
                + ", isReplace = true");
        PrintWriter pw = null;
        File tmp = new File(filePath);
        if (tmp.exists()) {
            boolean ret = tmp.delete();
            if (!ret) {
                ThemeLog.logWarn("ResourceUtil", "writeStringToFile, file.delete fails");
            }
        }

        File parentFile = tmp.getParentFile();
        if (!parentFile.exists()) {
            boolean ret = parentFile.mkdirs();
            if (!ret) {
                ThemeLog.logWarn("ResourceUtil", "writeStringToFile, tmp.mkdirs fails");
            }
        }
        try {
            pw = new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(
                            tmp), "UTF-8"));
            pw.println(str);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        PlatformFileUtils.setPermissions(filePath, 0755, -1, -1);
        return 0;
    }

    /**
     * Loads the product summary stored for the product id and createTime, or starts a new one,
     * copies the description's fields into it and saves it. The tags come from the online preview
     * paths when there are any, otherwise from local preview paths built with localId. A null
     * description does nothing.
     */
    public static void saveProductInfo(Context context, DescriptionInfo descriptionInfo, long createTime, String localId) {
        if (descriptionInfo != null) {
            ProductSummary productSummary = ProductInfoTableHelper.loadProductInfo(context, descriptionInfo.getProductId(), createTime);
            if (productSummary == null) {
                productSummary = new ProductSummary();
            }
            productSummary.setTitle(descriptionInfo.getAuthor().getDefaultLocale());
            productSummary.setCreateTime(createTime);
            productSummary.setUpdateTime(descriptionInfo.getSize() / 1024L);
            productSummary.setStatus(descriptionInfo.getVersion());
            productSummary.setDownloadUrl(descriptionInfo.getVersionName());
            productSummary.setIconUrl(descriptionInfo.getLastModifyTime());
            productSummary.setAuthor(descriptionInfo.getDescription().getDefaultLocale());
            productSummary.setResourceKey(descriptionInfo.getProductId());
            if (getOnlinePreviews(descriptionInfo).size() > 0) {
                productSummary.setTags(DownloadHelper.getOnlinePreviews(descriptionInfo));
            } else {
                productSummary.setTags(DownloadHelper.getLocalFullNamePreviews(descriptionInfo, localId));
            }
            ProductInfoTableHelper.saveProductInfo(context, productSummary);
        }

    }

    /**
     * Finds each .ctd file of the kind, strips its extension to get the package name ('abc.ctd'
     * gives 'abc') and loads that description. When any listed .ctr part is missing, or the
     * description cannot be loaded, it deletes the resource files and the local theme table row
     * with that package name, and, when ThemeApp.isColorOsMode is false, also the theme file at
     * the row's local path. Only the presence of .ctr files is checked here, not previews or
     * thumbnails.
     */
    public static void deleteIncompleteResources(Context context, int resourceKind) {
        String descriptionDir = getDescriptionDir(resourceKind);
        String localFileRootDir = getResourceTypeName(resourceKind);
        // find all description file
        File descriptionDirFile = new File(descriptionDir);
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".ctd");
            }
        };

        File[] desFileList = descriptionDirFile.listFiles(fileFilter);
        if (desFileList != null && desFileList.length > 0) {
            for (int i = 0; i < desFileList.length; i++) {
                String packageName = desFileList[i].getName();
                if (!StringUtils.isEmpty(packageName)) {
                    int index = packageName.lastIndexOf('.');
                    if (index >= 0) {
                        packageName = packageName.substring(0, index);
                    }
                }
                DescriptionInfo descriptionInfo = getDescriptionInfoByLocalId(packageName, resourceKind);
                boolean pass = checkThemeIntegrity(descriptionInfo, localFileRootDir, false);
                if (!pass) {
                    ThemeLog.logDebug("ResourceUtil", "deleteIncompleteResourceFile, resource file not integrity, need delete it!! packageName = " + packageName);
                    // delete .ctr .ctk.ctd and resource file
                    deleteResourceFiles(descriptionInfo, resourceKind);
                    // remove LocalThemeDatabase
                    LocalProductInfo localProductInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", packageName);
                    if (localProductInfo != null) {
                        LocalThemeTableHelper2.deleteProductByColumn(context, "package_name", packageName);
                        // delete theme file
                        if (!ThemeApp.isColorOsMode && localProductInfo.localPath != null) {
                            File themeFile = new File(localProductInfo.localPath);
                            if (themeFile.exists()) {
                                boolean ret = themeFile.delete();
                                if (!ret) {
                                    ThemeLog.logWarn("ResourceUtil", "deleteIncompleteResourceFile, themeFile.delete fails");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ThemeLog.logWarn("ResourceUtil", "deleteIncompleteResourceFile, file list empty, desFileList = ");
        }
    }


    /**
     * Returns false for a null description, an empty subset list, or any subset whose .ctr file is
     * missing. With check false that is the whole test; with check true the preview and thumbnail
     * files must also exist.
     */
    private static boolean checkThemeIntegrity(DescriptionInfo descriptionInfo, String localFileRootDir, boolean check) {
        if (descriptionInfo == null) {
            ThemeLog.logWarn("ResourceUtil", "checkThemeIntegrity, info == null");
            return false;
        }
        List<DescriptionInfo.SubsetResourceItem> subsetResourceItems = descriptionInfo.getSubsetResources();
        if (subsetResourceItems.size() > 0) {
            for (DescriptionInfo.SubsetResourceItem item : subsetResourceItems) {
                boolean isSubResourceExist = false;
                if (item != null) {
                    // file_name : wallpaper.ctr
                    String resourcePath = getCtrFilePath(item.getResourceType(),
                            item.getLocalId());
                    File subResourceFile = new File(resourcePath);
                    if (subResourceFile.exists()) {
                        isSubResourceExist = true;
                    }
                }
                if (!isSubResourceExist) {
                    ThemeLog.logWarn("ResourceUtil", "subResource is not exist resourceType : " + item.getResourceType());
                    return false;
                }
            }
            if (!check)
                return true;

            return checkThumbnailsAndPreviews(descriptionInfo, localFileRootDir);
        } else {
            ThemeLog.logWarn("ResourceUtil", "checkThemeIntegrity, subsetResourceItems is empty!");
            return false;
        }
    }

    /**
     * Runs the full integrity test for kind 0 only, previews and thumbnails included;
     * localFileRootDir becomes the first part of the resource directory path.
     */
    public static boolean verifyThemeIntegrity(String packageName, String localFileRootDir) {
        DescriptionInfo descriptionInfo = getDescriptionInfoByLocalId(packageName, 0);
        ThemeLog.logDebug("ResourceUtil", "checkThemeIntegrity, packageName = " + packageName + ", info = " + descriptionInfo);
        return checkThemeIntegrity(descriptionInfo, localFileRootDir, true);
    }

    /**
     * Builds the local preview and thumbnail paths with workPath as the first directory part and
     * returns false at the first missing file; null info also gives false.
     */
    private static boolean checkThumbnailsAndPreviews(DescriptionInfo info, String workPath) {

        if (info != null) {
            List<String> previews = getLocalFullNamePreviews(info, workPath);
            for (String previewPath : previews) {
                File thumbFile = new File(previewPath);
                if (!thumbFile.exists()) {
                    ThemeLog.logWarn("ResourceUtil", "preview is not exist previewPath : " + previewPath);
                    return false;
                }
            }

            ArrayList<String> thumbnails = getLocalFullNameThumbnails(info, workPath);
            for (String thumbnailPath : thumbnails) {
                File thumbFile = new File(thumbnailPath);
                if (!thumbFile.exists()) {
                    ThemeLog.logWarn("ResourceUtil", "thumbnail is not exist thumbnail : " + thumbnailPath);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Registers resources that have description and key files on disk but no row in the local
     * theme table. For each entry in the kind's description directory it parses the description
     * and loads and decrypts its key, then for kind 0 builds theme product info through
     * ThemeImportUtil and for kind 4 saves font info through FontImporter, passing the description
     * file's modification time. Any failure on one file, a missing key file included, is logged
     * and the loop moves on to the next file.
     */
    public static void importResources(Context context, int resourceKind) {
        String descriptionDir = getDescriptionDir(resourceKind);
        File descriptionFileDir = new File(descriptionDir);
        if (descriptionFileDir.exists()) {
            File[] descriptionFiles = descriptionFileDir.listFiles();
            if (descriptionFiles == null || descriptionFiles.length <= 0) {
                ThemeLog.logDebug("ResourceUtil", "importTheme descriptionFiles is null or empty.");
                return;
            }
            for (File descriptionFile : descriptionFiles) {
                try {
                    String desriptionJsonStr = FileUtil.readFile(descriptionFile);
                    if (StringUtils.isEmpty(desriptionJsonStr)) {
                        ThemeLog.logWarn("ResourceUtil", "getFileContent desriptionJsonStr is null or empty");
                        continue;
                    }
                    DescriptionInfo descriptionInfo = JSON.parseObject(desriptionJsonStr, DescriptionInfo.class);
                    if (descriptionInfo == null) {
                        ThemeLog.logWarn("ResourceUtil", "parse descriptionInfo null");
                        continue;
                    }
                    KeyInfo keyInfo = getKeyInfo(descriptionInfo.getLocalId(), resourceKind);
                    if (keyInfo == null) {
                        ThemeLog.logWarn("ResourceUtil", "getKeyInfo is null, packageName = " + descriptionInfo.getProductId());
                        continue;
                    }
                    String keyInfoJsonStr = Des3Utils.decrypt(context, keyInfo.getHash());
                    if (StringUtils.isEmpty(keyInfoJsonStr)) {
                        ThemeLog.logWarn("ResourceUtil", "keyInfoJsonStr is null, packageName = " + descriptionInfo.getProductId());
                        continue;
                    }
                    KeyInfo.Ciphertext ciphertext = JSON.parseObject(keyInfoJsonStr, KeyInfo.Ciphertext.class);
                    if (ciphertext == null) {
                        ThemeLog.logWarn("ResourceUtil", "parse Ciphertext is null, packageName = " + descriptionInfo.getProductId());
                        continue;
                    }
                    // The product id is looked up in the package_name column, and products already
                    // present are skipped, so running the import again does not add them a second
                    // time.
                    boolean packageInstalled = LocalThemeTableHelper2.hasProductByColumn(context, "package_name", descriptionInfo.getProductId());
                    // 进行主题导入
                    if (!packageInstalled) {
                        switch (resourceKind) {
                            case 0:
                                // 根据描述文件中获取主题包信息
                                ThemeImportUtil.buildLocalProductInfo(context, descriptionInfo, ciphertext, descriptionFile.lastModified());
                                break;
                            case 4:
                                FontImporter.saveProductInfo(context, descriptionInfo, ciphertext, descriptionFile.lastModified());
                                break;
                        }

                    }
                } catch (Exception e) {
                    ThemeLog.logWarn("ResourceUtil", "importResource, e = " + e);
                }
            }
        }
    }

    /**
     * Maps 4 to 'font'; 0 and every other kind map to 'theme'.
     */
    public static String getResourceTypeName(int resourceKind) {
        String localFileRootDir;
        switch (resourceKind) {
            case 0:
                localFileRootDir = "theme";
                break;
            case 4:
                localFileRootDir = "font";
                break;
            default:   // 默认当主题处理
                localFileRootDir = "theme";
        }
        return localFileRootDir;
    }

    /**
     * Case-insensitive matches against fixed package or component names; the launcher and
     * wallpaper checks below work the same way.
     */
    public static boolean isLockScreenPackage(String packageName) {
        return "lockscreen".equalsIgnoreCase(packageName)
                || "lockwallpaper".equalsIgnoreCase(packageName)
                || "com.android.keyguard".equalsIgnoreCase(packageName);
    }

    public static boolean isLauncherPackage(String packageName) {
        return "icons".equalsIgnoreCase(packageName)
                || "com.oppo.launcher".equalsIgnoreCase(packageName);
    }

    public static boolean isWallpaperPackage(String packageName) {
        return "wallpaper".equalsIgnoreCase(packageName);
    }

    /**
     * 转化旧主题文件
     */
    public static void transformOldThemeFiles(final Context context, final ProgressCallback progressCallback) {
        // Converts older theme files by running each through ThemeInstaller.installThemeFile:
        // first the completed files in the trial directory, then the '.theme' files from
        // getThemeFiles. Progress is counted over both lists together and reported after each
        // processed file, and onFinished runs at the end whenever a callback was given.
        ThemeLog.logDebug("ResourceUtil", "startTransformOldThemeFile, mIsTransformOldThemeFile="
                + mIsTransformOldThemeFile);
        // Once the flag is set, a call without a callback returns early, but a call with a
        // callback always runs, even while another conversion is in progress.
        if (mIsTransformOldThemeFile && progressCallback == null) {
            // already in transform. return directly
            return;
        } else {
            mIsTransformOldThemeFile = true;
        }
        int progress = 0;
        try {
            File[] trailThemeFiles = null;
            File trailDir = new File(ThemePaths.getTlsDir());
            int trailThemeSize = 0;
            int count = 0;

            // CompletedFileFilter leaves out files that still end in '.oppodownload'.
            FileFilter fileFilter = new CompletedFileFilter();
            if (trailDir.exists() && trailDir.isDirectory()) {
                trailThemeFiles = trailDir.listFiles(fileFilter);
            }
            if (trailThemeFiles != null) {
                trailThemeSize = trailThemeFiles.length;
                count += trailThemeFiles.length;
            }
            File[] themeDirFiles = getThemeFiles();
            int themeDirSize = 0;
            if (themeDirFiles != null) {
                themeDirSize = themeDirFiles.length;
                count += themeDirFiles.length;
            }

            if (trailThemeSize != 0) {
                for (int i = 0; i < trailThemeSize; i++) {
                    // StringUtils.decodeHexString turns each trial file's name into the theme
                    // name. Files whose decoded name is empty are skipped and do not advance
                    // progress, so the final percentage can stay below 100.
                    String realThemeName = StringUtils.decodeHexString(trailThemeFiles[i].getName());
                    if (!StringUtils.isEmpty(realThemeName)) {
                        boolean result = false;
                        int errorCode = ThemeInstaller.installThemeFile(context,
                                trailThemeFiles[i].getAbsolutePath(), true);

                        String newThemeFilePath = ThemePaths.getThemesDir() + realThemeName + ".theme";
                        // On result 0 the trial file is moved to the themes directory as
                        // <name>.theme, replacing any existing file, and the local theme row that
                        // has the old path is updated to the new path with downloadStatus 256 and
                        // is_need_update 0.
                        if (errorCode == 0) {
                            File destFile = new File(newThemeFilePath);
                            if (destFile.exists()) {
                                boolean ret = destFile.delete();
                                if (!ret) {
                                    ThemeLog.logWarn("ResourceUtil", "startTransformOldThemeFile, destFile.delete fails");
                                }
                            }
                            result = trailThemeFiles[i].renameTo(destFile);
                            if (!result) {
                                ThemeLog.logWarn("ResourceUtil", "startTransformOldThemeFile, trailThemeFiles[i].renameTo fails");
                            }
                            String localThemePath = trailThemeFiles[i].getAbsolutePath();

                            ContentResolver contentResolver = context.getContentResolver();
                            String where = "localThemePath = \"" + localThemePath + "\"";
                            ContentValues values = new ContentValues();
                            values.put("downloadStatus", 256);
                            values.put("localThemePath", newThemeFilePath);
                            values.put("is_need_update", 0);
                            contentResolver.update(LocalThemeTable.CONTENT_URI, values, where,
                                    null);

                            try {
                                deleteUnusedResource(newThemeFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (errorCode == -9) {
                            LocalProductInfo product = LocalThemeTableHelper2.getProductByColumn(context,
                                    "localThemePath", newThemeFilePath);
                            if (product != null) {
                                LocalThemeTableHelper2.deleteProduct(context, product);
                            }
                        }
                        progress++;
                        if (progressCallback != null) {
                            // The percentage is progress over the combined count, truncated: 3 of
                            // 8 files gives (3/8)*100 = 37.5, which is reported as 37.
                            int percent = (int) ((((float) progress) / count) * 100);
                            //update UI progress
                            progressCallback.onProgress(percent);
                        }
                    }
                }
            }

            if (themeDirSize != 0) {
                for (int i = 0; i < themeDirSize; i++) {
                    int errorCode = ThemeInstaller.installThemeFile(context,
                            themeDirFiles[i].getAbsolutePath(), true);
                    // A theme file installed with result 0 is deleted afterwards, and on -9 its
                    // product row is removed; any other result leaves both in place.
                    if (errorCode == 0) {
                        try {
                            deleteUnusedResource(themeDirFiles[i].getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (errorCode == -9) {
                        LocalProductInfo product = LocalThemeTableHelper2.getProductByColumn(context,
                                "localThemePath", themeDirFiles[i].getAbsolutePath());
                        if (product != null) {
                            LocalThemeTableHelper2.deleteProduct(context, product);
                        }
                    }
                    progress++;
                    if (progressCallback != null) {
                        int percent = (int) ((((float) progress) / count) * 100);
                        //update UI progress
                        progressCallback.onProgress(percent);
                    }
                }
            }
        } finally {
            if (progressCallback != null) {
                progressCallback.onFinished();
            }
        }
    }

    /**
     * True only for a non-empty name whose .ctk file exists; kinds other than 0 and 4 yield an
     * empty path, which never exists.
     */
    public static boolean hasKeyFile(String packageName, int resourceKind) {
        if (StringUtils.isNotEmpty(packageName)) {
            String keyFilePath = getKeyFilePath(packageName, resourceKind);
            File keyFile = new File(keyFilePath);
            if (keyFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the installed row by package name, then decides by the detail's resource kind: kind
     * 0 needs a purchase status of 4 or 5, kind 1 a wallpaper local path, kind 2 a whitelisted
     * lock package and kind 4 a system font. Any other kind, a null detail or a missing row gives
     * false.
     */
    public static boolean isResourceUsable(Context context, ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo != null) {
            LocalProductInfo product = LocalThemeTableHelper2.getProductByColumn(context,
                    "package_name", productDetailsInfo.packageName);
            if (product != null) {
                switch (productDetailsInfo.resourceKind) {
                    case 0:
                        return (isFontOrLockType(product.purchaseStatus));
                    case 1:
                        return WallpaperUtil.isWallpaperPath(product.localPath);
                    case 2:
                        return LockUtil.isWhitelisted(product.packageName);
                    case 4:
                        return (FontDataLoadService.isSystemFont(context, product.packageName));
                }
            }
        }
        return false;
    }


    /**
     * Finds the best-fitting entry for entryName in a wallpaper zip, trying in order: the exact
     * density-plus-screen-size folder, a folder under 'wallpaper/res/drawable' that matches the
     * screen resolution, each density folder from getDensityFolderOrder, and finally any entry
     * containing entryName without its extension. An empty entryName gives null.
     */
    public static ZipEntry getCurrentResolutionEntry(ZipFile workingZipFile, String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return null;
        }
        Enumeration<? extends ZipEntry> zipEntries = workingZipFile.entries();
        ZipEntry zipEntry;
        ArrayList<String> nameList = new ArrayList<String>();
        while (zipEntries.hasMoreElements()) {
            zipEntry = zipEntries.nextElement();
            String zipName = zipEntry.getName();
            if (zipEntry.isDirectory() && zipName.startsWith("wallpaper/res/drawable")) {
                nameList.add(zipName);
            }
        }
        String expectedResourceFolder = getDensityFolderName() + "-"
                + PhoneParamsUtils.getScreenSizeText(ThemeApp.appContext) + File.separator;
        // This lookup and the later ones search every entry in the zip, not only the collected
        // wallpaper folders, and match on substrings.
        ZipEntry result = findEntryContaining(workingZipFile, expectedResourceFolder + entryName);
        ThemeLog.logDebug("ResourceUtil", "getCurrentUsedResolutionEntry, expectedResourceFolder="
                + expectedResourceFolder + ", entryName=" + entryName + ", zipEntry=" + result);
        // 首先匹配drawable-xxxxx-size性质的名字
        if (result == null) {
            String fileName = findResolutionDrawable(nameList);
            result = findEntryContaining(workingZipFile, fileName + entryName);
            ThemeLog.logDebug("ResourceUtil", "getCurrentUsedResolutionEntry, matchedName=" + fileName
                    + ", zipEntry=" + result);
            if (result == null) {
                // 先按照分辨率来匹配，再按照dpi
                String[] folderOrder = getDensityFolderOrder();
                for (String folder : folderOrder) {
                    result = findEntryContaining(workingZipFile, folder + entryName);
                    if (result != null) {
                        break;
                    }
                }
                ThemeLog.logDebug("ResourceUtil", "getCurrentUsedResolutionEntry, zipEntry= " + result);
            }
        }
        // As a last resort the extension is stripped ('default.jpg' becomes 'default') and the
        // first entry whose name contains the rest is returned, in any folder and with any
        // extension.
        if (result == null) {
            Enumeration<? extends ZipEntry> zipEntrys = workingZipFile.entries();
            int lastIndex = entryName.lastIndexOf(".");
            if (lastIndex >= 0) {
                entryName = entryName.substring(0, lastIndex);
            }
            while (zipEntrys.hasMoreElements()) {
                ZipEntry zipEntry2 = zipEntrys.nextElement();
                if (zipEntry2.getName().contains(entryName)) {
                    return zipEntry2;
                }
            }
            return null;
        }
        return result;
    }

}
