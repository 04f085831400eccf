/*
 * Collects device, network and app facts and joins them into slash-separated strings, which are
 * likely meant as statistics headers: getExtSystem builds one from model, ROM release, platform
 * code, network id, app code, version name and channel, and getExtUser builds one from a caller's
 * uid, the device id and a mobile field. Each lookup catches its own failures and falls back to
 * "0" or 0, so one missing fact does not stop the string from being built. The channel is the only
 * value kept between calls: it is read once from a Base64 asset and then cached in a private
 * SharedPreferences file, which init opens lazily.
 */
package com.oppo.upgrade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.oppo.common.EnvConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StatsUtil {

    public static final String SYSTEM_NAME = "Android";

    private static final String PREFERENCE_NAME = "stats";
    private static final String P_KEY_CHANNEL = "pref.key.channel";
    private static final String CHANNEL_DEFAULT = "-1";

    /**
     * Anchored at both ends, so find() succeeds only when the whole uppercased hardware string is
     * two letters, each M or T, followed by at most ten letters or digits; for example "MT6765"
     * matches and "QCOM" does not.
     */
    private static final Pattern MTK_PATTERN = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");
    private static final int IO_BUF_SIZE = 256; // 256B

    /**
     * Platform codes returned by getPlatForm, which returns 0 when neither platform is recognised.
     */
    private static int STATISTICS_PLATFORM_MTK = 1;
    private static int STATISTICS_PLATFORM_QUALCOMM = 2;

    /**
     * Set once by init and reused afterwards; sContext keeps the application context, so contexts
     * passed to later calls are not stored.
     */
    private static SharedPreferences sPref;
    private static Context sContext;

    private static final String CONFIG_CHANNEL_NAME = "channel";

    /**
     * Example result shape: "MODEL/10/2/2/0/1.0/-1", in the order model, release, platform code,
     * network id, app code, version name, channel.
     */
    public static String getExtSystem(Context context) {
        String ext_system = getModel() + "/" + getRomVersion() // 机型/Rom版本
                + "/" + getPlatForm() // 平台
                + "/" + getNetTypeId(context)
                + "/" + getAppCode(context)
                + "/" + getVersionName(context)
                + "/" + getChannel(context);
        return ext_system;
    }

    public static String getExtUser(Context context, String uid) {
        String ext_user = uid + "/" + getImei(context)
                + "/" + getMobile(context);
        return ext_user;
    }

    /**
     * Opens the preferences file only on the first call; later calls return without doing
     * anything, whatever context they pass.
     */
    public static void init(Context context){
        if (sPref == null){
            if (sContext == null){
                sContext = context.getApplicationContext();
            }
            sPref = sContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * commit() writes synchronously on the calling thread.
     */
    public static void setPrefChannel(Context context, String channel) {
        if (sPref == null){
            init(context);
        }
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_KEY_CHANNEL, channel);
        editor.commit();
    }

    /**
     * The default "-1" means no channel has been cached yet, which makes getChannel read the
     * asset.
     */
    public static String getPrefChannel(Context context) {
        if (sPref == null){
            init(context);
        }
        return sPref.getString(P_KEY_CHANNEL, CHANNEL_DEFAULT);
    }

    public static String getMobile(Context context) {
        return "0";
    }

    /**
     * On a cache miss the asset is read, decoded and stored in the cache; on a cache hit the
     * stored value is returned without touching the asset.
     */
    public static String getChannel(Context context) {
        String channel = getPrefChannel(context);
        if (channel.equals(CHANNEL_DEFAULT)) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
				in = context.getAssets().open(CONFIG_CHANNEL_NAME);
                
                if (in != null){
                    byte[] buf = new byte[IO_BUF_SIZE];
                    for (;;) {
                        int len = in.read(buf);
                        if (len == -1) {
                            // 数据读取完毕
                            break;
                        }

                        out.write(buf, 0, len);
                        out.flush();
                    }

                    // The asset content is treated as Base64 text; the decoded bytes become a
                    // String in the platform default charset, and trimming drops any trailing
                    // newline.
                    byte[] tmp = Base64.decode(out.toByteArray(), Base64.DEFAULT);
                    String tmpString = new String(tmp);
                    channel = tmpString.trim();
                }
                // An asset that decodes to blank text falls back to the build-time channel, just
                // as a missing asset or a decode error does in the catch below.
                if (TextUtils.isEmpty(channel)){
                    channel = EnvConstants.CHANNEL + "";
                }
            } catch (Exception e) {
                channel = EnvConstants.CHANNEL + "";
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The value is cached even when it came from the fallback, so later calls skip the
            // asset; a value of "-1" still counts as a miss and triggers a fresh read next time.
            setPrefChannel(context, channel);
        }
        return channel;
    }

    /**
     * Returns "0" when getDeviceId yields null, "" or "null", and also when the call throws, for
     * example a SecurityException when the permission is missing.
     */
    public static String getImei(Context context) {
        String imei = "0";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (isEmpty(imei)) {
                imei = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
    
    public static String getVersionName(Context context){
    	String versionName = "0";
    	try {
    		// 获取packagemanager的实例
    		PackageManager packageManager = context.getPackageManager();
    		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
    		versionName = packInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
    }
    
    /**
     * Reads the integer manifest meta-data "AppCode"; Bundle.getInt gives 0 when the key is
     * absent, and a null metaData bundle throws, which is caught, so 0 is returned.
     */
    public static int getAppCode(Context context) {
    	int appCode = 0;
    	String pkgName = getPackageName(context);
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			appCode = appInfo.metaData.getInt("AppCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return appCode;
    }
    
    public static String getPackageName(Context context) {
    	String packageName = "0";
    	try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
    }

    /**
     * Maps the name from getNetType to a numeric id: for example "CMWAP" gives 8 and "WIFI" gives
     * 2, while "0" (no active network) or any unlisted name gives 0.
     */
    public static int getNetTypeId(Context context) {
        int typeId = 0;
        try {
            String type = getNetType(context);
            if (type.equals("3GNET")) {
                typeId = 3;
            } else if (type.equals("3GWAP")) {
                typeId = 4;
            } else if (type.equals("UNINET")) {
                typeId = 5;
            } else if (type.equals("UNIWAP")) {
                typeId = 6;
            } else if (type.equals("CMNET")) {
                typeId = 7;
            } else if (type.equals("CMWAP")) {
                typeId = 8;
            } else if (type.equals("CTNET")) {
                typeId = 9;
            } else if (type.equals("CTWAP")) {
                typeId = 10;
            } else if (type.equals("WIFI")) {
                typeId = 2;
            }
        } catch (Exception e) {
        }
        return typeId;
    }

    /**
     * For mobile connections the uppercased APN name from getExtraInfo replaces "MOBILE", which
     * lets getNetTypeId tell APNs apart; with no active network the result stays "0".
     */
    @SuppressLint("DefaultLocale")
    public static String getNetType(Context context) {
        String _netType = "0";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                _netType = info.getTypeName().toUpperCase();
                if (_netType.equals("MOBILE")) {
                    String apnName = info.getExtraInfo();
                    if (!TextUtils.isEmpty(apnName)){
                        _netType = apnName.toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _netType;
    }

    /**
     * getHardware is uppercased, so "qcom" also counts as Qualcomm.
     */
    public static int getPlatForm() {
        return (getHardware().equals("QCOM")) ? STATISTICS_PLATFORM_QUALCOMM : 
                (MTK_PATTERN.matcher(getHardware()).find() ? STATISTICS_PLATFORM_MTK : 0);
    }

    public static String getHardware() {
        // Blank values and the literal "null" both become "0".
        return !isEmpty(Build.HARDWARE) ? Build.HARDWARE.toUpperCase() : "0";
    }

    public static String getRomVersion() {
        String v = "0";
        if (!isEmpty(Build.VERSION.RELEASE)) {
            v = Build.VERSION.RELEASE.toUpperCase();
        }
        return v;
    }

    public static String getModel() {
        String m = "0";
        if (!isEmpty(Build.MODEL)) {
            m = Build.MODEL.toUpperCase();
        }
        return m;
    }

    /**
     * Also treats the literal string "null" as empty, because some build properties report it in
     * place of a real value.
     */
    private static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

}
