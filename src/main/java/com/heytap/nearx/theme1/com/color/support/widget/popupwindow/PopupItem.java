/*
 * Holds the data for one popup row: an optional icon drawable, a title and an enabled flag, with
 * no setters. PopupItemAdapter reads these values to build each row.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.graphics.drawable.Drawable;

public final class PopupItem {

    private int iconRes;
    private Drawable iconDrawable;
    private String title;
    private boolean enabled;

    /**
     * Text-only item: a null drawable lets the adapter hide the icon.
     */
    public PopupItem(String title, boolean enabled) {
        this(null, title, enabled);
    }

    public PopupItem(Drawable iconDrawable, String title, boolean enabled) {
        this.iconDrawable = iconDrawable;
        this.title = title;
        this.enabled = enabled;
    }

    //Icon have resID
    public int getIconRes() {
        return iconRes;
    }

    //Icon from drawable
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
