package com.nearme.themespace.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.widget.preference.NearPreference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the title and summary each on a single line with a trailing ellipsis, however long the
 * bound text is.
 */
public class ColorNearPreference extends NearPreference {

    /**
     * Constructor that is called when inflating a preference from XML.
     *
     * @param context  The Context this is associated with.
     * @param attrs    The attributes of the XML tag that is inflating the preference.
     * @param defStyle The default style to apply to this preference. If 0, no style will be applied
     *                 (beyond what is included in the theme). This may either be an attribute
     *                 resource, whose value will be retrieved from the current theme, or an
     *                 explicit style resource.
     */
    public ColorNearPreference(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Constructor that is called when inflating a preference from XML.
     *
     * @param context The Context this is associated with.
     * @param attrs   The attributes of the XML tag that is inflating the preference.
     */
    public ColorNearPreference(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Constructor to create a preference.
     *
     * @param context The Context in which to store the preference values.
     */
    public ColorNearPreference(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Looked up by the platform ids; a layout without one of them returns null here, and that
        // view is just left alone.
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
        // These settings run before the superclass binds, so any line or ellipsize setting it
        // makes on the same views wins over them.
        super.onBindViewHolder(holder);
    }

}
