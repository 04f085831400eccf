/*
 * Holds shared ad constants (placement ids, statistics keys, ad type and source codes, monitor
 * data types) and a few stateless static helpers. The main path fills macros in monitoring URLs:
 * fixMonitorLinkUrlForExposure and fixMonitorLinkUrlForClick read the carrier and current time
 * once, then run each non-empty URL through replace. handleDeepLink separately starts a VIEW
 * intent for a link and reports whether the start threw. Nothing is cached between calls; the one
 * mutable value is EXP_AD_APP_ID.
 */
package com.nearme.themespace.framework.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {

    private static final String TAG = "ACSUtils";

    private static final String INLINE_BANNER_PLACEMENT_ID_TEST = "19";
    private static final String SPLASH_SCREEN_PLACEMENT_ID_TEST = "17";

    private static final String INLINE_BANNER_PLACEMENT_ID_RELEASE = "28";
    private static final String SPLASH_SCREEN_PLACEMENT_ID_RELEASE = "25";

    /**
     * The public ids resolve to the _TEST values, so callers currently receive "19" and "17".
     */
    public static final String INLINE_BANNER_PLACEMENT_ID = INLINE_BANNER_PLACEMENT_ID_TEST;
    public static final String SPLASH_SCREEN_PLACEMENT_ID = SPLASH_SCREEN_PLACEMENT_ID_TEST;

    public static final String CAROUSEL_PLACEMENT_OS30_ID_TEST = "18";
    public static final String CAROUSEL_PLACEMENT_OS30_ID_RELEASE = "26";

    public static final String CAROUSEL_PLACEMENT_BEFORE_OS30_ID_TEST = "34";
    public static final String CAROUSEL_PLACEMENT_BEFORE_OS30_ID_RELEASE = "27";

    public static final String TYPE_CODE_ACS_WEB = "21";

    public static final String POS_ID = "pos_id";
    public static final String TYPE = "type";
    public static final String SOURCE_TYPE = "source_type";

    //ACS 广告 甄选广告接入 基本配置信息
    /**
     * 系统类型标识，值10
     */
    public static final String SYSTEM_ID = "10";
    /**
     * 渠道号
     */
    public static final String CHANNEL = "10";
    /**
     * 应用id
     */
    public static String EXP_AD_APP_ID = "89515";

    public static final String FLAG_PLATFORM_AD= "1";

    public static final int DEFAULT_AD_WEIGHT = 10;

    public static final int DEFAULT_AD_STATUS_BAR_TEXT_COLOR = 1;

    public static final String ST_KEY_EVENT_ELEMENT = "eventElement";
    public static final String ST_KEY_CLICK_ELEMENT = "clickElement";

    /**
     * 小卡片广告
     */
    public static final String POS_ID_DETAIL = "89520";
    /**
     * 激励视频广告
     */
    public static final String POS_ID_REWARD_VIDEO = "111156";
    /**
     * 详情页水滴
     */
    public static final String POS_ID_DETAIL_BOTTOM = "147211";

    public static final String ST_EVENT_ELEMENT_SKY_FALL_SPLASH = "1";
    public static final String ST_EVENT_ELEMENT_SKY_FALL_INFO_FLOW = "2";
    public static final String ST_ENTERID_INSTANT = "9";

    public static final String ST_ENTERID_WEB = "1";
    public static final String ST_ENTERID_DEEPLINK = "7";

    public static final String ST_SKY_FALL_SPLASH_SKIP_CLICK = "1";
    public static final String ST_SKY_FALL_SPLASH_AD_CLICK = "2";
    public static final String ST_SKY_FALL_INFO_FLOW_AD_CLICK = "3";

    /**
     * ACS冷启动接口的超时时间
     */
    public static final long ACS_OBTAIN_DATA_ONLINE_TIME_OUT_EXP =  1500;


    public static class AdType{
        /**
         * 小icon
         */
        public static final String AD_TYPE_ICON = "1";
        /**
         * 小banner
         */
        public static final String AD_TYPE_BANNER_SMALL = "2";
        /**
         * 中banner
         */
        public static final String AD_TYPE_BANNER_MEDIUM = "3";
        /**
         * 大banner
         */
        public static final String AD_TYPE_BANNER_LARGE = "4";
    }

    public static class AdSourceType{
        /**
         * 原生广告
         */
        public static final String AD_SOURCE_TYPE_NATIVE = "0";
        /**
         * 混排广告
         */
        public static final String AD_SOURCE_TYPE_MIX = "1";
    }

    public static final String EXPOSE_DATA_TYPE = "bd-expose";
    public static final String EXPOSE_END_DATA_TYPE = "bd-expose-end";
    public static final String CLICK_DATA_TYPE = "bd-click";

    /**
     * Returns the input list itself when it is null or empty. Otherwise builds a new list in which
     * $t$ becomes the device time in milliseconds, $nt$ the caller's currentTime and $ca$ the
     * URL-encoded carrier; null or empty entries are dropped, so the result can be shorter than
     * the input. Click tokens stay as they are because their arguments are passed as null.
     */
    public static List<String> fixMonitorLinkUrlForExposure(Context context, String currentTime,
                                                            List<String> exposeEndUrl) {
        List<String> fixedExposureEndUrl = null;
        if(exposeEndUrl != null && exposeEndUrl.size() > 0) {
            // Time and carrier are read once before the loop, so every URL in the list gets the
            // same values.
            String realCurrentTime = String.valueOf(System.currentTimeMillis());
            String carrier = getCarrier(context);
            fixedExposureEndUrl = new ArrayList<String>();

            String url = null;
            //进行宏替换
            for(int i = 0; i < exposeEndUrl.size(); i++) {
                url = exposeEndUrl.get(i);
                //链接不为空时进行此处理。
                if (null != url && url.length() > 0) {
                    // Example: t=$t$&ca=$ca$ with carrier "Foo Tel" and clock value 12345 becomes
                    // t=12345&ca=Foo%20Tel.
                    url = replace(url,realCurrentTime,currentTime,carrier,null,null,null );
                    fixedExposureEndUrl.add(url);
                }
            }

        }
        return fixedExposureEndUrl == null ? exposeEndUrl : fixedExposureEndUrl;
    }


    /**
     * Same flow as the exposure variant, but also replaces $cp$ with x1, $cr$ with y1 and $ci$
     * with x2 as decimal strings; for x1 = 120, $cp$ becomes 120. A null or empty list comes back
     * unchanged.
     */
    public static List<String> fixMonitorLinkUrlForClick(Context context, String currentTime,
                                                         List<String> clickUrls, int x1, int y1, int x2) {
        List<String> fixedExposureEndUrl = null;
        if(clickUrls != null && clickUrls.size() > 0) {
            String realCurrentTime = String.valueOf(System.currentTimeMillis());
            String carrier = getCarrier(context);
            fixedExposureEndUrl = new ArrayList<String>();

            String url = null;
            //进行宏替换
            for(int i = 0; i < clickUrls.size(); i++) {
                url = clickUrls.get(i);
                //链接不为空时进行此处理。
                if (null != url && url.length() > 0){
                    url = replace(url,realCurrentTime,currentTime,carrier,String.valueOf(x1), String.valueOf(y1),String.valueOf(x2) );
                    fixedExposureEndUrl.add(url);
                }
            }

        }
        return fixedExposureEndUrl == null ? clickUrls : fixedExposureEndUrl;
    }

    /**
     * String.replace swaps every occurrence of a token; a null argument leaves its token in the
     * URL as literal text. Only the carrier is URI-encoded, the other values go in raw, and an
     * empty carrier, being non-null, removes $ca$ entirely.
     */
    private static String replace(String url, String realCurrentTime, String currentTime, String carrier,
                                  String x1, String y1, String x2){
        if (null != url){
            if (null != realCurrentTime){
                url = url.replace("$t$",realCurrentTime);
            }
            if (null != currentTime){
                url = url.replace("$nt$",currentTime);
            }
            if (null != carrier){
                url = url.replace("$ca$",Uri.encode(carrier));
            }
            if (null != x1){
                url = url.replace("$cp$",x1);
            }
            if (null != y1){
                url = url.replace("$cr$",y1);
            }
            if (null != x2){
                url = url.replace("$ci$",x2);
            }
        }
        return url;
    }

    /**
     * Gives the network operator name, or an empty string when context is null, the service is
     * unavailable or the lookup throws; the Throwable is printed, not rethrown.
     */
    private static String getCarrier(Context context) {
        String carrier = "";
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService((Context.TELEPHONY_SERVICE));
                if (telephonyManager != null) {
                    carrier = telephonyManager.getNetworkOperatorName();
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        return carrier;
    }


    /**
     * Builds an ACTION_VIEW intent on the parsed link and returns whether startActivity completed;
     * an exception there, such as no app handling the link or a null context, yields false.
     */
    public static boolean handleDeepLink(Context context, String deepLink) {

        Intent intent = new Intent();
        Uri uri = Uri.parse(deepLink);
        intent.setData(uri);
        intent.setAction("android.intent.action.VIEW");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean startActivitySuccess = true;
        try {
            context.startActivity(intent);
            startActivitySuccess = true;
        } catch (Exception e) {
            startActivitySuccess = false;
        }

        return startActivitySuccess;
    }
}
