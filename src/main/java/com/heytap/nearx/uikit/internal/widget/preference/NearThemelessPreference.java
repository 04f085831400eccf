/*
 * Binds a preference row with a background that ignores the theme. Outside group mode the row uses
 * the position's drawable from PreferenceHelper. Otherwise, or when the position is out of range,
 * it uses the group list selector.
 */
package com.heytap.nearx.uikit.internal.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.R;

/**
 * A preference row in one look whatever the theme: the background of its position (head, middle,
 * tail, full), or in group mode the group selector.
 */
public class NearThemelessPreference extends Preference {
    private final int position;
    private final boolean groupMode;

    public NearThemelessPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NXColorPreference, defStyleAttr, 0);
        // When the attribute is absent the position is 3.
        position = a.getInt(R.styleable.NXColorPreference_nxPreferencePosition, 3);
        // Group mode is on by default, so the position only matters once it is turned off.
        groupMode = a.getBoolean(R.styleable.NXColorPreference_nxIsGroupMode, true);
        a.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bounds check means a bad position falls back to the group selector instead of
        // throwing.
        if (!groupMode && position >= 0 && position < PreferenceHelper.backgroundResIds.length) {
            holder.itemView.setBackgroundResource(PreferenceHelper.backgroundResIds[position]);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.nx_group_list_selector_item);
        }
    }
}
