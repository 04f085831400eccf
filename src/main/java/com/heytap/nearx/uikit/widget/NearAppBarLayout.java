package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The NearX app bar: the app's app bar layout under its NearX name.
 */
public class NearAppBarLayout extends com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout {

    public NearAppBarLayout(Context context) {
        super(context);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
