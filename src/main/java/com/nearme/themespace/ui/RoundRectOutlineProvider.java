/*
 * Gives a view an outline shaped as a rounded rectangle the size of the view. For corner values 0
 * to 3 the outline is stretched by one radius past the bottom, top, right or left edge, so the
 * rounded corners on that edge fall outside the view.
 */
package com.nearme.themespace.ui;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓，可将轮廓向某一边扩展一个半径，使该边的圆角不可见
 */
public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    private float radius;

    private int corner = 4;

    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
        this.corner = 4;
    }


    @Override
    public void getOutline(View view, Outline outline) {
        int offsetX = 0;
        int offsetY = 0;
        int sizeWidth = 0;
        int sizeHeight = 0;

        // e.g. radius 12 with corner 1 starts the outline at y = -12, which hides the top corners;
        // any value outside 0 to 3 is reset to 4 and gives a plain rounded rectangle.
        if (0 == corner) {
            // bottom
            sizeHeight += (int)radius;
        } else if (1 == corner) {
            // top
            offsetY = -(int)radius;
        } else if (2 == corner) {
            // right
            sizeWidth += (int)radius;
        } else if (3 == corner) {
            // left
            offsetX = -(int)radius;
        } else {
            corner = 4;
        }

        Rect rect = new Rect();
        view.getDrawingRect(rect);
        Rect rect2 = new Rect(offsetX, offsetY,
                              rect.right - rect.left + sizeWidth,
                              rect.bottom- rect.top + sizeHeight);
        outline.setRoundRect(rect2, radius);
    }

    private RoundRectOutlineProvider(float radius, byte b) {
        this.radius = radius;
    }
}
