/*
 * Two-column item view whose image and name children come from its inflated layout;
 * onFinishInflate looks them up once so an adapter can bind through the public fields.
 */
package com.veldetor.os_feature.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetor.os_feature.R;

public class TwoBigImageItemView extends LinearLayout {

    public ImageView itemImage;
    public TextView itemName;

    public TwoBigImageItemView(Context context) {
        super(context);
    }

    public TwoBigImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoBigImageItemView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both fields stay null when the view is created in code without inflating a layout that
        // holds these ids.
        itemImage = (ImageView) this.findViewById(R.id.persional_two_item_image);
        itemName = (TextView) this.findViewById(R.id.persional_two_item_name);
    }
}
