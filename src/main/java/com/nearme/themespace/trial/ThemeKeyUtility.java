/*
 * Classifies theme archives, which are zip files, by the license key entries they carry.
 * getThemeKeyFlag lists the archive's file entries and sets bit flags for trial-key and normal-key
 * entries by their name prefixes. When asked, it also decrypts the normal key into a scratch
 * directory under the themes dir and checks the decrypted content. The boolean checks and
 * checkTrialThemeResult build on these flags, and they treat keyless archives as trial as well.
 * Empty paths and system themes short-circuit to the not-trial result in those flag-based checks.
 */
package com.nearme.themespace.trial;

import android.content.Context;
import android.util.Log;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ThemeDecryptUtil;
import com.oppo.base.security.NearMeDec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeKeyUtility {

    private static final String TAG = "ThemeKeyUtility";
    /**
     * 主题不是试用主题
     */
    public static final int THEME_FILE_NOT_A_TRIAL_THEME = 0;
    /**
     * 主题压缩文件不存在
     */
    public static final int THEME_FILE_NOT_EXIST = 1;
    /**
     * 主题是一个试用主题
     */
    public static final int THEME_FILE_IS_A_TRIAL_THEME = 2;

    /**
     * 该主题包含正常key
     */
    public static int FLAG_THEME_HAS_NORMAL_KEY = 1;
    /**
     * 该主题包含试用key
     */
    public static int FLAG_THEME_HAS_TRIAL_KEY = FLAG_THEME_HAS_NORMAL_KEY << 1;
    /**
     * 该主题未包含key
     */
    public static int FLAG_THEME_HAS_NO_KEY = FLAG_THEME_HAS_TRIAL_KEY << 1;
    /**
     * 该主题已拥有正常key但是 不合法
     */
    public static int FLAG_THEME_NORMAL_KEY_INVALID = FLAG_THEME_HAS_NO_KEY << 1;
    /**
     * key mask
     */
    public static int FLAG_THEME_KEY_MASK = FLAG_THEME_HAS_NORMAL_KEY | FLAG_THEME_HAS_TRIAL_KEY |
            FLAG_THEME_HAS_NO_KEY | FLAG_THEME_NORMAL_KEY_INVALID;

    /**
     * 检查主题是否是试用主题
     * @return 检查结果，见THEME_FILE_XXX
     */
    public static int checkTrialThemeResult(Context context, String themeFilePath) {
        // Returns NOT_EXIST only for a non-empty, non-system path whose file is missing; an
        // archive that fails to open yields flag 0 and so NOT_A_TRIAL.
        int result = THEME_FILE_NOT_A_TRIAL_THEME;
        if (StringUtils.isNullOrEmpty(themeFilePath) || ThemeUtilities.isSystemTheme(themeFilePath)) {
            Log.w(TAG, "checkTrialThemeResult " + " -themeFilePath is null or default theme, return.-" + " " + " themeFilePath = " +themeFilePath);
            return result;
        }

        File themeFile = new File(themeFilePath);
        if(!themeFile.exists()) {
            result = THEME_FILE_NOT_EXIST;
            return result;
        }

        // A keyless archive also counts as trial here, because the flag test accepts either the
        // trial-key bit or the no-key bit.
        if(isTrialThemeOrNoKeyTheme(context, themeFilePath)) {
            result = THEME_FILE_IS_A_TRIAL_THEME;
        }

        return result;
    }

    /**
     * 得到压缩文件中所有文件的文件名列表
     */
    public static ArrayList<String> getFileListFromZipFile(ZipFile zipFile) {
        ArrayList<String> fileList = new ArrayList<String>();
        if(zipFile == null) {
            return fileList;
        }
        // Directory entries are skipped so that only file names reach the prefix checks in
        // getThemeKeyFlag.
        Enumeration<?> e = zipFile.entries();
        while(e.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            if(entry.isDirectory()) {
                continue;
            }
            fileList.add(entry.getName());
        }
        return fileList;
    }

    /**
     * 得到trial标记
     */
    public static int getThemeKeyFlag(Context context, String themeFilePath, boolean verifyNormalKey) {
        if (StringUtils.isNullOrEmpty(themeFilePath) || ThemeUtilities.isSystemTheme(themeFilePath)) {
            LogUtils.DMLogD(TAG, "isTrialTheme themeFilePath is null or default theme, return. themeFilePath = " +themeFilePath);
            return 0;
        }

        int result = 0;
        ZipFile zipFile = null;
        InputStream keyInputStream = null;
        // Scratch directory for the decrypted key; the finally block deletes it on every path,
        // including early breaks and paths where it was never created.
        String tmpDecPath = ThemePaths.getThemesDir() + ".dec" + File.separator;

        // do-while(false) lets each check break straight to the single return while the finally
        // cleanup still runs.
        do {
            try {
                zipFile = new ZipFile(themeFilePath);
                ArrayList<String> fileList = getFileListFromZipFile(zipFile);
                for(String filePath : fileList) {
                    // Each name is tested for the trial prefix first, and a name starting with
                    // "key" counts as a normal key only when it is not a trial entry. Several
                    // matches just set the same bit again.
                    boolean isTrialFile = filePath.startsWith("35hKXV_");
                    if(isTrialFile) {
                        result |= FLAG_THEME_HAS_TRIAL_KEY;
                    } else {
                        boolean isKeyFile = filePath.startsWith("key");
                        if(isKeyFile) {
                            result |= FLAG_THEME_HAS_NORMAL_KEY;
                        }
                    }
                }

                // No key entry of either kind means the archive is marked HAS_NO_KEY. For example,
                // entries {a.xml, b.png} leave 0, so the result becomes 4.
                if ((result & FLAG_THEME_KEY_MASK) == 0) {
                    result |= FLAG_THEME_HAS_NO_KEY;
                    break;
                }

                // A trial key takes precedence and any normal key beside it is not verified, so an
                // archive with both returns 1 | 2 = 3.
                if ((result & FLAG_THEME_HAS_TRIAL_KEY) != 0) {
                    break;
                }

                if ((result & FLAG_THEME_HAS_NORMAL_KEY) == 0) {
                    break;
                }

                // Without verification the caller gets the bare HAS_NORMAL_KEY flag, 1.
                if (!verifyNormalKey) {
                    break;
                }

                //避免不必要的磁盘操作
                ThemePaths.ensureDir(tmpDecPath);
                File tmpKeyFile = new File(tmpDecPath, "key.tmp");
                File keyDecryptFile = new File(tmpDecPath, "key");
                ZipEntry keyEntry = zipFile.getEntry("key");
                // The key bytes are copied to key.tmp because the native decrypt call works on
                // file paths; it writes the plaintext to the "key" file beside it.
                keyInputStream = zipFile.getInputStream(keyEntry);
                byte[] keyBytes = ThemeDecryptUtil.inputStream2Byte(keyInputStream);
                // A key.tmp left over from an earlier call is removed before the new bytes are
                // written.
                if (tmpKeyFile.exists()) {
                    tmpKeyFile.delete();
                }
                FileUtil.writeFile(keyBytes, tmpKeyFile);
                int decRet = NearMeDec.NativeDecryptTheme(ThemeDecryptUtil.DES_KEY,
                        tmpKeyFile.getAbsolutePath(), keyDecryptFile.getAbsolutePath());
                // A nonzero decrypt return leaves the result at HAS_NORMAL_KEY without marking it
                // invalid. NORMAL_KEY_INVALID is added only when the decrypted content makes
                // getImeiInKey return null, giving 1 | 8 = 9.
                if(decRet == 0) {
                    Object keyTemp = ThemeDecryptUtil.getImeiInKey(context, ThemeDecryptUtil.getContent(keyDecryptFile));
                    if (keyTemp == null) {
                        result |= FLAG_THEME_NORMAL_KEY_INVALID;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getThemeKeyFlag themeFilePath = " + themeFilePath + ", e = " + e);
                // Any failure, from opening the archive through decryption, discards the flags
                // gathered so far and returns 0, the same value as an empty or system path.
                result = 0;
                break;
            } finally {
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }

                    if (keyInputStream != null) {
                        keyInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs after the archive and stream are closed, whether the block ended normally,
                // by break or by exception.
                FileUtil.deleteDirectory(tmpDecPath);
            }
        } while (false);

        return result;
    }

    /**
     * 获取主题文件中试用key的文件名
     * @param filePath 主题文件的全路径名
     * @param prefix   文件的前缀名
     * @return 存在则返回该文件的名称，否则返回null
     */
    public static String getTrialKeyFileNameInThemeFile(String filePath, String prefix) {
        // Returns the first non-directory entry, in enumeration order, whose name starts with
        // prefix. Returns null when none matches or the archive cannot be read.
        String fileName = null;
        ZipFile zipFile = null;
        do {
            try {
                zipFile = new ZipFile(filePath);
                Enumeration<?> e = zipFile.entries();
                while(e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if(entry.isDirectory()) {
                        continue;
                    }

                    String entryName = entry.getName();
                    if(entryName.startsWith(prefix)) {
                        fileName = entryName;
                        break;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getTrialKeyFileNameInThemeFile" + " Exception" + ", filePath = " + filePath + ", prefix = " + prefix);
                e.printStackTrace();
                fileName = null;
                break;
            } finally {
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } while (false);
        return fileName;
    }


    /**
     * 判断是否是试用主题
     *
     * @param themeKeyFlag 主题的key标记
     */
    public static boolean isTrialTheme(int themeKeyFlag) {
        // Only the trial bit is tested, so 3 (trial plus normal key) is trial while 4 (no key) is
        // not.
        return (themeKeyFlag & FLAG_THEME_HAS_TRIAL_KEY) != 0;
    }

    /**
     * Whether the theme file carries a trial key (its entries only; the key is not decrypted).
     */
    public static boolean isTrialTheme(Context context, String themeFile) {
        return isTrialTheme(getThemeKeyFlag(context, themeFile, false));
    }

    public static boolean isTrialThemeOrNoKeyTheme(int themeKeyFlag) {
        // For example, 4 (no key) and 3 both give true, while 1 and 9 give false.
        return (themeKeyFlag & (FLAG_THEME_HAS_TRIAL_KEY | FLAG_THEME_HAS_NO_KEY)) != 0;
    }

    public static boolean isTrialThemeOrNoKeyTheme(Context context, String themeFile) {
        boolean isTrialThemeOrNoKeyTheme = false;
        // This is the same guard as in getThemeKeyFlag, but the warning is logged with a Throwable
        // so that the caller's stack is recorded.
        if (StringUtils.isNullOrEmpty(themeFile) || ThemeUtilities.isSystemTheme(themeFile)) {
            Log.w(TAG, "isTrialTheme themeFilePath is null or default theme, return. themeFilePath = " +themeFile, new Throwable("ThemeKeyUtility"));
            return isTrialThemeOrNoKeyTheme;
        }

        int flag = getThemeKeyFlag(context, themeFile, false);
        isTrialThemeOrNoKeyTheme = isTrialThemeOrNoKeyTheme(flag);
        return isTrialThemeOrNoKeyTheme;
    }

    /**
     * 删除文件
     */
    public static void referDeleteFile(File dir) {
        // Deletes depth-first, removing children before the directory itself, because a non-empty
        // directory cannot be deleted. listFiles returns null when dir is not a readable
        // directory, and dir.delete() still runs, so a plain file passed in is deleted too.
        File files[] = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    referDeleteFile(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

}
