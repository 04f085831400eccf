package com.heytap.upgrade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Device, package and file helpers of the upgrade SDK. Files live in the install root dir that
 * the check was given (or the app's files dir): the full apk, the patch and the apk made from it.
 */
public final class Utils2 {
    /**
     * the app meta-data that names the product code the upgrade server knows the app by
     */
    public static final String META_PRODUCT_CODE = "com.heytap.upgrade.PRODUCT_CODE";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isDebug() {
        return UrlUtils.isDebug;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getProductCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(getPackageName(context),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object code = metaData == null ? null : metaData.get(META_PRODUCT_CODE);
            return code == null ? "" : code.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * the phone's region setting, else the country of its locale
     */
    public static String getRegion(Context context) {
        String region = SystemProperties.get("persist.sys.oppo.region", "");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region;
    }

    public static String language() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * type of the active network (ConnectivityManager.TYPE_*), -1 when there is none
     */
    public static int getNetworkType() {
        if (appContext == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getDownloadDir(Context context) {
        String dir = PrefUtils.getInstallRootDir(context);
        if (TextUtils.isEmpty(dir)) {
            dir = new File(context.getFilesDir(), "upgrade").getAbsolutePath();
        }
        return dir;
    }

    /**
     * the full apk as it is downloaded
     */
    public static String getApkFilePath(Context context) {
        return getDownloadDir(context) + File.separator + getPackageName(context) + ".apk";
    }

    public static String getApkDownloadPath(Context context) {
        return getApkFilePath(context);
    }

    public static String getPatchFilePath(Context context) {
        return getDownloadDir(context) + File.separator + getPackageName(context) + ".patch";
    }

    /**
     * the apk made from the installed one and the patch
     */
    public static String getNewApkFilePath(Context context) {
        return getDownloadDir(context) + File.separator + getPackageName(context) + "_new.apk";
    }

    public static String getPatchedApkPath(Context context) {
        return getNewApkFilePath(context);
    }

    /**
     * whether the offered version comes as a patch
     */
    public static boolean isPatchUpgrade(Context context) {
        return !TextUtils.isEmpty(PrefUtils.getPatchUrl(context)) && !TextUtils.isEmpty(PrefUtils.getPatchMd5(context));
    }

    public static boolean isInternalStorageAvailable(Context context) {
        File dir = context.getFilesDir();
        return dir != null && dir.canWrite() && dir.getUsableSpace() > 0;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String md5(File file) {
        return getFileMd5(file);
    }

    /**
     * lower-case hex md5 of the file, null when it cannot be read
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
