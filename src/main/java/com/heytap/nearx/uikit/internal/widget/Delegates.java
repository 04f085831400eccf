package com.heytap.nearx.uikit.internal.widget;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.internal.widget.category.CategoryDelegate;

/**
 * Makes the delegates through which NearX widgets draw themselves.
 */
public final class Delegates {

    private Delegates() {
    }

    public static CategoryDelegate createNearPreferenceCategoryDelegate() {
        return new PreferenceCategoryDelegate();
    }

    /** Pads the category row and colours its title. */
    private static final class PreferenceCategoryDelegate implements CategoryDelegate {

        @Override
        public int getDividerHeightRes() {
            return R.dimen.support_preference_category_padding_top;
        }

        @Override
        public void applyPadding(PreferenceViewHolder holder, int start, int top, int end, int bottom) {
            View itemView = holder.itemView;
            itemView.setPaddingRelative(start, top, end, bottom);
        }

        @Override
        public void applyTitleColor(PreferenceViewHolder holder, ColorStateList color) {
            View title = holder.findViewById(android.R.id.title);
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(color);
            }
        }
    }
}
