/*
 * A staggered wallpaper cell on BasePaidResView that binds the base's image, two text fields and
 * overlay group once inflation ends.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.themespace.R;

public class StaggeredWallpagerItemView extends BasePaidResView {

    public StaggeredWallpagerItemView(Context context) {
        super(context);
    }

    public StaggeredWallpagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredWallpagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionImage = findViewById(R.id.image);
        // Uses the same ids and the same fields as StaggeredThemeItemView: title to init_price,
        // subtitle to cur_price.
        titleText = findViewById(R.id.init_price);
        subtitleText = findViewById(R.id.cur_price);
        overlayView = findViewById(R.id.icon_name_group);
    }
}
