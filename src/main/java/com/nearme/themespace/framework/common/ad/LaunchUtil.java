package com.nearme.themespace.framework.common.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.themespace.framework.basecomm.log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchUtil {
    private static final String TAG = "LaunchUtil";

    public static final String INTENT_MAIN_ACTION_LAUNCH = "com.oppo.main.ACTION_LAUNCH";
    public static final String KEY_LAUNCH_FROM_OTHER_APP = "launch_from_other_app";

    public static final String SYNMBOL_SCHEME = "scheme";
    public static final String SYNMBOL_HOST = "host";
    public static final String SYNMBOL_PARAMS = "params";
    public static final String SYNMBOL_GO_BACK = "gb";

    /**
     * @param context
     * @param durl    deplink：scheme://host?params=xxxxx&gb=0/1/2
     * @return
     */
    public static boolean launchTargetApp(Context context, String durl) {
        if (TextUtils.isEmpty(durl)) {
            return false;
        }
        if (!hasNecessaryKeys(durl)) {
            return false;
        }
        String params = makeUpFinalLaunchUrl(getParamsMap(durl));
        PackageManager pm = context.getPackageManager();
        // Passed as createIntent's className argument, which sets it as the intent's MIME type.
        String scheme = "oppo/launch";
        Intent intent = createIntent(INTENT_MAIN_ACTION_LAUNCH, null, params, scheme, null);
        boolean result = canLaunchtargetApp(pm, intent);
        LogUtils.e("canLaunch","canLaunch=" + result );
        // A null params still yields an intent with only action and type, so this emptiness test
        // is what rejects a link that could not be rebuilt.
        if (!TextUtils.isEmpty(params) && canLaunchtargetApp(pm, intent)) {
            // Check if we can launch the required app
            return doStartAppByUrl(context, intent);
        }
        return false;
    }

    private static boolean hasNecessaryKeys(String deplink) {
        boolean hasScheme = deplink.contains(SYNMBOL_SCHEME);
        boolean hasHost = deplink.contains(SYNMBOL_HOST);
        boolean hasParams = deplink.contains(SYNMBOL_PARAMS);
        return hasScheme && hasHost && hasParams;
    }

    /**
     * Needs non-empty scheme and host and a params key, whose value may be empty; gb is parsed to
     * an int, 0 when absent or not a number, so gb=abc is written as gb=0.
     */
    private static String makeUpFinalLaunchUrl(Map<String, String> map) {
        if (map == null) {
            return null;
        }

        String scheme = map.get(SYNMBOL_SCHEME);
        String host = map.get(SYNMBOL_HOST);
        String params = map.get(SYNMBOL_PARAMS);
        if (!TextUtils.isEmpty(scheme)
                && !TextUtils.isEmpty(host)
                && map.containsKey(SYNMBOL_PARAMS)) {
            String tempStr = scheme + "://" + host + "?";
            tempStr += (SYNMBOL_PARAMS + "=" + params);
            if (map.containsKey(SYNMBOL_GO_BACK)) {
                tempStr += ("&" + SYNMBOL_GO_BACK + "=" + stringTransInt(map.get(SYNMBOL_GO_BACK), 0));
            } else {
                tempStr += ("&" + SYNMBOL_GO_BACK + "=" + 0);
            }
            return tempStr;
        }
        return null;
    }

    /**
     * scheme://host?params=xxxxx&gb=0/1/2 获取 多个参数
     *
     * @param url
     * @return
     */
    private static Map<String, String> getParamsMap(String url) {
        // Splits the text after the first ? on &, and each piece at its first =; keys and values
        // are trimmed, a piece without = gets an empty value, a repeated key keeps its last value,
        // and nothing is URL-decoded. Example: a=1&b&c= 3 gives {a=1, b=, c=3}; a link with no ?
        // gives null.
        int paramsPostion = url.indexOf("?");
        if (paramsPostion == -1) {
            return null;
        }

        String param = url.substring(paramsPostion + 1);
        Map<String, String> map = new HashMap<String, String>();
        int len = param.length();
        if (len > 0) {
            int start = 0;
            int pos = 0;
            do {
                // indexOf returns -1 when no & remains, so pos becomes 0 and the loop ends after
                // this last piece.
                pos = param.indexOf("&", start) + 1;
                String current;
                if (pos > 0) {
                    current = param.substring(start, pos - 1);
                    start = pos;
                } else {
                    current = param.substring(start);
                }

                // The limit of 2 keeps later = signs in the value, so params=a=b maps params to
                // a=b.
                String[] token = current.split("=", 2);
                if (token.length > 0) {
                    String key = token[0];
                    if (key != null) {
                        key = key.trim();
                    }
                    String value = (token.length == 1) ? "" : token[1];
                    if (value != null) {
                        value = value.trim();
                    }
                    map.put(key, value);
                }
            } while (pos > 0);
        }
        return map;

    }

    @SuppressLint("WrongConstant")
    private static boolean canLaunchtargetApp(PackageManager pm, Intent intent) {
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        int count = resolveInfoList.size();
        if (count > 0) {
            return true;
        }
        return false;
    }

    private static Intent createIntent(String action, String category, String url, String className, String packageName) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }

        // setData clears the type and setType clears the data, so when both are present they go in
        // together through setDataAndType.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(className)) {
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            }

            if (!TextUtils.isEmpty(className)) {
                intent.setType(className);
            }
        } else {
            intent.setDataAndType(Uri.parse(url), className);
        }

        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        return intent;
    }


    /**
     * Trims then parses; null, empty or unparseable input returns defValue, so " 2 " gives 2 and
     * "2.5" gives defValue.
     */
    public static int stringTransInt(String value, int defValue) {
        int ret = defValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }


    private static boolean doStartAppByUrl(Context context, Intent intent) {

        try {
            intent.putExtra(KEY_LAUNCH_FROM_OTHER_APP, true);
            // setFlags replaces any flags already on the intent; NEW_TASK lets a non-Activity
            // context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no matching activity, is logged at debug level and gives false.
            LogUtils.d(TAG, String.valueOf(e));
        }
        return false;
    }

}
