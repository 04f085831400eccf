/*
 * Item view for a three-theme list row. Once inflated, it stores its child views in the fields
 * inherited from BasePaidResView, including the icon and the icon-and-name group, so that the
 * shared base code can fill them.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.calvofen.support.widget.ColorInstallLoadProgress;

/**
 * 主题3个美化列表 item view
 */
public class ThreeThemeItemView extends BasePaidResView {

    public ThreeThemeItemView(Context context) {
        super(context);
    }

    public ThreeThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeThemeItemView(Context context, AttributeSet attrs, int incrementalStyle) {
        super(context, attrs, incrementalStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconImage = (ImageView) findViewById(R.id.label_view);
        priceText = (TextView) findViewById(R.id.name);
        coverImage = (ImageView) findViewById(R.id.rank);
        actionImage = (ImageView) findViewById(R.id.image);
        titleText = (TextView) findViewById(R.id.init_price);
        subtitleText = (TextView) findViewById(R.id.cur_price);
        installProgress = (ColorInstallLoadProgress) findViewById(R.id.paid_res_online_download_install_progress);
        tagImage = (ImageView) findViewById(R.id.icon_tag);
        infoLayout = (LinearLayout) findViewById(R.id.icon_name_group);
    }

}
