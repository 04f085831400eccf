/*
 * A HeyTapAccountInfoView that supplies its own layout, header_theme_account_info, through an
 * inflateView override.
 */
package com.heytap.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.heytap.vip.sdk.R;

public class ThemeAccountInfoView extends HeyTapAccountInfoView {
    public ThemeAccountInfoView(Context context) {
        super(context);
    }

    public ThemeAccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout is inflated with this view as root, so its views become direct children of this
     * LinearLayout.
     */
    @Override
    public void inflateView(Context context) {
        LinearLayout.inflate(context, R.layout.header_theme_account_info, this);
    }
}
