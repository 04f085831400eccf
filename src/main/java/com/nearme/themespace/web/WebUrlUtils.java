/*
 * Static helpers for the web layer. They map an http url to a file under a local base directory
 * and check a url's origin against WebConstants.ALLOW_HOSTS. The class also keeps a load status
 * that isLoadStateOne reports.
 */
package com.nearme.themespace.web;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class WebUrlUtils {
    public static boolean isLoadStateOne() {
        // True only when loadStatus is 1; it starts at -1.
        return 1 == loadStatus;
    }

    private static String baseUrl = "";
    private static int loadStatus = -1;
    private static String cachePath = "";
    private static Dialog dialog;
    private static boolean flagLoaded;

    public static String getDefaultUrl() {
        // Always returns null.
        return null;
    }

    /**
     * Only strings starting with "http" are looked up. The url's path is appended to basePath
     * unchanged, so a path /a/b.css under base /data/web gives /data/web/a/b.css; host and query
     * play no part. Returns null when the file is missing, the url is malformed or the path has a
     * ".." segment. The caller must close a returned stream.
     */
    public static InputStream openCachedFile(String relativeFilePath, String basePath) {
        if (!TextUtils.isEmpty(relativeFilePath) && relativeFilePath.startsWith("http")) {
            try {
                URL url = new URL(relativeFilePath);
                String path = url.getPath();
                if (hasParentSegment(path)) {
                    return null;
                }
                File file = new File(basePath + path);
                if (file.exists()) {
                    return new FileInputStream(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The path is split on slashes and any segment equal to ".." counts. So /a/../b is rejected,
     * while /a..b is not.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowedUrl(String orderCenterUrl) {
        if (TextUtils.isEmpty(orderCenterUrl)) {
            return false;
        }

        Pattern pattern = null;

        try {

            // The pattern is compiled on every call; if it failed to compile, every url would be
            // rejected.
            pattern = Pattern.compile(WebConstants.ALLOW_HOSTS);
        } catch (PatternSyntaxException e) {

            e.printStackTrace();
        }

        if (pattern != null) {
            Uri uri = Uri.parse(orderCenterUrl);
            // Only scheme and host are matched; port, path and query never affect the result. A
            // url with no host yields the text "null" as its host, which does not match.
            String authority = uri.getScheme() + "://" + uri.getHost();

            Matcher matcher = pattern.matcher(authority);

            if (matcher.matches()) {
                return true;
            }
        }

        return false;
    }
}
