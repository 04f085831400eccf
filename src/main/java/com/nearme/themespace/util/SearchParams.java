/*
 * Wraps a Bundle of search options with chainable setters and getters that take defaults, so
 * callers share one set of key names. Writes go into the Bundle passed to the constructor, so the
 * caller's extras change. A null Bundle makes every call throw.
 */
package com.nearme.themespace.util;

import android.os.Bundle;

public final class SearchParams {
    private final Bundle bundle;

    public SearchParams(Bundle extras) {
        this.bundle = extras;
    }

    public final SearchParams setSearchWord(String searchWord) {
        this.bundle.putString("key_search_word", searchWord);
        return this;
    }

    public final String getSearchWord(String defaultWord) {
        return this.bundle.getString("key_search_word", defaultWord);
    }

    /**
     * No getter reads this key here.
     */
    public final SearchParams setViewAllTitle(String viewAllTitle) {
        this.bundle.putString("key_search_view_all_title", viewAllTitle);
        return this;
    }

    public final SearchParams setFrom(int from) {
        this.bundle.putInt("key_search_from", from);
        return this;
    }

    public final int getFrom(int defaultFrom) {
        return this.bundle.getInt("key_search_from", defaultFrom);
    }

    public final SearchParams setType(String type) {
        this.bundle.putString("key_search_type", type);
        return this;
    }

    public final String getType(String defaultType) {
        return this.bundle.getString("key_search_type", defaultType);
    }

    public final SearchParams setCardCode(int cardCode) {
        this.bundle.putInt("key_card_code", cardCode);
        return this;
    }

    /**
     * Falls back to 2001 when no card code was stored.
     */
    public final int getCardCode() {
        return this.bundle.getInt("key_card_code", 2001);
    }
}
