/*
 * Full-screen preview of an art theme or font, built from the picture URLs passed in the launch
 * intent. The views are wired in initViews and then filled in readProductInfo with the product
 * info and page statistics context from the base class.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.ArtThemeOrFontPreLayout;

import java.util.ArrayList;

public class ArtThemeOrFontPreActivity extends BasePreActivity {

    private ArtThemeOrFontPreLayout layout;

    private ArrayList<String> picUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        // The layout sends back-arrow clicks and gestures to this activity, which the base preview
        // activity handles.
        layout = findViewById(R.id.art_theme_font_pre_layout);
        layout.setOnClickBackArrowListener(this);
        layout.setGestureCallBack(this);
    }

    @Override
    protected final void readProductInfo(Intent intent) {
        super.readProductInfo(intent);
        // readProductInfo uses layout, so it relies on initViews having run first.
        picUrls = intent.getStringArrayListExtra("pic_urls");
        // With a missing or empty URL list, bindData is skipped and the layout keeps its unbound
        // state.
        if (picUrls != null && picUrls.size() > 0) {
            layout.bindData(picUrls, productInfo, this.mPageStatContext);
        }
    }

    @Override
    protected final int getLayoutResId2() {
        return R.layout.art_theme_font_pre_activity_layout;
    }
}
