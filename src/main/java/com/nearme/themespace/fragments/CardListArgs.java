/*
 * Gives typed, chainable access to the arguments of a card list page by reading and writing fixed
 * string keys in one Bundle. The Bundle passed in is kept by reference and every setter writes
 * straight into it, so the caller's Bundle and getBundle() see each change at once. Setters return
 * the same instance so calls can be chained before the Bundle is handed on, and getters read the
 * same keys back, some with explicit defaults.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;

import java.io.Serializable;

public final class CardListArgs {
    /**
     * Shared with the caller, not copied here; if it is null, every setter and getter throws
     * NullPointerException.
     */
    private final Bundle bundle;

    public CardListArgs(final Bundle bundle) {
        this.bundle = bundle;
    }

    public final CardListArgs setPageType(final int pageType) {
        bundle.putInt("key_page_type", pageType);
        return this;
    }

    public final CardListArgs setPagePath(final String pagePath) {
        bundle.putString("key.cardList.of.pagepath", pagePath);
        return this;
    }

    public final CardListArgs setPageKey(final String pageKey) {
        bundle.putString("pageKey", pageKey);
        return this;
    }

    public final CardListArgs setTab(final String tab) {
        bundle.putString("key_tab", tab);
        return this;
    }

    public final CardListArgs setCardListPagePosition(final int position) {
        bundle.putInt("key.cardList.of.pageposition", position);
        return this;
    }

    public final CardListArgs setLoadDataOnCreate(final boolean loadDataOnCreate) {
        bundle.putBoolean("extra_boolean_load_data_view_oncraete", loadDataOnCreate);
        return this;
    }


    public final CardListArgs setNeedSetCardListBg(final boolean needSetCardListBg) {
        bundle.putBoolean("key.need.set_cardlist.bg", needSetCardListBg);
        return this;
    }

    public final CardListArgs setShowFloat(final boolean showFloat) {
        bundle.putBoolean("BaseCardListFragment.showfloat", showFloat);
        return this;
    }

    public final CardListArgs setTabTag(final String tabTag) {
        bundle.putString("key_tab_tag", tabTag);
        return this;
    }

    /**
     * Stored as a Serializable entry, so the object must really be serializable when the Bundle is
     * parcelled; getLayersData reads the same key back.
     */
    public final CardListArgs setLayersData(final Serializable serializable) {
        bundle.putSerializable("key_layers_data_of_tab", serializable);
        return this;
    }

    /**
     * Only ever writes true; this class has no way to clear the flag once set, and isInPagerGroup
     * reads it with a false default.
     */
    public final CardListArgs setInPagerGroup() {
        bundle.putBoolean("BaseCardListFragment.in.pager.group", true);
        return this;
    }

    public final CardListArgs setFootMargin(final boolean footMargin) {
        bundle.putBoolean("key.cardlist.foot.margin", footMargin);
        return this;
    }

    public final String getTab() {
        return bundle.getString("key_tab");
    }

    /**
     * Unlike getTab, returns s instead of null when the key is absent.
     */
    public final String getTabOrDefault(final String s) {
        return bundle.getString("key_tab", s);
    }

    public final String getPageKey() {
        return bundle.getString("pageKey");
    }

    /** The designer whose works the page shows; null when none was stored. */
    public final String getAuthorId() {
        // No setter in this class writes this key; it has to be put on the Bundle directly, for
        // example through putExtraString.
        return bundle.getString("key_author_id");
    }

    public final String getPagePath() {
        return bundle.getString("key.cardList.of.pagepath");
    }

    public final String getTabJson() {
        // Falls back to an empty string rather than null when the key is absent; no setter here
        // writes this key either.
        return bundle.getString("base_group_fragment_key_tab_json", "");
    }

    public final String getTabTag() {
        return bundle.getString("key_tab_tag");
    }

    public final Serializable getLayersData() {
        return bundle.getSerializable("key_layers_data_of_tab");
    }

    public final int getCurrentPage() {
        // Returns -1 when no page index was stored, so callers can tell an unset index from page
        // 0.
        return bundle.getInt("key_tab_current_page", -1);
    }

    public final boolean isShowFloat() {
        return bundle.getBoolean("BaseCardListFragment.showfloat", false);
    }

    public final Bundle getBundle() {
        return bundle;
    }

    /**
     * Writes any string key, which is how keys without a dedicated setter get filled; an existing
     * value under the same key is replaced.
     */
    public final CardListArgs putExtraString(final String key, final String value) {
        bundle.putString(key, value);
        return this;
    }

    public final int getContentMarginTop() {
        // Uses Bundle's default of 0 when the margin was never stored.
        return bundle.getInt("key_content_margin_top");
    }

    public final boolean isNeedExposureOnNotMainTab() {
        return bundle.getBoolean("BaseCardsFragment_need_exposure_on_not_main_tab",false);
    }

    /**
     * Returns void instead of this, so it cannot sit inside a setter chain.
     */
    public final void setNeedExposureOnNotMainTab() {
        bundle.putBoolean("BaseCardsFragment_need_exposure_on_not_main_tab",true);
    }

    public final boolean isInPagerGroup() {
        return bundle.getBoolean("BaseCardListFragment.in.pager.group", false);
    }
}
