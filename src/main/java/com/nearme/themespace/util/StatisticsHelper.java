/*
 * Builds a slash-separated device and app descriptor for statistics: device model, ROM or Android
 * release, a hardware class, a network type code, the app code, the version name and a
 * distribution channel. getSystemInfo is the only public entry, and each field comes from a
 * private helper. Most helpers fall back to "0" or another default on failure, but getAppCode
 * throws when it finds no nonzero code. The app code and channel are looked up in a per-package
 * preference file named nearme_setting_ plus the package name. The channel is written back there
 * after its first read from the assets.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.heytap.statistics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class StatisticsHelper {
    /**
     * Matches hardware names that start with two letters, each M or T, followed by at most ten
     * letters or digits; for example "MT12" matches and "QCOM" does not.
     */
    private static final Pattern PATTERN = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");

    /**
     * Fields are joined in a fixed order. The ROM field uses Build.VERSION.RELEASE only when the
     * ROM property is empty or "0" and the release is set; otherwise the property is used as read.
     * The hardware class is 2 for "QCOM", 1 for a PATTERN match and 0 otherwise. For example,
     * model "abc" with an empty ROM property and release "10" starts "ABC/10/". Any
     * IllegalArgumentException from getAppCode passes through to the caller.
     */
    public static String getSystemInfo(Context context) {
        String romVersion = SystemProperties.get("ro.build.version.opporom");
        return ((!isNullOrEmpty(Build.MODEL)) ? Build.MODEL.toUpperCase() : "0") + "/"
                + ((TextUtils.isEmpty(romVersion)
                        || romVersion.equalsIgnoreCase("0"))
                                && !isNullOrEmpty(Build.VERSION.RELEASE) ? (Build.VERSION.RELEASE)
                                        .toUpperCase()
                                        : romVersion)
                + "/"
                + (getHardwareName().equals("QCOM") ? 2
                        : PATTERN.matcher(getHardwareName()).find() ? 1 : 0)
                + "/" + getNetworkType(context) + "/" + getAppCode(context) + "/"
                + getAppVersionName(context) + "/" + getChannel(context);
    }

    /**
     * Upper-cased Build.HARDWARE, or "0" when it is empty or the literal text "null".
     */
    private static String getHardwareName() {
        return isNullOrEmpty(Build.HARDWARE) ? "0" : Build.HARDWARE.toUpperCase();
    }

    private static String getAppVersionName(Context context) {
        // Stays "0" if the package lookup throws.
        String appVersion = "0";
        try {
            // 获取APP版本名称
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }

        return appVersion;
    }

    /**
     * Treats the literal text "null" the same as an empty string.
     */
    private static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * Prefers a nonzero app_code from the settings preferences; otherwise reads the integer
     * meta-data AppCode from the manifest. If both sources give zero, it throws
     * IllegalArgumentException. The manifest value is not stored back into preferences, so the
     * manifest lookup repeats on each call while the preference is unset.
     */
    private static int getAppCode(Context context) {
        // 1.读取Pref中的Appcode
        SharedPreferences pref = getSettingsPrefs(context);
        int appcode = 0;
        if (pref != null) {
            appcode = pref.getInt("app_code", 0);
        }

        if (appcode != 0) {
            LogUtil.i("com.android.statistics", "Get appcode is: " + appcode);
        } else {
            // 2.Pref中没有Appcode or Appcode 等于0
            LogUtil.i("com.android.statistics", "Pref not set appcode or is 0, appcode will read from Manefest.xml!!!");
            String packageName = StatisticsHelper.getPackageName(context);

            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (info != null) {
                    if (info.metaData != null) {
                        // Bundle.getInt returns 0 when the key is absent, which leads to the
                        // exception below.
                        appcode = info.metaData.getInt("AppCode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (appcode == 0) {
                throw new IllegalArgumentException(
                        "AppCode not set in AndroidManifest.xml !please read the document of NearMeStatistics SDK.");
            }

            LogUtil.i("com.android.statistics", "AppCode read from Manefest.xml  is:" + appcode);
        }

        return appcode;
    }

    /**
     * Get app settings preferences.
     *
     * @param context context.
     * @return SharedPreferences
     */
    private static SharedPreferences getSettingsPrefs(Context context) {
        // Returns null for a null context, and callers check for null before reading.
        return (context != null)
                ? context.getSharedPreferences(
                        "nearme_setting_" + getPackageName(context), Context.MODE_PRIVATE) : null;
    }

    private static String getPackageName(Context context) {
        // Falls back to "0" on failure, which makes the preference file name nearme_setting_0.
        String packageName = "0";
        try {
            packageName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .packageName;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }

        return packageName;
    }

    /**
     * Maps the name from getActiveNetworkName to a code: WIFI gives 2 and the listed carrier APN
     * names give 3 to 10 in order. Anything else gives 0, including "0" for no network. For
     * example, a mobile link on APN "cmnet" yields "CMNET" and code 7.
     */
    private static int getNetworkType(Context context) {
        int nTypeId = 0;
        try {
            String strNetworkType = getActiveNetworkName(context);
            if (strNetworkType.equals("3GNET")) {
                nTypeId = 3;
            } else if (strNetworkType.equals("3GWAP")) {
                nTypeId = 4;
            } else if (strNetworkType.equals("UNINET")) {
                nTypeId = 5;
            } else if (strNetworkType.equals("UNIWAP")) {
                nTypeId = 6;
            } else if (strNetworkType.equals("CMNET")) {
                nTypeId = 7;
            } else if (strNetworkType.equals("CMWAP")) {
                nTypeId = 8;
            } else if (strNetworkType.equals("CTNET")) {
                nTypeId = 9;
            } else if (strNetworkType.equals("CTWAP")) {
                nTypeId = 10;
            } else if (strNetworkType.equals("WIFI")) {
                nTypeId = 2;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return nTypeId;
    }

    @SuppressLint("DefaultLocale")
    private static String getActiveNetworkName(Context context) {
        // Stays "0" when there is no active network or the lookup throws.
        String rv = "0";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                rv = networkInfo.getTypeName().toUpperCase();

                // 移动网络时取APN名称
                if (rv.equals("MOBILE")) {
                    String info = networkInfo.getExtraInfo();
                    if (!TextUtils.isEmpty(info)) {
                        rv = info.toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return rv;
    }

    /**
     * Uses the cached channel unless it equals the default marker; in that case it reads
     * assets/channel.
     */
    private static String getChannel(Context context) {
        InputStream inputStream = null;
        String channel = "_channel_default";
        SharedPreferences prefs = getSettingsPrefs(context);
        if (prefs != null) {
            channel = prefs.getString("channel", "_channel_default");
        }

        if (channel.equals("_channel_default")) {
            ByteArrayOutputStream base64Content = null;
            try {
                // 1.Read channel from assets/channel
                base64Content = new ByteArrayOutputStream();
                AssetManager assetManager = context.getAssets();
                inputStream = assetManager.open("channel");
                if (inputStream != null) {
                    int bytesRead;
                    byte[] buffer = new byte[256];
                    // Collects the whole asset in 256-byte chunks before decoding, because the
                    // Base64 text must be complete to decode.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        base64Content.write(buffer, 0, bytesRead);
                        base64Content.flush();
                    }

                    // The decoded bytes are read as UTF-8 and trimmed of surrounding whitespace,
                    // such as a trailing newline.
                    channel = new String(
                            Base64.decode(base64Content.toByteArray(), Base64.DEFAULT), "UTF-8").trim();
                }

                // An empty decoded value, a missing asset or any other failure gives channel "1".
                if (TextUtils.isEmpty(channel)) {
                    channel = "1";
                }
            } catch (IOException e) {
                channel = "1";
            } catch (Exception e) {
                channel = "1";
            } finally {
                if (base64Content != null) {
                    try {
                        base64Content.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 2.缓存到pref中
            SharedPreferences pref = getSettingsPrefs(context);
            if (pref != null) {
                SharedPreferences.Editor ed = pref.edit();
                ed.putString("channel", channel);
                ed.apply();
            }
        }

        return channel;
    }
}
