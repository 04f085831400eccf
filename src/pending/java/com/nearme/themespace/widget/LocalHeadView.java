/*
 * Relative layout header that exposes a vip card view, four red-dot text views, a purchased entry
 * and a coins/tickets entry through plain getters; it adds no measuring, drawing or touch handling
 * of its own.
 */
package com.nearme.themespace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.vip.sdk.view.ui.HeyTapVipCard;

public class LocalHeadView extends RelativeLayout {

    /**
     * 会员名
     */
    private HeyTapVipCard vipNameView;

    private TextView menuRedpoint1;

    private TextView menuRedpoint2;

    private TextView menuRedpoint3;

    private TextView menuRedpoint4;

    /**
     * 已购
     */
    private RelativeLayout purchasedView;

    /**
     * 我的币/券
     */
    private RelativeLayout mykecoinsticketView;


    /**
     * Both constructors take attributes, so instances come from layout inflation or callers that
     * supply attributes; this one passes -1 as the style argument.
     */
    public LocalHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LocalHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public HeyTapVipCard getVipNameView() {
        return this.vipNameView;
    }

    public TextView getMenuRedpoint1() {
        return this.menuRedpoint1;
    }

    public TextView getMenuRedpoint2() {
        return this.menuRedpoint2;
    }

    public TextView getMenuRedpoint3() {
        return this.menuRedpoint3;
    }

    public TextView getMenuRedpoint4() {
        return this.menuRedpoint4;
    }

    public RelativeLayout getPurchasedView() {
        return this.purchasedView;
    }

    public RelativeLayout getMykecoinsticketView() {
        return this.mykecoinsticketView;
    }

}
