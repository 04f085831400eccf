/*
 * Classifies URLs as cacheable static resources by reducing them to a file extension and looking
 * that up in a fixed extension-to-MIME table. getExtension feeds getMimeType, which
 * isValidResourceUrl combines with an http or https scheme check. The query helpers and the
 * c-parameter check extract parts of a URL, working on the raw string or through android.net.Uri.
 */
package com.nearme.webplus.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Url相关工具类
 *
 */

public final class UrlUtils {

    private static Map<String, String> mimeByExtension = new HashMap<String, String>();

    static {
        mimeByExtension.put("js", "application/x-javascript");
        mimeByExtension.put("css", "text/css");
        mimeByExtension.put("jpg", "image/jpeg");
        mimeByExtension.put("jpeg", "image/jpeg");
        mimeByExtension.put("png", "image/png");
        mimeByExtension.put("webp", "image/webp");
        mimeByExtension.put("gif", "image/gif");
        mimeByExtension.put("htm", "text/html");
        mimeByExtension.put("html", "text/html");
        mimeByExtension.put("manifest", "text/cache-manifest");
    }

    /**
     * 是否为合法可缓存静态资源
     *
     * @param url 请求的url
     * @return 是否为合法可缓存静态资源
     */
    public static boolean isValidResourceUrl(String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        result = url.startsWith("http://") || url.startsWith("https://");
        if (result) {
            String mimeType = getMimeType(url);
            result = !TextUtils.isEmpty(mimeType);
        }

        return result;
    }

    /**
     * 后缀
     *
     * @param urlSuffix url后缀
     * @return 后缀
     */
    public static String getExtension(String urlSuffix) {
        if (TextUtils.isEmpty(urlSuffix)) {
            return "";
        }
        // The URL is cut at whichever of '?' or '#' comes first. Example:
        // "a/b.css?v=1#x" becomes "a/b.css", then "css".
        if (urlSuffix.contains("?")
                && (!urlSuffix.contains("#") || urlSuffix.indexOf("?") < urlSuffix.indexOf("#"))) {
            urlSuffix = urlSuffix.substring(0, urlSuffix.indexOf("?"));
        } else if (urlSuffix.contains("#")) {
            urlSuffix = urlSuffix.substring(0, urlSuffix.indexOf("#"));
        }

        int idx = urlSuffix.lastIndexOf(".");
        if (idx == -1) {
            return "";
        }

        return urlSuffix.substring(idx + 1);
    }

    /**
     * Mime Type
     *
     * @param urlSuffix url后缀
     * @return Mime Type
     */
    public static String getMimeType(String urlSuffix) {
        String extension = getExtension(urlSuffix);
        // Lookup is case-sensitive, so the extension "PNG" finds nothing and gives an empty
        // string.
        String mimeType = mimeByExtension.get(extension);
        if (mimeType == null) {
            return "";
        }

        return mimeType;
    }

    /**
     * 获取Query String
     *
     * @param url 请求的url
     * @return query string
     */
    public static String getQueryString(String url) {
        // Returns everything after the first '?', including any '#' fragment, or null when the URL
        // has no '?'.
        int queryPosition = url.indexOf("?");
        if (queryPosition == -1 || queryPosition >= url.length()) {
            return null;
        }

        return url.substring(queryPosition + 1);
    }

    /**
     * 解参
     *
     * @param url 请求的url
     * @return 参数返回
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        int queryPosition = url.indexOf("?");
        int hashPosition = url.indexOf("#");
        String queryString = null;
        if (queryPosition == -1 || queryPosition >= url.length()) {
            queryString = null;
        } else {
            // The query stops at '#' only when the '#' follows the '?'. A '#' before the '?' is
            // ignored and the query runs to the end.
            if (hashPosition == -1 || hashPosition >= url.length()
                    || queryPosition >= hashPosition) {
                queryString = url.substring(queryPosition + 1, url.length());
            } else {
                queryString = url.substring(queryPosition + 1, hashPosition);
            }
        }

        if (TextUtils.isEmpty(queryString)) {
            return params;
        }

        // Pairs without a value are skipped, so "a?x=1&y&z=#f" gives only x=1. A repeated key
        // keeps its last value.
        String[] keyValues = queryString.split("&");
        if (keyValues != null) {
            for (String kv : keyValues) {
                String[] entry = kv.split("=");
                if (entry != null && entry.length > 1) {
                    params.put(entry[0], entry[1]);
                }
            }
        }

        return params;
    }

    // 参数c不为"0"时返回true，解析失败时返回false
    public static boolean isCParamNotZero(String url) {
        try {
            Uri uri = Uri.parse(url);
            // A missing c parameter also counts as not zero and returns true.
            return !("0".equals(uri.getQueryParameter("c")));
        } catch (Throwable t) {
            return false;
        }
    }

}
