/*
 * Base preference row that adds a themed icon and a positional background. The constructor reads
 * an alternate icon from the iconTheme2 attribute and lets PreferenceItemHelper read the position,
 * group mode and icon-border settings. Each bind then swaps in that icon under theme 2 and has the
 * helper restyle the row.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

public class NearPreference extends Preference {
    private PreferenceItemHelper itemHelper;
    private Drawable iconDrawable;

    public NearPreference(Context context) {
        this(context, null);
    }

    public NearPreference(Context context, AttributeSet attrs) {
        // The default style attribute depends on the theme; see PreferenceStyleResolver.
        this(context, attrs, PreferenceStyleResolver.getDefaultStyle());
    }

    public NearPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, 0);
        this.iconDrawable = typedArray.getDrawable(R.styleable.NearPreference_iconTheme2);
        typedArray.recycle();
        this.itemHelper = new PreferenceItemHelper(context);
        this.itemHelper.readAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Under theme 2 an icon given in iconTheme2 replaces the standard one on each bind;
        // without that attribute the standard icon stays.
        if (ThemeUtils.isTheme2() && this.iconDrawable != null) {
            this.setIcon(this.iconDrawable);
        }

        this.itemHelper.applyBackground(view);
    }

    /**
     * Takes effect on the next bind, and only when group mode is off.
     */
    public final void setTailPosition() {
        this.itemHelper.setTailPosition();
    }
}
