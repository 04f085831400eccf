package com.nearme.themespace.exposure;

import java.util.Map;

/**
 * Where an exposure was seen, read from the parameters of its record: the page and module it
 * was on, and the card (id and code). A missing or unreadable card value counts as 0, a missing
 * page or module as "".
 */
final class ExposureKeys {

    private final String pageKey;
    private final String moduleKey;
    private final int cardKey;
    private final int cardCode;

    private ExposureKeys(String pageKey, String moduleKey, int cardKey, int cardCode) {
        this.pageKey = pageKey;
        this.moduleKey = moduleKey;
        this.cardKey = cardKey;
        this.cardCode = cardCode;
    }

    static ExposureKeys from(ExposureRecord record) {
        Map<String, String> params = record.getParams();
        return new ExposureKeys(text(params.get("page_id")), text(params.get("module_id")),
                number(params.get("card_id")), number(params.get("card_code")));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int number(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String getPageKey() {
        return pageKey;
    }

    String getModuleKey() {
        return moduleKey;
    }

    int getCardKey() {
        return cardKey;
    }

    int getCardCode() {
        return cardCode;
    }
}
