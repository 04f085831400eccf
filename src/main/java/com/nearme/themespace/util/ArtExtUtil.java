package com.nearme.themespace.util;

import com.alibaba.fastjson.JSON;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.Map;

/**
 * Values the server puts in the ext and stat maps of its art items and detail pages, under the
 * keys of {@link ExtConstants}. A missing value is null.
 */
public class ArtExtUtil {

    /** Keys of the art items' own values, beside those of {@link ExtConstants}. */
    private static final String ART_INFO = "artInfo";
    private static final String PIC_URL = "picUrl";
    private static final String PERMANENT_URL = "permanentUrl";
    private static final String RESOURCE_URL = "resourceUrl";
    private static final String DEFAULT_COLOR = "defaultColor";
    private static final String VIDEO_URL = "videoUrl";
    private static final String RECOMMEND_ID = "recommendId";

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
    /** The whole ext map as JSON text, which a card keeps; null for a missing or empty map. */
    public static String parseExtInfo(Map<String, Object> ext) {
        return ext == null || ext.isEmpty() ? null : JSON.toJSONString(ext);
    }

    public static boolean hasArtInfo(Map<String, Object> ext) {
        return ext != null && ext.containsKey(ART_INFO);
    }

    /** The art part of a card (the block an extension card is built for); null when absent. */
    public static Object getArtInfo(Map<String, Object> ext) {
        return ext == null ? null : ext.get(ART_INFO);
    }

    /** The picture of an art item as shown in the detail pager. */
    public static String getPicUrl(Map<String, Object> ext) {
        return text(ext, PIC_URL);
    }

    /** The lasting (not resized) address of a screenshot. */
    public static String getPermanentUrl(Map<String, Object> ext) {
        return text(ext, PERMANENT_URL);
    }

    public static String getResourceUrl(Map<String, Object> ext) {
        return text(ext, RESOURCE_URL);
    }

    /** The colour ("#RRGGBB") shown while a screenshot loads. */
    public static String getDefaultColor(Map<String, Object> ext) {
        return text(ext, DEFAULT_COLOR);
    }

    /** The picture a share of the item carries. */
    public static String getSharePictureUri(Map<String, Object> ext) {
        return text(ext, ExtConstants.SHARE_URL);
    }

    public static String getVideoUrl(Map<String, Object> ext) {
        return text(ext, VIDEO_URL);
    }

    /** The id of the recommendation the item came from, for the statistics. */
    public static String getRecommendId(Map<String, Object> ext) {
        return text(ext, RECOMMEND_ID);
    }

    /** The member price; -1 when the item has none or it is no number. */
    public static double getExtPrice(Map<String, Object> ext) {
        String price = text(ext, ExtConstants.VIP_PRICE);
        if (price == null) {
            return -1;
        }
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    /**
     * Whether the item brings its own colours: a background picture, or one of the colour values
     * the detail pages paint with.
     */
    public static boolean isColorConfigured(Map<String, Object> ext) {
        String[] keys = {ExtConstants.BACK_GROUND_PIC, ExtConstants.BACK_GROUND_RGB, ExtConstants.BUTTON_RGB,
                ExtConstants.HIGH_LIGHT_RGB, ExtConstants.MASK_RGB, ExtConstants.LIGHT_RGB, ExtConstants.DARK_RGB};
        for (String key : keys) {
            String value = text(ext, key);
            if (value != null && !value.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
