package com.nearme.themespace.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.widget.preference.NearSwitchPreference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Switch version of the same rule: title and summary are each clipped to one line and end in an
 * ellipsis.
 */
public class ColorNearSwitchPreference extends NearSwitchPreference {

    /**
     * Construct a new Preference with the given style options.
     *
     * @param context  The Context that will style this preference
     * @param attrs    Style attributes that differ from the default
     * @param defStyle Theme attribute defining the default style options
     */
    public ColorNearSwitchPreference(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Construct a new Preference with the given style options.
     *
     * @param context The Context that will style this preference
     * @param attrs   Style attributes that differ from the default
     */
    public ColorNearSwitchPreference(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct a new Preference with default style options.
     *
     * @param context The Context that will style this preference
     */
    public ColorNearSwitchPreference(@NotNull Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // A layout without a platform summary or title id returns null, and that view is skipped.
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setLines(1);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);

        }
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

        }
        // The superclass binds last, so a line or ellipsize setting it makes would override the
        // ones above.
        super.onBindViewHolder(holder);
    }

}
