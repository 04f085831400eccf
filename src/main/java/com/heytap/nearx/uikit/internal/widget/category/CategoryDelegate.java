package com.heytap.nearx.uikit.internal.widget.category;

import android.content.res.ColorStateList;

import androidx.preference.PreferenceViewHolder;

/**
 * Lays out a preference category row in the current NearX theme.
 */
public interface CategoryDelegate {

    /** The dimension resource of the divider above a category. */
    int getDividerHeightRes();

    void applyPadding(PreferenceViewHolder holder, int start, int top, int end, int bottom);

    void applyTitleColor(PreferenceViewHolder holder, ColorStateList color);
}
