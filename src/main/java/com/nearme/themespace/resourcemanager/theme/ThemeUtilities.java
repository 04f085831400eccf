/*
 * Static helpers for theme handling: UTF-8 byte and string conversion, extracting selected zip
 * entries next to their archive, classifying theme paths and local products, and telling the
 * system that the theme has switched. The class keeps no instance state, only a fixed keyword
 * array. It reads shared state owned elsewhere: the ThemePaths directories, the ProductCache
 * singleton and ThemeDataLoadService.currentThemeUuid. sendSwitchSkinCmd asks getThemeChangedFlags
 * for the flag value to publish, which it derives from the current theme uuid setting.
 * saveThemeAppliedFlag uses isSystemTheme to decide which bits of a global setting to set or
 * clear.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeUtilities {

    /**
     * Substrings looked for in the device model by matchesDeviceKeyword. That method strips
     * whitespace from the model and lowercases it before comparing, so each entry must be
     * lowercase with no spaces or it can never match.
     */
    private static final String[] deviceKeywords = {
            "r7plusm"
    };

    public ThemeUtilities() {
    }

    public static String bytesToString(byte[] bytes) {
        // A null array gives "" here rather than reaching the length lookup.
        return bytes == null ? "" : bytesToStringWithLength(bytes, bytes.length);
    }

    private static String bytesToStringWithLength(byte[] bytes, int length) {
        if (bytes == null) {
            return "";
        } else {
            try {
                // Decodes only the first length bytes. A length larger than the array throws
                // IndexOutOfBoundsException, which this method does not catch.
                return new String(bytes, 0, length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    public static byte[] stringToBytes(String text) {
        if (text == null) {
            // Null text yields an empty array, never null, so callers can read its length
            // directly.
            return new byte[0];
        } else {
            try {
                return text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    DataOutputStream dataStream =
                            new DataOutputStream(byteStream);
                    // This fallback runs only when UTF-8 is not supported. writeUTF produces
                    // modified UTF-8, which encodes NUL and supplementary characters differently
                    // from standard UTF-8. It throws UTFDataFormatException for text longer than
                    // 65535 encoded bytes, and that case ends in the empty-array branch.
                    dataStream.writeUTF(text);
                    byte[] encoded = byteStream.toByteArray();
                    byteStream.close();
                    dataStream.close();
                    // writeUTF prefixes the data with a two-byte length
                    byte[] result = new byte[encoded.length - 2];
                    System.arraycopy(encoded, 2, result, 0, result.length);
                    return result;
                } catch (IOException e1) {
                    return new byte[0];
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static void deleteMediaData(Context context, String path) {
        try {
            String[] selectionArgs = new String[]{path};
            // Removes rows from the external Files collection whose _data column equals path
            // exactly. Any exception, such as a missing permission, is logged and swallowed, so
            // callers get no failure signal.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", selectionArgs);
        } catch (Exception e) {
            TSpaceLog.logToFile("ThemeUtilities", "deleteMediaData, e=" + String.valueOf(e));
        }

    }

    /**
     * Extracts every non-directory entry whose full name matches entryRegex into the directory
     * that holds the zip, keeping the entry's relative path. It returns the output path of the
     * last matching entry written. The result is null when the file does not exist, when nothing
     * matched, or when an IOException is raised while reading.
     */
    public static String unzipMatchingEntries(String zipPath, String entryRegex) {
        ZipInputStream zipStream = null;

        try {
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                return null;
            }

            String parentDir = zipFile.getParent();
            zipStream = new ZipInputStream(new FileInputStream(zipFile));
            String result = null;

            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String entryName = entry.getName();
                    // Names containing "../" are skipped so that an entry cannot resolve outside
                    // parentDir.
                    if (!TextUtils.isEmpty(entryName) && !entryName.contains("../")) {
                        Pattern pattern =
                                Pattern.compile(entryRegex);
                        // matches() needs the whole entry name to fit the regex, not just a part
                        // of it. For example, "res/.*\\.xml" matches "res/a.xml" but not
                        // "x/res/a.xml".
                        if (pattern.matcher(entryName).matches()) {
                            File outFile = new File(parentDir + File.separator + entryName);
                            File outParent = outFile.getParentFile();
                            if (!outParent.exists() && !outParent.mkdirs()) {
                                TSpaceLog.logToFile("ThemeUtilities", "unZipDesFile, parentFile.mkdirs fails");
                            }

                            // An existing file is deleted and then recreated so the entry replaces
                            // it. Failures are only logged, and writing is still attempted
                            // afterwards.
                            if (outFile.exists() && !outFile.delete()) {
                                TSpaceLog.logToFile("ThemeUtilities", "unZipDesFile, file.delete fails");
                            }

                            if (!outFile.createNewFile()) {
                                TSpaceLog.logToFile("ThemeUtilities", "unZipDesFile, file.createNewFile fails");
                            }
                            // When several entries match, each call overwrites result, so only the
                            // last matching path is returned.
                            result = writeEntryToFile(zipStream, outFile);
                        }
                    }
                }
            }

            zipStream.closeEntry();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("ThemeUtilities",
                            "unZipDesFile, ZipInputStream, e=" + String.valueOf(e));
                }
            }

        }
    }

    /**
     * Copies the rest of the current zip entry into outFile in 1 KB chunks. It reads until read()
     * returns -1, which marks the end of this entry, not of the archive. The zip stream is left
     * open for the caller to move on to the next entry.
     */
    private static String writeEntryToFile(ZipInputStream zipStream, File outFile) {
        FileOutputStream outStream = null;

        try {
            try {
                outStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];

                int read;
                while ((read = zipStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, read);
                    outStream.flush();
                }
            } catch (Exception e) {
                // Write errors are logged and not rethrown. The caller therefore still receives
                // the path of a file that may be partial or empty.
                TSpaceLog.logToFile("ThemeUtilities", "writeToDesFile, e=" + String.valueOf(e));
            }
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("ThemeUtilities",
                            "writeToDesFile, FileOutputStream, e=" + String.valueOf(e));
                }
            }

        }

        // The path is returned whether or not the copy succeeded.
        return outFile.getPath();
    }

    public static boolean isSystemTheme(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.w("ThemeUtilities", "isSystemTheme, path is null or empty, path = " + path);
            return false;
        } else {
            // A path counts as system when it is the "Defult_Theme" literal or lies under any of
            // the four built-in or backup theme directories. An empty or null path is logged and
            // treated as not system.
            return "Defult_Theme".equals(path) || path.startsWith(ThemePaths.innerThemeDir)
                    || path.startsWith(ThemePaths.customizedThemeBakDataDir)
                    || path.startsWith(ThemePaths.customizedThemeBakDir)
                    || path.startsWith(ThemePaths.hiddenThemeDir);
        }
    }

    public static boolean isSystemThemePrefix(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            // Same prefix checks as isSystemTheme but without the "Defult_Theme" literal. The
            // literal itself therefore gives false here and true there.
            return path.startsWith(ThemePaths.innerThemeDir)
                    || path.startsWith(ThemePaths.customizedThemeBakDataDir)
                    || path.startsWith(ThemePaths.customizedThemeBakDir)
                    || path.startsWith(ThemePaths.hiddenThemeDir);
        }
    }

    public static boolean isThemeNotNeedToCheckKey(LocalProductInfo localInfo) {
        if (localInfo != null && !StringUtil.isEmpty(localInfo.localPath)) {
            // The default literal and anything under innerThemeDir skip the key check. Other paths
            // skip it only in the device-keyword and package combination below.
            if (!"Defult_Theme".equals(localInfo.localPath)
                    && !localInfo.localPath.startsWith(ThemePaths.innerThemeDir)) {
                // Both conditions must hold: the device model must contain a keyword and the
                // package name must equal this exact constant. Any other package on a matching
                // device still needs the key check.
                if (matchesDeviceKeyword(DeviceUtils.getDeviceModel())
                        && "CB1E53779B874A40A99144B1D8D6A15A".equals(localInfo.packageName)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            Log.w("ThemeUtilities",
                    "isThemeNotNeedToCheckKey, localInfo is null localThemePath is empty, localInfo = "
                            + localInfo);
            return false;
        }
    }

    public static boolean matchesDeviceKeyword(String str) {
        if (StringUtil.isEmpty(str)) {
            return false;
        }
        // Whitespace is removed before lowercasing, so a model reported as "R7 Plus m" becomes
        // "r7plusm" and matches the first keyword.
        str = str.replaceAll("\\s*", "");
        str = str.toLowerCase();
        for (int i = 0; i < deviceKeywords.length; i++) {
            if (str.contains(deviceKeywords[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSDCardInnerTheme(ProductDetailsInfo detailInfo) {
        if (detailInfo == null) {
            TSpaceLog.logToFile("ThemeUtilities", "isSDCardInnerTheme, detailInfo == null ");
            return false;
        } else if (StringUtil.isEmpty(detailInfo.packageName)) {
            TSpaceLog.logToFile("ThemeUtilities",
                    "isSDCardInnerTheme, detailInfo.packageName == null detailInfo.packageName= "
                            + detailInfo.packageName);
            return false;
        } else {
            // Looks the product up in the shared cache by package name and app type. A product
            // that was never recorded there cannot be classified and falls to false.
            LocalProductInfo localProductInfo = ProductCache.getInstance().findByPackageAndType(detailInfo.packageName, detailInfo.appType);
            if (localProductInfo == null) {
                TSpaceLog.logToFile("ThemeUtilities",
                        "isSDCardInnerTheme, localProductInfo == null ");
                return false;
            } else {
                // Only sourceType 5 qualifies. Every other source type returns false.
                return localProductInfo.sourceType == 5;
            }
        }
    }

    /**
     * A resource fits the system when it was made for the theme OS version the system reports,
     * or names none (as the system's default font does).
     */
    public static boolean isVersionCompatible(String themeOsVersion) {
        return TextUtils.isEmpty(themeOsVersion) || StatusBarUtil.getOsVersion().equals(themeOsVersion);
    }

    public static boolean hasThemeOsVersion() {
        String version = SystemProperties.get("ro.oppo.theme.version");
        // The check succeeds when the property is set to something other than whitespace. An unset
        // property reads as "", so it gives false.
        return version != null && !version.trim().equals("");
    }

    public static boolean isInPreloadList(String value) {
        if (!StringUtil.isEmpty(ThemeDataLoadService.currentThemeUuid) && !StringUtil.isEmpty(value)) {
            // currentThemeUuid is a ";"-separated list. The value must equal one segment exactly,
            // so "b" is found in "a;b;c" but "b1" is not. String.split never returns null, so the
            // loop always runs over at least one segment.
            String[] parts = ThemeDataLoadService.currentThemeUuid.split(";");
            if (parts != null) {
                int count = parts.length;

                for (int i = 0; i < count; ++i) {
                    String part = parts[i];
                    if (value.equals(part)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Decides whether the applied theme should fall back to the default lock screen. A null
     * description and a theme that asks to disable lock pictorial both give false. Otherwise the
     * result is true when the lock state is 1 or when the theme's lockscreen resource file is
     * missing.
     */
    static boolean isLockScreenDefault(DescriptionInfo desInfo) {
        if (desInfo == null) {
            TSpaceLog.logToFile("ThemeUtilities",
                    "isApplyingThemeUseDefaultLockScreen, desInfo is null!!");
            return false;
        } else if (desInfo.isDisableLockPictorial()) {
            TSpaceLog.logDebug("ThemeUtilities",
                    "isApplyingThemeUseDefaultLockScreen, require disable lock pictorial. desInfo = "
                            + desInfo);
            return false;
        } else {
            File lockRes = new File(ResourceUtil.getResourceFilePath("lockscreen",
                    desInfo.getProductId()));
            boolean isLockResExist = lockRes.exists();
            TSpaceLog.logDebug("ThemeUtilities",
                    "isApplyingThemeUseDefaultLockScreen, desInfo.getProductId() = " + desInfo.getProductId() + ", isLockResExist = " + isLockResExist);
            return desInfo.getLockState() == 1 || !isLockResExist;
        }
    }

    static void sendSwitchSkinCmd(Context context, boolean goHome) {
        try {
            // The data-load service is notified first, before the configuration change is
            // published to the system.
            DataLoadServiceHelper.sendMessage(context, 0, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // On versions before Q, the flags are written to the theme flags file instead of
                // being set through the framework configuration.
                FileModeUtils.updateThemeConfiguration(StatusBarUtil.getThemeFlagsPath(),
                        getThemeChangedFlags(context));
            } else {
                // Newer systems: update the theme-changed state through the framework wrappers
                Class wrapperClazz = Class.forName("com.calvofen.inner.app.ActivityManagerWrapper");
                if (wrapperClazz != null) {
                    Method getConfigMethod = wrapperClazz.getMethod("getConfiguration");
                    if (getConfigMethod != null) {
                        Object confObject = getConfigMethod.invoke(null);
                        Method updateConfigMethod = wrapperClazz.getMethod("updateConfiguration",
                                        new Class[]{Configuration.class});
                        if (updateConfigMethod != null) {
                            Configuration conf =
                                    (Configuration) confObject;
                            Class confWrapperClazz = Class.forName(
                                    "com.calvofen.inner.content.res.ConfigurationWrapper");
                            Method getThemeChangeMethod = confWrapperClazz.getMethod(
                                    "getThemeChanged", new Class[] {Configuration.class});
                            Method setThemeChangeMethod = confWrapperClazz.getMethod(
                                    "setThemeChanged", new Class[] {Configuration.class, int.class});
                            if (getThemeChangeMethod != null && setThemeChangeMethod != null) {
                                // The theme-changed counter is read from the current configuration
                                // and written back incremented by one, for example 4 becomes 5.
                                // The counter only changes the system configuration when
                                // updateConfiguration is called below.
                                int current = ((Integer) getThemeChangeMethod.invoke(null, conf)).intValue();
                                int index = current + 1;
                                setThemeChangeMethod.invoke(null, new Object[] {conf, Integer.valueOf(index)});
                                Log.d("ThemeUtilities", "getThemeChanged : " + current + " setThemeChanged " + index);
                            }
                            Method setThemeChangedFlagsMethod = confWrapperClazz.getMethod(
                                    "setThemeChangedFlags", new Class[] {Configuration.class, long.class});
                            if (setThemeChangedFlagsMethod != null) {
                                long flag = getThemeChangedFlags(context);
                                setThemeChangedFlagsMethod.invoke(null, new Object[] {
                                    conf, Long.valueOf(flag)});
                                Log.d("ThemeUtilities", "setThemeChangedFlags : " + flag);
                            }
                            // updateConfiguration must come after both setters, because it pushes
                            // the modified configuration, counter and flags together, to the
                            // system.
                            Object object = updateConfigMethod.invoke(null, new Object[] {conf});
                            Log.d("ThemeUtilities", "updateConfiguration : " + object);
                        }
                    }
                }
            }
            if (goHome) {
                // The one-second pause runs on the calling thread and blocks it. Callers should
                // not invoke this with goHome set from a thread that must stay responsive.
                SystemClock.sleep(1000L);
                Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
                // context.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }
            boolean screenOn = PhoneParamsUtils.isScreenOn(context);
            TSpaceLog.logDebug("ThemeUtilities", "isScreenOn : " + screenOn);
            // The clear-all-lock broadcast is sent only while the screen is off.
            if (!screenOn) {
                Intent clearLockIntent = new Intent("com.calvofen.keyguard.ACTION_CLEAR_ALL_LOCK");
                NotificationHelper2.sendForegroundBroadcast(context, clearLockIntent);
            }
        } catch (Exception e) {
            Log.w("ThemeUtilities", "sendSwitchSkinCmd, ex=" + String.valueOf(e));
        }
    }

    private static long getThemeChangedFlags(Context context) {
        // Reads the current theme uuid from system settings. The string is either "-1", empty, or
        // a ";"-joined list whose second and fourth fields are checked for "-1" below.
        String curThemeUUID = SystemSettingsCompat.getSystemString(context.getContentResolver() , "persist.sys.oppo.theme_uuid");
        TSpaceLog.logDebug("ThemeUtilities", "getThemeChangedFlag curThemeUUID : " + curThemeUUID);
        boolean desktopIconSetDefault;
        boolean desktopIconDefault;
        boolean kgmDesktopIconDefault = false;
        // No theme recorded, or "-1", means the default theme, so all three icon-default flags are
        // set.
        if (StringUtil.isEmpty(curThemeUUID) || "-1".equals(curThemeUUID)) {
            desktopIconSetDefault = true;
            desktopIconDefault = true;
            kgmDesktopIconDefault = true;
        } else {
            if (curThemeUUID.contains(";")) {
                String[] desktops = curThemeUUID.split(";");
                // Only a four-part value is parsed. For "a;-1;b;-1", fields 1 and 3 are both "-1",
                // so all three flags become true. For "a;-1;b;c", only desktopIconSetDefault is
                // true. Any other field count leaves every flag false.
                if (desktops.length == 4) {
                    boolean desktopIconDefault2;
                    boolean kgmIconDefault2;
                    desktopIconSetDefault = "-1".equals(desktops[1]);
                    desktopIconDefault2 = "-1".equals(desktops[3]);
                    if (desktopIconSetDefault && desktopIconDefault2) {
                        kgmIconDefault2 = true;
                    } else {
                        kgmIconDefault2 = false;
                    }
                    kgmDesktopIconDefault = kgmIconDefault2;
                    desktopIconDefault = desktopIconDefault2;
                } else {
                    desktopIconSetDefault = false;
                    desktopIconDefault = false;
                }
            } else {
                desktopIconSetDefault = false;
                desktopIconDefault = false;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Starts from 3. Default icon set changes it to 2, and default desktop icons then mask
            // it with 1. Both defaults give 2&1=0, only desktop icons give 3&1=1, only the icon
            // set gives 2, and neither gives 3.
            long flag = 3;
            if (desktopIconSetDefault) {
                flag = 2;
            }
            if (desktopIconDefault) {
                flag &= 1;
            }
            TSpaceLog.logDebug("ThemeUtilities", "getThemeChangedFlag flag : " + flag);
            return flag;
        }
        // Starts from 17, or 16 when both icon fields are default. A default icon set then applies
        // the 0x11111101 mask, which turns 17 into 1 and 16 into 0.
        long flag = 17;
        if (kgmDesktopIconDefault) {
            flag = 16;
        }
        if (desktopIconSetDefault) {
            flag &= 0x11111101L;
        }
        Log.d("ThemeUtilities", "getThemeChangedFlag flag : " + flag + " isIconSetDefault=" + desktopIconSetDefault + " ux_icon=" + desktopIconSetDefault);
        return flag;
    }

    static void saveThemeAppliedFlag(Context context, boolean applied, String themePath, boolean keepSystemFlag) {
        if (context != null) {
            try {
                // "Defult_Theme" is also matched by isSystemTheme, so isSystem is true whenever
                // isDefaultTheme is.
                boolean isDefaultTheme = "Defult_Theme".equals(themePath);
                boolean isSystem = isSystemTheme(themePath);
                // The current value is read first so that bits other than 1 and 256 keep their
                // existing state.
                int appliedFlag = Settings.Global.getInt(context.getContentResolver(),
                        "theme_applied_flag", 0);
                if (applied && (isDefaultTheme || isSystem)) {
                    // Bit 1 is only ever set here, never cleared. Once a system theme has been
                    // applied, the bit stays set through later non-system themes.
                    appliedFlag |= 1;

                    try {
                        // The property write is wrapped on its own so that a failure there does
                        // not stop the setting update below.
                        SystemProperties.set("oppo.theme.default.applied", "1");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // && binds tighter than ||, so this reads as isDefaultTheme || (isSystem &&
                // keepSystemFlag). The default theme always sets bit 256. A system theme sets it
                // only with keepSystemFlag, and everything else clears it, since -257 equals ~256.
                if (isDefaultTheme || isSystem && keepSystemFlag) {
                    appliedFlag |= 256;
                } else {
                    appliedFlag &= -257;
                }

                TSpaceLog.logDebug("ThemeUtilities",
                        "saveThemeAppliedFlag, themeAppliedFlag = " + appliedFlag);
                // The whole read-modify-write is not atomic, so concurrent callers can overwrite
                // each other's bits.
                Settings.Global.putInt(context.getContentResolver(),
                        "theme_applied_flag", appliedFlag);
            } catch (Exception e) {
                TSpaceLog.logToFile("ThemeUtilities",
                        "saveThemeAppliedFlag -- Exception e = " + String.valueOf(e));
            }
        }

    }
}
