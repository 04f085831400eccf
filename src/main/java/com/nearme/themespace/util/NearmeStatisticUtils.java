/*
 * Builds two slash-separated statistics strings: one for the device, network, app code, version
 * and channel, and one for the user with an SSO id, a client id and a mobile slot. App code and
 * channel are read first from a per-package SharedPreferences file. On a miss, the app code falls
 * back to manifest meta-data and the channel to a Base64 asset, and only the channel is written
 * back so later calls hit the preference. Most lookups put "0" in place of a missing value or a
 * failed call, so each slot stays filled; a missing app code instead throws.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.oppo.common.EnvConstants;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class NearmeStatisticUtils {
    private static final String APP_CODE = "app_code";
    private static final String CHANNEL = "channel";
    private static final String CHANNEL_DEFAULT = "_channel_default";
    public static final String CHILD_MODULE_CODE = "child_module_code";
    private static final int IO_BUF_SIZE = 256;
    private static final String OPPO_ROM_VERSION = "ro.build.version.opporom";
    /**
     * Needs the whole hardware name to be two characters, each M or T, then up to ten letters or
     * digits: "MT6765" matches, while "QCOM" and "MTK-1" do not, and "TM12" also matches.
     */
    private static final Pattern MTK_PATTERN = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");
    public static final String SOURCECODE = "sourcecode";
    private static final String SSOID_DEFAULT = "0";
    /**
     * getPlatForm reports 1 or 2 through these two fields, and 0 when the hardware fits neither
     * test.
     */
    private static int STATISTICS_PLATFORM_MTK = 1;
    private static int STATISTICS_PLATFORM_QUALCOMM = 2;


    /**
     * A nonzero preference value wins; otherwise the integer "AppCode" is read from the
     * application's meta-data. Lookup errors are printed and leave the code at 0, which then
     * throws IllegalArgumentException, so getExtSystem fails rather than reporting zero. The
     * manifest value is not saved back, so the meta-data lookup repeats on every call.
     */
    private static int getAppCode(Context context) {
        int appCode = getAppCodeFormPref(context);
        if (appCode == 0) {
            LogUtil.i("com.android.statistics", "Pref not set appcode or is 0, appcode will read from Manefest.xml!!!");

            String packageName = getPackageName(context);
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo == null) {
                    appCode = 0;
                } else if (appInfo.metaData == null) {
                    appCode = 0;
                } else {
                    appCode = appInfo.metaData.getInt("AppCode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (appCode == 0) {
                throw new IllegalArgumentException("AppCode not set in AndroidManifest.xml !please read the document of NearMeStatistics SDK.");
            }

            LogUtil.i("com.android.statistics", "AppCode read from Manefest.xml  is:" + appCode);
        } else {
            LogUtil.i("com.android.statistics", "Get appcode is: " + appCode);
        }

        return appCode;
    }

    /**
     * Returns 0 both for a null context and for an absent key, and the caller treats both as
     * unset.
     */
    private static int getAppCodeFormPref(Context context) {
        int result = 0;
        SharedPreferences sharedPrefs = getSettingPref(context);
        if (sharedPrefs != null) {
            result = sharedPrefs.getInt("app_code", 0);
        }
        return result;
    }

    /**
     * "_channel_default" marks a channel that has not been stored yet. The "channel" asset is read
     * whole, Base64-decoded with default flags and trimmed. An empty result or any failure, such
     * as a missing asset or bad Base64, falls back to EnvConstants.CHANNEL turned into a string.
     */
    private static String getChannel(Context context) {
        String channel = getChannelFromPref(context);
        if (channel.equals("_channel_default")) {
            InputStream is = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                is = context.getAssets().open(CHANNEL);
                if (is != null) {
                    byte[] buf = new byte[IO_BUF_SIZE];
                    // Copies the asset in 256-byte chunks until read returns -1, so an asset of
                    // any length is read fully before decoding.
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        out.write(buf, 0, len);
                        out.flush();
                    }
                    buf = Base64.decode(out.toByteArray(), 0);
                    channel = new String(buf).trim();
                }

                if (TextUtils.isEmpty(channel)) {
                    channel = "" + EnvConstants.CHANNEL;
                }
            } catch (Exception ex) {
                channel = "" + EnvConstants.CHANNEL;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // The fallback is stored too, so once any value is saved the asset is never read again
            // for this preference file.
            setChannel(context, channel);
        }
        return channel;
    }

    private static String getChannelFromPref(Context context) {
        String result = "_channel_default";
        SharedPreferences sharedPrefs = getSettingPref(context);
        if (sharedPrefs != null) {
            result = sharedPrefs.getString("channel", "_channel_default");
        }
        return result;
    }

    /**
     * Slot order is fixed: model/os/platform/network id/app code/version name/channel. With model
     * "ABC1", OS "7.1", hardware "QCOM", Wi-Fi, app code 1234, version "2.0" and channel "5", the
     * result is "ABC1/7.1/2/2/1234/2.0/5". This can throw when no app code is found.
     */
    public static String getExtSystem(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(getModel()).append("/");
        builder.append(getOsVersion()).append("/");
        builder.append(getPlatForm()).append("/");
        builder.append(getNetTypeId(context)).append("/");
        builder.append(getAppCode(context)).append("/");
        builder.append(getVersionName(context)).append("/");
        builder.append(getChannel(context));
        return builder.toString();
    }

    /**
     * The mobile slot is always "0". A client id "abc" with unset SSO gives "0/abc/0".
     */
    public static String getExtUser(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(getSsoId(context)).append("/");
        builder.append(getImei(context)).append("/");
        builder.append(getMobile(context));
        return builder.toString();
    }

    private static String getHardware() {
        // Upper-casing here lets getPlatForm compare against "QCOM" without regard to the case of
        // Build.HARDWARE; the literal text "null" counts as empty.
        return !isEmpty(Build.HARDWARE) ? Build.HARDWARE.toUpperCase() : "0";
    }

    private static String getImei(Context context) {
        String clientId = ClientIdUtils.getClientId(context);

        // A client id of "-1" is reported as "0", matching the other placeholder slots.
        if ("-1".equals(clientId)) {
            clientId = "0";
        }
        return clientId;
    }

    private static String getMobile(Context context) {
        return "0";
    }

    private static String getModel() {
        return !isEmpty(Build.MODEL) ? Build.MODEL.toUpperCase() : "0";
    }

    /**
     * For a mobile connection, the extra info, when present, replaces "MOBILE" so getNetTypeId can
     * tell sub-types apart. No active network gives "0"; on an exception, the value reached so far
     * is returned.
     */
    @SuppressLint({"DefaultLocale"})
    private static String getNetType(Context context) {
        String typeName = "0";
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo != null) {
                typeName = activeNetInfo.getTypeName().toUpperCase();
                if (typeName.equals("MOBILE")) {
                    String extraInfo = activeNetInfo.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        typeName = extraInfo.toUpperCase();
                    }
                }
            } else {
                return "0";
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return typeName;
    }

    /**
     * Maps the upper-cased name to a code; any unlisted name, including "MOBILE" and "0", stays 0.
     * Example: extra info "cmnet" becomes "CMNET" in getNetType and then 7 here, while "WIFI"
     * gives 2.
     */
    private static int getNetTypeId(Context context) {
        int typeId = 0;
        try {
            String netType = getNetType(context);
            if (netType.equals("3GNET")) {
                typeId = 3;
            } else if (netType.equals("3GWAP")) {
                typeId = 4;
            } else if (netType.equals("UNINET")) {
                typeId = 5;
            } else if (netType.equals("UNIWAP")) {
                typeId = 6;
            } else if (netType.equals("CMNET")) {
                typeId = 7;
            } else if (netType.equals("CMWAP")) {
                typeId = 8;
            } else if (netType.equals("CTNET")) {
                typeId = 9;
            } else if (netType.equals("CTWAP")) {
                typeId = 10;
            } else if (netType.equals("WIFI")) {
                typeId = 2;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return typeId;
    }

    /**
     * Prefers the system property. When that is empty or "0", Build.VERSION.RELEASE is used
     * upper-cased, unless the release is itself empty or "null", in which case the property value
     * is returned as it is.
     */
    private static String getOsVersion() {
        String oppoVersion = SystemProperties.get("ro.build.version.opporom");
        if ((TextUtils.isEmpty(oppoVersion) || oppoVersion.equalsIgnoreCase("0")) && !isEmpty(Build.VERSION.RELEASE)) {
            oppoVersion = Build.VERSION.RELEASE.toUpperCase();
        }
        return oppoVersion;
    }

    /**
     * Falls back to "0" on failure, which also selects a different preferences file in
     * getSettingPref.
     */
    private static String getPackageName(Context context) {
        String packageName = "0";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return packageName;
    }

    /**
     * The exact "QCOM" test runs first; only other hardware names are tried against MTK_PATTERN.
     */
    private static int getPlatForm() {
        int result = 0;
        if (getHardware().equals("QCOM")) {
            result = STATISTICS_PLATFORM_QUALCOMM;
        } else if (MTK_PATTERN.matcher(getHardware()).find()) {
            result = STATISTICS_PLATFORM_MTK;
        }
        return result;
    }

    private static String getRomVersion() {
        return SystemProperties.get("ro.build.display.id", "");
    }

    /**
     * A null context gives null, and every caller then keeps its default; each call also performs
     * a PackageManager lookup to build the name.
     */
    private static SharedPreferences getSettingPref(Context context) {
        if (context != null) {
            // The file name depends on getPackageName. A failed lookup yields "nearme_setting_0",
            // a different file from the normal one.
            return context.getSharedPreferences("nearme_setting_" + getPackageName(context), Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * An SSO id of "0" is only logged and is still returned, so the user string starts with "0".
     */
    private static String getSsoId(Context context) {
        String ssoId = PreferenceHandler.getSsoID(context);
        if (ssoId.equals("0")) {
            LogUtil.e("com.android.statistics", "ssoid not set.");
        }
        return ssoId;
    }

    /**
     * Returns "0" when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        String versionName = "0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return versionName;
    }

    /**
     * Treats the literal text "null", as well as null or "", as empty, since some build fields
     * carry that text.
     */
    private static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * commit writes synchronously; nothing is stored when the context is null.
     */
    private static void setChannel(Context context, String channel) {
        SharedPreferences sharedPrefs = getSettingPref(context);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("channel", channel);
            editor.commit();
        }
    }
}
