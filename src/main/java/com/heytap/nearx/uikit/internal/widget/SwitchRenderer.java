package com.heytap.nearx.uikit.internal.widget;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a NearSwitch from its attributes and animates it between its states.
 */
public interface SwitchRenderer {

    /** Prepares the paints once the attributes are read. */
    void initialize();

    /** The switch whose animated properties the animations drive. */
    void attachView(View view);

    void measure(boolean checked, boolean rtl, SwitchAttributes attributes);

    void draw(Canvas canvas, boolean checked, boolean enabled, boolean rtl, SwitchAttributes attributes);

    void animateCheckedState(View view, boolean checked, boolean rtl, SwitchAttributes attributes);

    void jumpToCheckedState(boolean checked, SwitchAttributes attributes);

    void endAnimation();

    /** Where the circle was last drawn. */
    RectF getCircleRect();
}
