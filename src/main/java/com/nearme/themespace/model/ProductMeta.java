/*
 * Carries a product's metadata as a mutable bean: title, category, author and path strings, a long
 * timestamp and an int count, each with a final getter and setter that store and return the value
 * unchanged.
 */
package com.nearme.themespace.model;

/**
 * @des des:商品的meta信息
 */
public final class ProductMeta {

    private String title;
    private String category;
    private String author;
    /**
     * Stored as a raw long with no unit or time base applied here; 0 until set.
     */
    private long timestamp;

    private String path;

    /**
     * No bounds are checked, so negative values are kept as given; 0 until set.
     */
    private int count;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
