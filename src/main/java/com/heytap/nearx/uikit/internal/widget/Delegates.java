/*
 * Creates the preference and category delegates used by NearX preferences. The preference delegate
 * stores the values it is given through attributes and setters. It applies them to the row's views
 * in bindViewHolder: the background, the rounded icon, the title colour, the summary text and the
 * end icon. Each step looks a view up by id and checks its type first, so a layout that lacks a
 * view skips that step. The category delegate only pads the row and colours its title.
 */
package com.heytap.nearx.uikit.internal.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView;
import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.internal.widget.category.CategoryDelegate;
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceDelegate;
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceHelper;

/**
 * Makes the delegates through which NearX widgets draw themselves.
 */
public final class Delegates {

    private Delegates() {
    }

    public static CategoryDelegate createNearPreferenceCategoryDelegate() {
        return new PreferenceCategoryDelegate();
    }

    public static PreferenceDelegate createNearPreferenceDelegateDelegate() {
        return new NearPreferenceDelegate();
    }

    /**
     * Gives the row the background of its position (head, middle, tail, full) or, in group mode,
     * the group selector; rounds a NearRoundImageView icon; colours the title; shows the secondary
     * summary under the summary and the end icon chosen by setEndIcon.
     */
    private static final class NearPreferenceDelegate implements PreferenceDelegate {
        private static final int NONE = 0;
        private static final int NEXT = 1;
        private static final int MORE = 2;

        /**
         * Index into PreferenceHelper.backgroundResIds; it is only read when group mode is off.
         */
        private int position = 3;
        private boolean groupMode = true;
        private boolean border;
        /**
         * Corner radius in pixels handed to the icon; bindViewHolder may replace it from the
         * icon's size, and the new value then carries over to later binds.
         */
        private int radius = 14;
        private int minRadius;
        private int maxRadius;
        /** Null until setEndIcon is called: the layout's own end view stays as it is. */
        private Integer endIcon;
        private ColorStateList titleColor;
        private String subSummary;

        @Override
        public void initPreference(Context context, AttributeSet attrs, int defStyleAttr) {
            float density = context.getResources().getDisplayMetrics().density;
            // The icon radius is kept between 14 and 36 px at density 3, scaled for others.
            minRadius = (int) (14.0F * density / 3.0F);
            maxRadius = (int) (36.0F * density / 3.0F);
        }

        @Override
        public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // A zero maximum means initPreference has not yet run, so the radius bounds are worked
            // out here before any bind can clamp against them.
            if (maxRadius == 0) {
                initPreference(context, attrs, defStyleAttr);
            }
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, defStyleRes);
            position = a.getInt(R.styleable.NearPreference_preferencePosition, position);
            groupMode = a.getBoolean(R.styleable.NearPreference_isGroupMode, groupMode);
            border = a.getBoolean(R.styleable.NearPreference_isBorder, border);
            radius = a.getDimensionPixelSize(R.styleable.NearPreference_iconRadius, radius);
            a.recycle();
        }

        @Override
        public void setEndIcon(int icon) {
            endIcon = icon;
        }

        @Override
        public void setTitleColor(ColorStateList color) {
            titleColor = color;
        }

        @Override
        public void setSubSummary(String summary) {
            subSummary = summary;
        }

        @Override
        public void bindViewHolder(Preference preference, PreferenceViewHolder holder) {
            View itemView = holder.itemView;
            // Outside group mode, a position that falls outside the array's range falls back to
            // the group selector, just as group mode does.
            if (!groupMode && position >= 0 && position < PreferenceHelper.backgroundResIds.length) {
                itemView.setBackgroundResource(PreferenceHelper.backgroundResIds[position]);
            } else {
                itemView.setBackgroundResource(R.drawable.nx_group_list_selector_item);
                ForceDarkUtil.disableForceDark(itemView);
            }

            View icon = holder.findViewById(android.R.id.icon);
            if (icon instanceof NearRoundImageView) {
                Drawable drawable = ((NearRoundImageView) icon).getDrawable();
                // Only once the icon has been laid out: the radius becomes a sixth of the
                // drawable's intrinsic height, clamped to the bounds. At density 3, a 120 px image
                // gives 20, 60 px gives 10 raised to 14, and 300 px gives 50 cut to 36.
                if (icon.getHeight() != 0 && drawable != null) {
                    radius = Math.max(minRadius, Math.min(maxRadius, drawable.getIntrinsicHeight() / 6));
                }
                ((NearRoundImageView) icon).setHasBorder(border);
                ((NearRoundImageView) icon).setBorderRectRadius(radius);
            }

            View title = holder.findViewById(android.R.id.title);
            if (titleColor != null && title instanceof TextView) {
                ((TextView) title).setTextColor(titleColor);
            }

            View summary = holder.findViewById(android.R.id.summary);
            // The secondary summary goes on its own line below the main summary, so "On" and "2
            // devices" show as "On\n2 devices"; with no main summary it stands alone.
            if (!TextUtils.isEmpty(subSummary) && summary instanceof TextView) {
                CharSequence main = preference.getSummary();
                ((TextView) summary).setText(TextUtils.isEmpty(main) ? subSummary : main + "\n" + subSummary);
                summary.setVisibility(View.VISIBLE);
            }

            View end = holder.findViewById(R.id.nx_color_preference_widget_jump);
            if (endIcon != null && end != null) {
                // The constant NONE hides the end view; MORE shows the overflow icon, and NEXT or
                // any other value shows the jump arrow. The drawable becomes the image of an
                // ImageView, or the background of any other view.
                if (endIcon == NONE) {
                    end.setVisibility(View.GONE);
                } else {
                    int res = endIcon == MORE ? R.drawable.support_abc_ic_menu_moreoverflow_mtrl_alpha : R.drawable.jump_arrow_enable;
                    if (end instanceof ImageView) {
                        ((ImageView) end).setImageResource(res);
                    } else {
                        end.setBackgroundResource(res);
                    }
                    end.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** Pads the category row and colours its title. */
    private static final class PreferenceCategoryDelegate implements CategoryDelegate {

        @Override
        public int getDividerHeightRes() {
            // Returns a dimension resource id, not a pixel size; the caller resolves it.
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
