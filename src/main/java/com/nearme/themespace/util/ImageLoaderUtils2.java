package com.nearme.themespace.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The picture options of {@link ImageLoaderUtils} under the name these callers use, with the
 * full addresses of {@link UrlUtil} for the paths the server gives.
 */
public class ImageLoaderUtils2 extends ImageLoaderUtils {

    public static DisplayImageOptions createDisplayOptions() {
        return getImageLoaderOptions();
    }

    public static String getAbsoluteUrl(String url) {
        return UrlUtil.getFullUrl(url);
    }

    public static String getImageUrl(String url) {
        return UrlUtil.getFullUrl(url);
    }
}
