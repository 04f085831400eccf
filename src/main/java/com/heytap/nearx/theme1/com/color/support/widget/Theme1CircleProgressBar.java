package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Theme1 circle progress bar: the ring progress bar under its Theme1 name.
 */
public class Theme1CircleProgressBar extends com.brivozo.widget.NearCircleProgressBar {

    public Theme1CircleProgressBar(Context context) {
        super(context);
    }

    public Theme1CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Theme1CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
