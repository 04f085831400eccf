/*
 * Header for an online list that holds a banner and a top view, both looked up after inflation,
 * and forwards ad data to the banner and a banner type to both.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.protocol.response.AdResponseProtocol;

import java.util.List;

public class OnlineListHeaderView extends LinearLayout  {

    private ProductOnlineBanner banner;
    private OnlineListTopView onlineListTopView;

    public OnlineListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineListHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        banner = (ProductOnlineBanner) findViewById(R.id.product_online_banner);
        onlineListTopView = (OnlineListTopView) findViewById(R.id.abstract_online_list_top_view);
    }

    public void setData(List<AdResponseProtocol.AdItem> ads) {
        banner.setData(ads);
    }

    /**
     * The same type goes to the banner, together with the position, and to the top view, so the
     * two stay on one type.
     */
    public final void setBannerType(int position, int type) {
        banner.setPositionAndType(position, type);
        onlineListTopView.setType(type);
    }
}
