package com.nearme.themespace.util;

import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.Map;

/**
 * Values the server puts in the ext and stat maps of its art items and detail pages, under the
 * keys of {@link ExtConstants}. A missing value is null.
 */
public class ArtExtUtil {

    private static String text(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The background colour ("#RRGGBB"). */
    public static String getBgColor(Map<String, Object> ext) {
        return text(ext, ExtConstants.BACK_GROUND_RGB);
    }

    public static String getBgRgb(Map<String, Object> ext) {
        return getBgColor(ext);
    }

    public static String getBkgColor(Map<String, Object> ext) {
        return getBgColor(ext);
    }

    /** The background picture of a detail page. */
    public static String getBkgImageUrl(Map<String, Object> ext) {
        return text(ext, ExtConstants.BACK_GROUND_PIC);
    }

    /** The delivery (operation) id the statistics carry for the item. */
    public static String getOdsId(Map<String, ?> ext) {
        return text(ext, ExtConstants.DELIVERY_ODSID);
    }

    /** The content an exposure is counted for. */
    public static String getContentKey(Map<String, ?> map) {
        return text(map, ExtConstants.CARD_CONTENTID);
    }
}
