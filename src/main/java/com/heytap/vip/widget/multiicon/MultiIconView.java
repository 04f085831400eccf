/*
 * Holds a single icon: each call to setImageResources removes every existing child and adds the
 * given ImageView, sized to 16 by 16 dp and stretched with FIT_XY to fill that box.
 */
package com.heytap.vip.widget.multiicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.platform.usercenter.common.lib.utils.DisplayUtils;

public class MultiIconView extends LinearLayout {
    public MultiIconView(Context context) {
        this(context, null, 0);
    }

    public MultiIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageResources(ImageView imageView) {
        // Removing all children first keeps this view at one icon however often the method is
        // called.
        removeAllViews();
        LayoutParams params = new LayoutParams(DisplayUtils.getDp(getContext(), 16), DisplayUtils.getDp(getContext(), 16));
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        invalidate();
    }
}
