/*
 * Holds a list of ItemExtra entries with a loading flag, a title and a subtitle; only the list and
 * the flag can be read back.
 */
package com.nearme.themespace.media;

import com.nearme.themespace.model.ItemExtra;

import java.util.List;

public class RingItemList {
    /**
     * Null until setRingItems is called; the getter hands back the stored list itself.
     */
    private List<ItemExtra> ringItems;
    private boolean loading = false;
    private String title = "";
    private String subtitle = "";

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<ItemExtra> getRingItems() {
        return ringItems;
    }

    public void setRingItems(List<ItemExtra> ringItems) {
        this.ringItems = ringItems;
    }
}
