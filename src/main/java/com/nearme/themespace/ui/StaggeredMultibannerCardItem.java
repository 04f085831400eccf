/*
 * Inflates the multibanner item layout into itself and exposes the inner item view as a public
 * field.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.impl.StaggeredMultibannerCardItemView;

public class StaggeredMultibannerCardItem extends RelativeLayout {

    public StaggeredMultibannerCardItemView multibannerItemView;

    public StaggeredMultibannerCardItem(Context context, String itemType) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout, so the lookup finds the inner view
        // among its children.
        View staggeredMultibannerLayoout = inflater.inflate(R.layout.staggered_multibanner_card_item, this);
        multibannerItemView = (StaggeredMultibannerCardItemView) staggeredMultibannerLayoout.findViewById(R.id.StaggeredMultibannerCardItemView);
    }
}
