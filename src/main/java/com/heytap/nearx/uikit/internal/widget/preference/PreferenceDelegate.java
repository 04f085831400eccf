package com.heytap.nearx.uikit.internal.widget.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Styles a preference row in the current NearX theme: its background by position, its icon, title
 * colour, secondary summary and end icon.
 */
public interface PreferenceDelegate {

    void initPreference(Context context, AttributeSet attrs, int defStyleAttr);

    void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);

    /** One of NearPreference.NONE, NEXT and MORE. */
    void setEndIcon(int icon);

    void setTitleColor(ColorStateList color);

    void setSubSummary(String summary);

    void bindViewHolder(Preference preference, PreferenceViewHolder holder);
}
