/*
 * Layout that displays one title string; after XML inflation it looks up its title TextView once,
 * and setShowText then writes text into it.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

public class AdTopicItemTitleView extends LinearLayout {

    private TextView titleView;

    public AdTopicItemTitleView(Context context) {
        super(context);
    }

    public AdTopicItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only assigned here, so this view must be inflated from a layout holding an
        // ad_topic_item_title TextView.
        titleView = (TextView) findViewById(R.id.ad_topic_item_title);
    }

    /**
     * 设置title
     * @param show
     */
    public void setShowText(String show) {
        // Needs onFinishInflate to have run first, as titleView stays null until then.
        titleView.setText(show);
    }

}
