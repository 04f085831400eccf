/*
 * A staggered theme cell on BasePaidResView that binds the base's image, two text fields and
 * overlay group from this layout once inflation ends.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.themespace.R;

public class StaggeredThemeItemView extends BasePaidResView {

    public StaggeredThemeItemView(Context context) {
        super(context);
    }

    public StaggeredThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredThemeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionImage = findViewById(R.id.image);
        // The fields named title and subtitle are pointed at the views with the init_price and
        // cur_price ids.
        titleText = findViewById(R.id.init_price);
        subtitleText = findViewById(R.id.cur_price);
        overlayView = findViewById(R.id.icon_name_group);
    }
}
