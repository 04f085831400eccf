/*
 * Shared styling for preference rows: it picks a background drawable by the row's position in a
 * group, sizes the corner radius of a round icon, and under theme 2 removes the top margin of
 * summary-like texts. A preference creates one helper with a non-null context, calls
 * readAttributes once in its constructor, then calls applyBackground on every bind.
 * setTailPosition changes the stored position for later binds.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView;
import com.brivozo.R;

final class PreferenceItemHelper {
    /**
     * Indexed by position: 0 head, 1 middle, 2 tail, 3 full.
     */
    static final int[] BACKGROUNDS;
    private int position;
    private boolean groupMode;
    private boolean border;
    private int radius;
    private int minRadius;
    private int maxRadius;
    private float density;
    private Resources resources;

    static {
        BACKGROUNDS = new int[]{R.drawable.color_listitem_backgroud_head, R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full};
    }

    PreferenceItemHelper(Context context) {
        if (context == null) {
            // A null context fails here rather than at the first resource access.
            throw new RuntimeException();
        } else {
            this.resources = context.getResources();
        }
    }

    final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyle, 0);
        // Defaults are position 3 (full background), group mode on, no border, and a radius of 14,
        // which getDimensionPixelSize returns as pixels.
        this.position = typedArray.getInt(R.styleable.NearPreference_preferencePosition, 3);
        this.groupMode = typedArray.getBoolean(R.styleable.NearPreference_isGroupMode, true);
        this.border = typedArray.getBoolean(R.styleable.NearPreference_isBorder, false);
        this.radius = typedArray.getDimensionPixelSize(R.styleable.NearPreference_iconRadius, 14);
        this.density = this.resources.getDisplayMetrics().density;
        // The bounds scale with density relative to 3.0: at density 3.0 they are 14 and 36 px, and
        // at density 2.0 they are 9 and 24 px (9.33 truncated, and 24).
        this.minRadius = (int) (14.0F * this.density / 3.0F);
        this.maxRadius = (int) (36.0F * this.density / 3.0F);
        typedArray.recycle();
    }

    final void applyBackground(final View view) {
        int currentPosition = this.position;
        // Per-position backgrounds apply only with group mode off and a position in 0..3; group
        // mode, or any other position such as -1 or 4, falls back to the group selector.
        if (!this.groupMode && currentPosition >= 0 && currentPosition <= 3) {
            view.setBackgroundResource(BACKGROUNDS[currentPosition]);
        } else {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
            ForceDarkUtil.disableForceDark(view);
        }

        View icon = view.findViewById(android.R.id.icon);
        if (icon instanceof NearRoundImageView) {
            // Height is zero until the icon has been laid out, so the first bind keeps the
            // attribute radius and later binds derive it from the drawable.
            if (icon.getHeight() != 0) {
                Drawable iconDrawable = ((NearRoundImageView) icon).getDrawable();
                if (iconDrawable != null) {
                    // A sixth of the drawable's intrinsic height, clamped and kept for later
                    // binds: at density 3.0 a 120 px drawable gives 20, 60 px gives 10 and is
                    // raised to 14, and 240 px gives 40 and is lowered to 36. A drawable that
                    // reports an intrinsic height of -1 gives 0 and then the minimum.
                    this.radius = iconDrawable.getIntrinsicHeight() / 6;
                    if (this.radius < this.minRadius) {
                        this.radius = this.minRadius;
                    } else if (this.radius > this.maxRadius) {
                        this.radius = this.maxRadius;
                    }
                }
            }

            ((NearRoundImageView) icon).setHasBorder(this.border);
            ((NearRoundImageView) icon).setBorderRectRadius(this.radius);
        }

        if (ThemeUtils.isTheme2()) {
            TextView summary = (TextView) view.findViewById(android.R.id.summary);
            TextView compatSummary = (TextView) view.findViewById(R.id.slash);
            TextView jumpSummary = (TextView) view.findViewById(R.id.near_statusText);
            // Each of the three texts is changed only when its layout params are RelativeLayout
            // params; the params are reassigned so the view requests a new layout.
            if (summary != null && summary.getLayoutParams() != null && summary.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) summary.getLayoutParams();
                params.topMargin = 0;
                summary.setLayoutParams(params);
            }

            if (compatSummary != null && compatSummary.getLayoutParams() != null && compatSummary.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compatSummary.getLayoutParams();
                layoutParams.topMargin = 0;
                compatSummary.setLayoutParams(layoutParams);
            }

            if (jumpSummary != null && jumpSummary.getLayoutParams() != null && jumpSummary.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams jumpParams = (RelativeLayout.LayoutParams) jumpSummary.getLayoutParams();
                jumpParams.topMargin = 0;
                jumpSummary.setLayoutParams(jumpParams);
            }
        }

    }

    public final void setTailPosition() {
        // 2 selects the tail background, BACKGROUNDS[2].
        this.position = 2;
    }
}
