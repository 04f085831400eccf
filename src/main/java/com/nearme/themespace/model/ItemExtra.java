/*
 * Holds display data for one supplementary item of a product: title, subtitle, tag and cover URL
 * strings, plus an integer level and rank, each written through its own final setter. Any field
 * never set keeps its Java default, null for strings and 0 for numbers.
 */
package com.nearme.themespace.model;

/**
 * @des 商品的一些额外item
 */

public final class ItemExtra {

    private String title;

    private String subtitle;

    private int level;

    private String extra;

    private String tag;
    private String coverUrl;

    /**
     * Defaults to 0 when never set, so an unset rank reads the same as a rank of 0.
     */
    private int rank;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }
}
