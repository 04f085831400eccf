/*
 * Builds a vertical header row from an inflated layout that shows a product title and a divider,
 * and lets callers remove the divider.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

public class WallpaperDesignerProductTitleView extends LinearLayout {
    private String title;
    private TextView titleView;
    private View dividerView;

    public WallpaperDesignerProductTitleView(Context context, String name) {
        super(context);
        this.title = name;
        // Inflating with this as root attaches the children here, so the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_designer_product_title_view_layout, this);
        setOrientation(VERTICAL);
        dividerView = findViewById(R.id.card_divider_view_group);
        titleView = (TextView) findViewById(R.id.wallpaper_designer_product_title);
        titleView.setText(title);
    }

    public final void hideDivider() {
        // GONE frees the divider's space too.
        dividerView.setVisibility(View.GONE);
    }
}
