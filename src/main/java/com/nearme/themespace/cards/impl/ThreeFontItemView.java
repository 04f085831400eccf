/*
 * Item view for a three-font list row. Once inflated, it stores its child views in the fields
 * inherited from BasePaidResView so that the shared base code can fill them.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.calvofen.support.widget.ColorInstallLoadProgress;

/**
 * 3字体美化列表 item view
 */
public class ThreeFontItemView extends BasePaidResView {

    public ThreeFontItemView(Context context) {
        super(context);
    }

    public ThreeFontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeFontItemView(Context context, AttributeSet attrs, int incrementalStyle) {
        super(context, attrs, incrementalStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionImage = (ImageView) findViewById(R.id.image);
        priceText = (TextView) findViewById(R.id.name);
        coverImage = (ImageView) findViewById(R.id.rank);
        titleText = (TextView) findViewById(R.id.init_price);
        subtitleText = (TextView) findViewById(R.id.cur_price);
        installProgress = (ColorInstallLoadProgress) findViewById(R.id.paid_res_online_download_install_progress);
        tagImage = (ImageView) findViewById(R.id.icon_tag);
    }

}
