/*
 * Item view for a two-font list row. Once inflated, it stores its child views in the fields
 * inherited from BasePaidResView, including a background overlay view, for the shared base code to
 * fill.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.calvofen.support.widget.ColorInstallLoadProgress;

/**
 * 2字体美化列表 item view
 *
 */
public class TwoFontItemView extends BasePaidResView {

    public TwoFontItemView(Context context) {
        super(context);
    }

    public TwoFontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoFontItemView(Context context, AttributeSet attrs, int incrementalStyle) {
        super(context, attrs, incrementalStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionImage = (ImageView) findViewById(R.id.image);
        titleText = (TextView) findViewById(R.id.init_price);
        subtitleText = (TextView) findViewById(R.id.cur_price);
        installProgress = (ColorInstallLoadProgress) findViewById(R.id.paid_res_online_download_install_progress);
        overlayView = findViewById(R.id.bkg_view);
        tagImage = (ImageView) findViewById(R.id.icon_tag);
    }

}
