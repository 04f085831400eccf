package com.nearme.themespace.util;

import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.Map;

/**
 * Values the server puts in the ext and stat maps of its items, under the keys of
 * {@link ExtConstants}. A missing value is null.
 */
public class ExtUtil {

    private static String text(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The designer of the item. */
    public static String getAuthorId(Map<String, Object> ext) {
        return text(ext, ExtConstants.AUTHOR_ID);
    }

    /** The delivery (operation) id the statistics carry for the item. */
    public static String getOdsId(Map<String, String> stat) {
        return text(stat, ExtConstants.DELIVERY_ODSID);
    }

    /** The background colour of the item, as the server writes it ("#RRGGBB"). */
    public static String getBgColor(Map<String, Object> ext) {
        return text(ext, ExtConstants.BACK_GROUND_RGB);
    }
    /** The card the server counts a list's items under ("cardId" in its stat map); 0 when absent. */
    public static int getStatCardId(Map<String, String> stat) {
        String cardId = text(stat, "cardId");
        if (cardId == null) {
            return 0;
        }
        try {
            return Integer.parseInt(cardId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
