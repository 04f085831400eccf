/*
 * Helpers for the mix ad fetch: coordinate range checks and choice of the ad-list endpoint.
 * getFetchMixAdUrl first looks for a ".dev" marker file in the app's external ".mix_ad" folder and
 * returns the development URL if it exists. Otherwise it picks a URL from the build type and the
 * device region. isFetchMixAdDevEnv recognises the development URL by exact string comparison.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.utils;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.Context;

import com.ixtavio.acs.material.MaterialFileUtil;
import com.ixtavio.acs.util.FileUtils2;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.mix.BuildConfig;

import java.io.File;

public class Utils {
    private static final String TAG = "MixAd:Utils";

    /**
     * The range check is inclusive, so -180.0 and 180.0 pass; a null argument throws
     * NullPointerException on unboxing, and NaN fails both comparisons.
     */
    public static boolean isValidLongitude(Double longitude){
        return longitude >= -180.0 && longitude <= 180.0;
    }

    public static boolean isValidLatitude(Double latitude){
        return latitude >= -90.0 && latitude <= 90.0;
    }

    /**
     * The marker file takes precedence over build type and region, so a release build can be
     * pointed at the development endpoint.
     */
    public static String getFetchMixAdUrl(Context context) {
        if(context != null && needSwitchToDevEnv(context)) {
            return getFetchMixAdDevUrl();
        }
        return getFetchMixAdUrlByRegion(context);
    }

    //拉取广告的url
    private static String getFetchMixAdUrlByRegion(Context context) {
        String url = "";
        try {
            // Non-release builds always get the development URL, whatever the region.
            if (BuildConfig.IS_RELEASE) {
                String region  = RegionHelper.getRegion(context);
                // A null region makes the string switch throw; the catch below then returns an
                // empty URL.
                switch (region) {
                    //南亚
                    case "IN":
                        url = "https://adx-in.ads.example/v1/mixapi/ad_list";
                        break;
                    //东南亚-印尼
                    case "ID":
                        url = "https://adx-id.ads.example/v1/mixapi/ad_list";
                        break;
                    //其他地区
                    default:
                        url = "https://adx-f.ads.example/v1/mixapi/ad_list";
                        break;
                }
            } else {
                url = "https://dev-ads.example/adx-id/v1/mixapi/ad_list";
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            url = "";
        }
        Logger.debug(TAG, "getFetchMixAdUrlByRegion=" + url);
        return url;
    }

    //判断是否为开发环境
    private static boolean needSwitchToDevEnv(Context context) {
        boolean flag = false;
        if(context != null) {
            // Only the file's existence is checked; its contents are never read.
            if (FileUtils2.fileExists(getMixAdFolderPath(context) + File.separator + ".dev")) {
                flag = true;
            }
        }
        Logger.debug(TAG, "needSwitchToDevEnv=" + flag);
        return flag;
    }

    //拉取广告的url是不是开发环境
    public static boolean isFetchMixAdDevEnv(Context context) {
        boolean flag = false;
        // True when the marker file exists or the build is not a release, since both paths return
        // this exact URL.
        if ("https://dev-ads.example/adx-id/v1/mixapi/ad_list".equals(getFetchMixAdUrl(context))) {
            flag = true;
        }
        Logger.debug(TAG, "isFetchMixAdDevEnv=" + flag);
        return flag;
    }

    public static boolean isFetchMixAdDevEnv(String apiHost) {
        if ("https://dev-ads.example/adx-id/v1/mixapi/ad_list".equals(apiHost)) {
            return true;
        }
        return false;
    }

    //开发环境
    private static String getFetchMixAdDevUrl() {
        String devUrl = "https://dev-ads.example/adx-id/v1/mixapi/ad_list";
        Logger.debug(TAG, "getFetchMixAdDevUrl=" + devUrl);
        return devUrl;
    }

    //广告本地文件夹
    private static String getMixAdFolderPath(Context context) {
        String folderPath = "";
        try {
            // The path is empty when context is null, storage is not mounted, getExternalFilesDir
            // returns null, or an exception is thrown.
            if (context != null && MaterialFileUtil.isExternalStorageMounted()) {
                File file = context.getExternalFilesDir(".mix_ad");
                if (file != null) {
                    folderPath = file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getMixAdFolderPath", e);
        }
        return folderPath;
    }
}
