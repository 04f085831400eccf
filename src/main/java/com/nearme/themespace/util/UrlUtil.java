package com.nearme.themespace.util;

import android.text.TextUtils;

import com.nearme.themespace.net.HttpUrlHelper;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * Full addresses of the server's pictures and files. The server gives most of them as paths on
 * its file server; a path becomes an address by putting the file server's address
 * ({@link HttpUrlHelper#FsUrl}, or the one an item carries) before it. Addresses are kept.
 */
public class UrlUtil {

    private static boolean isAddress(String url) {
        return url.contains("://");
    }

    private static String join(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /** The full address of a path on the file server; null for no path. */
    public static String getFullUrl(String url) {
        return getFullUrl(HttpUrlHelper.FsUrl, url);
    }

    private static String getFullUrl(String base, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        return isAddress(trimmed) ? trimmed : join(base, trimmed);
    }

    public static String buildImageUrl(String url) {
        return getFullUrl(url);
    }

    public static String formatImageUrl(String url) {
        return getFullUrl(url);
    }

    public static String formatPicUrl(String url) {
        return getFullUrl(url);
    }

    public static String formatUrl(String url) {
        return getFullUrl(url);
    }

    public static String getImageUrl(String url) {
        return getFullUrl(url);
    }

    public static String normalizeUrl(String url) {
        return getFullUrl(url);
    }

    public static String processUrl(String url) {
        return getFullUrl(url);
    }

    public static String resolveUrl(String url) {
        return getFullUrl(url);
    }

    public static String toDisplayUrl(String url) {
        return getFullUrl(url);
    }

    public static String toFullUrl(String url) {
        return getFullUrl(url);
    }

    /** The address to load, or null when there is none to load. */
    public static String parseUrl(String url) {
        return getFullUrl(url);
    }

    private static String first(List<String> urls) {
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /** The first preview picture of a product, from its own file server when it names one. */
    public static String getImageUrl(PublishProductItemDto dto) {
        return getSmallImageUrl(dto);
    }

    public static String getSmallImageUrl(PublishProductItemDto dto) {
        if (dto == null) {
            return null;
        }
        String base = TextUtils.isEmpty(dto.getFsUrl()) ? HttpUrlHelper.FsUrl : dto.getFsUrl();
        return getFullUrl(base, first(dto.getPicUrl()));
    }

    /** The first high-definition preview, or the ordinary one when there is none. */
    public static String getLargeImageUrl(PublishProductItemDto dto) {
        if (dto == null) {
            return null;
        }
        String hd = first(dto.getHdPicUrl());
        if (TextUtils.isEmpty(hd)) {
            return getSmallImageUrl(dto);
        }
        String base = TextUtils.isEmpty(dto.getFsUrl()) ? HttpUrlHelper.FsUrl : dto.getFsUrl();
        return getFullUrl(base, hd);
    }

    public static String getPreviewUrl(PublishProductItemDto dto) {
        return getLargeImageUrl(dto);
    }

    public static String getThumbUrl(PublishProductItemDto dto) {
        return getSmallImageUrl(dto);
    }
}
