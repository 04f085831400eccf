/*
 * Paints its background with the gradient held by the FontDetailColorManager for the hosting
 * detail page, and repaints it each time that manager reports a colour change.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.activities.AbsDetailActivity;

public class MaskView extends View implements com.nearme.themespace.util.FontDetailColorManager.ColorChangeListener {
    private com.nearme.themespace.util.FontDetailColorManager themeHelper;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Only an AbsDetailActivity host supplies a page tag; any other context asks for the
        // manager with an empty name.
        String pageName = getContext() instanceof AbsDetailActivity ? ((AbsDetailActivity) getContext()).getPageTag() : "";
        themeHelper = com.nearme.themespace.util.FontDetailColorManager.getInstance(pageName);
        if (themeHelper != null) {
            themeHelper.addChangeListener(this);
        }
    }

    @Override
    public final void onColorsChanged() {
        // Until the manager holds a gradient, the background is left as it was.
        if (themeHelper != null && themeHelper.gradientBackground != null) {
            setBackground(themeHelper.gradientBackground);
        }
    }
}
