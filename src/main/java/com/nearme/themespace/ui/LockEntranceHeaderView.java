/*
 * A header row inflated from its own layout: tapping it opens the local product list and sends a
 * stat, and its owner can dim and disable it through setViewEnable.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LocalProductListActivity;
import com.nearme.themespace.util.StatisticsUtil2;

public class LockEntranceHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout entranceView;

    public LockEntranceHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.local_header_view_layout, this);
        titleView = findViewById(R.id.local_header_item);
        entranceView = findViewById(R.id.local_header_item_view);
        entranceView.setOnClickListener(this);
    }

    /**
     * NEW_TASK lets this start from a non-activity context, and REORDER_TO_FRONT brings a list
     * activity already in the task forward instead of stacking another one. The stat is sent after
     * the start.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), LocalProductListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
        StatisticsUtil2.sendStat(getContext(), "2025", "505", null, 2);
    }

    /**
     * The title must have a start compound drawable, read at index 0 of the relative drawables.
     * Enabled restores alpha 255 and the label color; disabled sets alpha 76 of 255 and a second
     * color. Disabling the entrance row also stops its click handler from running.
     */
    @SuppressLint("NewApi")
    public void setViewEnable(boolean enabled) {
        if (enabled) {
            Drawable drawable = titleView.getCompoundDrawablesRelative()[0];
            drawable.setAlpha(255);
            titleView.setCompoundDrawablesRelative(drawable, null, null, null);
            titleView.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
        } else {
            Drawable drawable = titleView.getCompoundDrawablesRelative()[0];
            drawable.setAlpha(76);
            titleView.setCompoundDrawablesRelative(drawable, null, null, null);
            titleView.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
        }
        entranceView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
