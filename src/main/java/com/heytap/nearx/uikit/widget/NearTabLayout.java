package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The NearX tab row: the app's tab layout under its NearX name.
 */
public class NearTabLayout extends com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout {

    public NearTabLayout(Context context) {
        super(context);
    }

    public NearTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
