/*
 * Sorts files into integer type codes by extension and maps those codes to MIME strings. A static
 * block fills a lowercase, dot-prefixed extension map once, when the class loads. getTypeByPath
 * takes the extension from a path with the separator helpers, getTypeByExt lowercases it and looks
 * it up, and either switch turns the code into a MIME string. Unknown or missing extensions
 * resolve to 1. Some codes are single bits and others are small values such as 5 and 7, and the
 * code only compares them for equality.
 */
package com.oppo.providers.downloads.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TypeHelper {
    public static final int AMR_TYPE = 134217728;
    /**
     * This map must stay declared above the static block, because static initializers run in
     * textual order and the block would otherwise write to a null map.
     */
    private static final Map<String, Integer> EXT_TYPE = new HashMap();
    public static final int OPUB_TYPE = 268435456;
    public static final int WAV_TYPE = 67108864;
    public static final int ZIP_TYPE = 536870912;

    /**
     * These entries also feed the map with code 128, so ".rar" and ".zip" resolve to
     * COMPRESSED_TYPE, not RAR_TYPE or ZIP_TYPE.
     */
    public static final String[] CATEGORY_COMPRESS = new String[]{".rar", ".zip", ".jar"};
    public static final String[] CATEGORY_DOC = new String[]{".doc", ".txt", ".docx", ".html", ".htm", ".csv", ".vcf", ".ics", ".vcs", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".ebk2", ".ebk3", ".chm", ".epub"};
    static {
        EXT_TYPE.put(".doc", Integer.valueOf(32768));// DOC_TYPE
        EXT_TYPE.put(".html", Integer.valueOf(256));// HTML_TYPE
        EXT_TYPE.put(".htm", Integer.valueOf(256));// HTML_TYPE
        EXT_TYPE.put(".epub", Integer.valueOf(524288));// EPUB_TYPE
        EXT_TYPE.put(".lrc", Integer.valueOf(1024));// LRC_TYPE
        EXT_TYPE.put(".csv", Integer.valueOf(2048));// CSV_TYPE
        EXT_TYPE.put(".vcf", Integer.valueOf(4096));// VCF_TYPE
        EXT_TYPE.put(".ics", Integer.valueOf(8192));// ICS_TYPE
        EXT_TYPE.put(".vcs", Integer.valueOf(16384));// VCS_TYPE
        EXT_TYPE.put(".apk", Integer.valueOf(64));
        EXT_TYPE.put(".theme", Integer.valueOf(32));
        EXT_TYPE.put(".db", Integer.valueOf(131072));// DB_TYPE
        EXT_TYPE.put(".dat", Integer.valueOf(262144));// DAT_TYPE
        // Later puts replace earlier ones, and the final loop of this block reassigns ".opub" to
        // 5. Its lasting code is therefore 5, not OPUB_TYPE.
        EXT_TYPE.put(".opub", Integer.valueOf(OPUB_TYPE));// OPUB_TYPE

        EXT_TYPE.put(".docx", Integer.valueOf(1048576));// DOCX_TYPE
        EXT_TYPE.put(".xls", Integer.valueOf(2097152));// XLS_TYPE
        EXT_TYPE.put(".xlsx", Integer.valueOf(4194304));// XLSX_TYPE
        EXT_TYPE.put(".ppt", Integer.valueOf(8388608));// PPT_TYPE
        EXT_TYPE.put(".pptx", Integer.valueOf(16777216));// PPTX_TYPE
        EXT_TYPE.put(".pdf", Integer.valueOf(33554432));// PDF_TYPE
        EXT_TYPE.put(".txt", Integer.valueOf(512));// TXT_TYPE

        EXT_TYPE.put(".wav", Integer.valueOf(WAV_TYPE));// WAV_TYPE
        EXT_TYPE.put(".amr", Integer.valueOf(AMR_TYPE));// AMR_TYPE

        // The value 7 matches VMSG_TYPE.
        EXT_TYPE.put(".vmsg", Integer.valueOf(7));
        String[] image_exts = new String[]{".jpg", ".jpeg", ".gif", ".png", ".bmp", ".wbmp", ".webp", ".mpo"};
        int i = image_exts.length;
        // This walks indices from length-1 down to 0. Order does not matter here, and a repeated
        // key such as ".ra" in the audio list just writes the same value again.
        while (i-- > 0) {
            EXT_TYPE.put(image_exts[i], Integer.valueOf(4));
        }
        String[] audio_exts = new String[]{".mp3", ".wma", ".mp2", ".oga", ".aac", ".midi", ".flac", ".ape", ".ra", ".mid", ".awb", ".ogg", ".m4a", ".xmf", ".rtttl", ".smf", ".imy", ".m3u", ".pls", ".wpl", ".ac3", ".mka", ".snd", ".aiff", ".vmd", ".adp", ".ra"};
        i = audio_exts.length;
        while (i-- > 0) {
            EXT_TYPE.put(audio_exts[i], Integer.valueOf(8));
        }
        String[] video_exts = new String[]{".mp4", ".rmvb", ".mkv", ".avi", ".wmv", ".rm", ".flv", ".mov", ".asf", ".3gp", ".3gpp", ".3g2", ".3gpp2", ".m4v", ".mpeg", ".f4v", ".mpg", ".ts", ".webm", ".m2ts"};
        i = video_exts.length;
        while (i-- > 0) {
            EXT_TYPE.put(video_exts[i], Integer.valueOf(16));
        }

        for (String ext : CATEGORY_COMPRESS) {
            EXT_TYPE.put(ext, Integer.valueOf(128));
        }
        // These extensions get 5, the EBK_TYPE value, overriding ".opub" set above.
        for (String ext2 : new String[]{".ebk2", ".ebk3", ".chm", ".opub"}) {
            EXT_TYPE.put(ext2, Integer.valueOf(5));
        }
    }

    /**
     * These compile-time constants are inlined, so declaring them after the static block does not
     * affect the values it uses.
     */
    public static final int APPLICATION_TYPE = 64;
    public static final int AUDIO_TYPE = 8;
    public static final int COMPRESSED_TYPE = 128;
    public static final int CSV_TYPE = 2048;
    public static final int DAT_TYPE = 262144;
    public static final int DB_TYPE = 131072;

    private static final char WINDOWS_SEPARATOR = '\\';
    public static final char UNIX_SEPARATOR = '/';
    public static final char EXTENSION_SEPARATOR = '.';

    public static final int DIRECTORY_TYPE = 2;
    public static final int DOCX_TYPE = 1048576;
    public static final int DOC_TYPE = 32768;
    public static final int EBK_TYPE = 5;

    public static final int EPUB_TYPE = 524288;
    public static final int HTML_TYPE = 256;
    public static final int ICS_TYPE = 8192;
    public static final int IMAGE_TYPE = 4;
    public static final int LRC_TYPE = 1024;
    public static final int PDF_TYPE = 33554432;
    public static final int PPTX_TYPE = 16777216;
    public static final int PPT_TYPE = 8388608;
    public static final int RAR_TYPE = 1073741824;
    public static final int THEME_TYPE = 32;
    public static final int TXT_TYPE = 512;
    public static final int UMD_TYPE = 3;
    /**
     * This fallback code comes back for any extension missing from the map and for paths with no
     * extension.
     */
    public static final int UNKOWN_TYPE = 1;
    public static final int VCF_TYPE = 4096;
    public static final int VCS_TYPE = 16384;
    public static final int VIDEO_TYPE = 16;
    public static final int VMSG_TYPE = 7;
    public static final int WMA_TYPE = 65536;
    public static final int XLSX_TYPE = 4194304;
    public static final int XLS_TYPE = 2097152;

    public static final String MIME_TYPE_APPLICATION_APK = "application/vnd.android.package-archive";

    /**
     * The ext argument must be non-null and must include the leading dot. For example, ".JPG"
     * lowercases to ".jpg" and gives 4, while "jpg" without the dot finds no key and gives 1.
     */
    public static int getTypeByExt(String ext) {
        Integer type = EXT_TYPE.get(ext.toLowerCase(Locale.US));
        return type == null ? 1 : type.intValue();
    }

    /**
     * Example: "/sdcard/Download/Photo.PNG" yields ".PNG" and so 4, while "/sdcard/a.b/readme"
     * yields "" and so 1.
     */
    public static int getTypeByPath(String file_path) {
        if (file_path != null) {
            String file_name = getExtension(file_path);
            if (!TextUtils.isEmpty(file_name)) {
                return getTypeByExt(file_name);
            }
        }
        return 1;
    }

    /**
     * The returned extension keeps its dot, so "archive.tar.gz" gives ".gz". A trailing dot, as in
     * "file.", gives ".", which then maps to 1.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == -1) {
            return "";
        }
        return filename.substring(index);
    }

    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf('.');
        // A dot before the last separator belongs to a directory name. In "dir.v2/notes" the dot
        // is at 3 and the slash at 6, so this returns -1.
        if (indexOfLastSeparator(filename) > extensionPos) {
            return -1;
        }
        return extensionPos;
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        // Either separator style counts, and the result is -1 when the name has neither.
        return Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
    }

    /**
     * This calls getMimeTypes, the detailed mapping, not the coarser getMimeType(int) overload.
     */
    public static String getMimeType(String file_path) {
        return getMimeTypes(getTypeByPath(file_path));
    }

    public static String getMimeTypes(int type) {
        switch (type) {
            case 4:
                return "image/*";
            case 8:
            case 67108864:
            case 134217728:
                return "audio/*";
            case 16:
                return "video/*";
            case 64:
                return MIME_TYPE_APPLICATION_APK;
            case 256:
                return "text/html";
            case 512:
                return "text/plain";
            case 1024:
            case 524288:
                return "text/txt";
            case 32768:
            case 1048576:
                return "application/vnd.ms-word";
            case 2097152:
            case 4194304:
                return "application/vnd.ms-excel";
            case 8388608:
            case 16777216:
                return "application/vnd.ms-powerpoint";
            case 33554432:
                return "application/pdf";
            default:
                return null;
        }
    }

    public static String getMimeType(int type) {
        switch (type) {
            case 4:
                return "image/*";
            case 8:
            case 67108864:
            case 134217728:
                return "audio/*";
            case 16:
                return "video/*";
            case 64:
                return MIME_TYPE_APPLICATION_APK;
            case 256:
            case 512:
            case 1024:
            case 32768:
            case 524288:
            case 1048576:
            case 2097152:
            case 4194304:
            case 8388608:
            case 16777216:
            case 33554432:
                return "text/*";
            default:
                return null;
        }
    }
}
