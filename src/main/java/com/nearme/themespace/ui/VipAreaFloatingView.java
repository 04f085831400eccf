/*
 * Floating VIP area panel: inflates the floating view layout with a title, subtitle and join
 * button, and passes clicks on to a ViewClickListener when one is set.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.themespace.R;
import com.nearme.themespace.vip.ViewClickListener;

public class VipAreaFloatingView extends RelativeLayout implements View.OnClickListener {

    private TextView title;
    private TextView subTitle;
    private AppCompatButton joinVipButton;

    private Animation animation = null;

    private ViewClickListener clickHandler;

    public VipAreaFloatingView(Context context) {
        // Inflates nothing, so title, subTitle and joinVipButton stay null with this constructor.
        super(context);
    }


    public VipAreaFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.floating_view, this);
        title = (TextView) root.findViewById(R.id.title);
        subTitle = (TextView) root.findViewById(R.id.sub_title);
        joinVipButton = (AppCompatButton) root.findViewById(R.id.join_vip_btn);
    }


    private void setSubTitle(String text) {
        // Renders the text as HTML, so markup in it styles the subtitle.
        subTitle.setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no handler is set.
        if (clickHandler != null) {
            clickHandler.onViewClick(v);
        }
    }

}
