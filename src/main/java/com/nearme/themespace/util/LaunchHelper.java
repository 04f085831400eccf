package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动应用公共类
 */
public class LaunchHelper {

    //intent的Action标识
    public static final String INTENT_MAIN_ACTION_LAUNCH = "com.oppo.main.ACTION_LAUNCH";

    /**
     * These are the query keys read from the incoming URL; gb is optional and defaults to 0.
     */
    public static final String SYNMBOL_SCHEME = "scheme";
    public static final String SYNMBOL_HOST = "host";
    public static final String SYNMBOL_PARAMS = "params";
    public static final String SYNMBOL_GO_BACK = "gb";

    public static final String OPPO_LAUNCH_MIMETYPE = "oppo/launch";

    /**
     * 判断是能启动目标应用的Activity
     *
     * @param pm     Packagemanager
     * @param intent 需要启动的intent
     * @return 能启动则返回true，反之false
     */
    private static boolean canLaunchtargetApp(PackageManager pm, Intent intent) {
        // True once the list has at least one entry; a null or empty list gives false.
        boolean result = false;
        // The same intent is queried here and later started, so the check matches the real launch.
        List<ResolveInfo> resolve = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (resolve != null) {
            int size = resolve.size();
            if (size > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 创建一个Intent
     */
    private static Intent createIntent(String action, String category, String uri, String mimeType, String packageName) {
        Intent intent = new Intent();

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }

        // Android's setData clears the type and setType clears the data, so the combined call is
        // needed when both are given.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(mimeType)) {
            intent.setDataAndType(Uri.parse(uri), mimeType);
        } else {
            if (!TextUtils.isEmpty(uri)) {
                intent.setData(Uri.parse(uri));
            }
            if (!TextUtils.isEmpty(mimeType)) {
                intent.setType(mimeType);
            }
        }

        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        return intent;
    }

    private static boolean doStartApplicationByUrl(Context context, Intent intent) {
        boolean result = false;
        try {
            // setFlags replaces any earlier flags; NEW_TASK lets a non-Activity context start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when the URL has no "?". Otherwise returns a map, which may be empty. Pairs are
     * split on "&" and then on "=". Keys and values are trimmed but not URL-decoded. A repeated
     * key keeps its last value. The value is all the text after the first "=", any further "="
     * included. For example, "?scheme=app&params=" gives scheme→app and params→"".
     */
    private static Map<String, String> getParamsMap(String url) {
        // Only the first "?" splits the URL; any later "?" stays inside the parameter text.
        if(url.indexOf("?")!= -1) {
            int index = url.indexOf("?");
            String params = url.substring(index + 1);

            Map<String, String> map = new HashMap<>();
            // A URL ending in "?" gives an empty params string, so an empty map is returned.
            if (params != null && 0 < params.length()) {
                int tmpPosition = 0;
                int position;
                do {
                    String token = null;
                    // position is one past the "&", so 0 means no "&" remains and this is the last
                    // token. For "a=1&b=2", the first pass gets position 4 and token "a=1"; the
                    // second gets 0, token "b=2", and the loop ends.
                    position = params.indexOf("&", tmpPosition) + 1;
                    if (position > 0) {
                        token = params.substring(tmpPosition, position - 1);
                        tmpPosition = position;
                    } else {
                        token = params.substring(tmpPosition);
                    }
                    if (token != null) {
                        // A limit of 2 keeps later "=" in the value; an empty token, as from "&&",
                        // stores key "" with value "".
                        String[] pair = token.split("=", 2);
                        if (pair != null && pair.length > 0) {
                            String first = pair[0];
                            String last = "";
                            if (first != null) {
                                first = first.trim();
                            }

                            if (pair.length == 1) {
                                last = "";
                            } else {
                                last = pair[1];
                                if (last != null) {
                                    last = last.trim();
                                }
                            }
                            map.put(first, last);
                        }
                    }
                } while (position > 0);
            }
            return map;
        }
        return null;
    }

    /**
     * This tests substrings of the whole URL, not parsed keys, so it is only a rough pre-filter.
     * The real check is in makeUpFinalLaunchUrl. For example, "?hostscheme=params" passes here but
     * yields no launch URL.
     */
    public static boolean hasNecessaryKeys(String url) {
        boolean addScheme = url.contains(SYNMBOL_SCHEME);
        boolean addHost = url.contains(SYNMBOL_HOST);
        boolean addParams = url.contains(SYNMBOL_PARAMS);
        boolean result = false;

        if (addScheme && addHost && addParams) {
            result = true;
        }
        return result;
    }

    public static boolean launchTargetApp(Context context, String url) {
        boolean result = false;

        //预检埋点
        StatisticEventUtils.onEvent(context, "launch_app", url);

        // The event above is recorded before any check, so empty or rejected URLs are counted too.
        if (!TextUtils.isEmpty(url)) {
            if(hasNecessaryKeys(url)) {
                Map<String, String> params = getParamsMap(url);
                // This is null when scheme or host is empty or the params key is missing; the
                // emptiness test below then blocks the launch.
                String launchUrl = makeUpFinalLaunchUrl(params);

                PackageManager packageManager = context.getPackageManager();
                // No package is set, so any app whose filter matches this action and MIME type may
                // handle it.
                Intent intent = createIntent(INTENT_MAIN_ACTION_LAUNCH, null, launchUrl, OPPO_LAUNCH_MIMETYPE, null);
                if (!TextUtils.isEmpty(launchUrl) && packageManager != null && canLaunchtargetApp(packageManager, intent)) {
                    result = doStartApplicationByUrl(context, intent);
                }
            }
        }

        return result;
    }

    private static String makeUpFinalLaunchUrl(Map<String, String> params) {
        String result = null;
        if (null == params) {
            return result;
        }

        String scheme = params.get(SYNMBOL_SCHEME);
        String host = params.get(SYNMBOL_HOST);
        String param = params.get(SYNMBOL_PARAMS);
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host) && params.containsKey(SYNMBOL_PARAMS)) {
            int gb = 0;
            if (params.containsKey(SYNMBOL_GO_BACK)) {
                // A missing or non-numeric gb becomes 0.
                gb = stringTransInt(params.get(SYNMBOL_GO_BACK), 0);
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(scheme);
            urlBuilder.append("://");
            urlBuilder.append(host);
            urlBuilder.append("?" + SYNMBOL_PARAMS + "=");
            urlBuilder.append(param);
            urlBuilder.append("&" + SYNMBOL_GO_BACK + "=");
            urlBuilder.append(gb);
            result = urlBuilder.toString();
        }
        return result;
    }

    /**
     * " 12 " gives 12, while null, "", "1a" or blanks return defaultInt; blanks pass the emptiness
     * test but fail to parse after trimming.
     */
    public static int stringTransInt(String string, int defaultInt) {
        if (!TextUtils.isEmpty(string)) {
            String s = string.trim();
            try {
                defaultInt = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
        }
        return defaultInt;
    }

}
