/*
 * Draws the span's drawable shifted so it sits at the line bottom by default, just above the font
 * descent for baseline alignment, or at the line top for ALIGN_TOP.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SupportAlignTopImageSpan extends ImageSpan {

    // 顶部对齐
    public static final int ALIGN_TOP = 0x02;

    public SupportAlignTopImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Save and restore keep this translation from shifting later drawing on the canvas.
        canvas.save();
        int transY = 0;

        // 默认让图片底部与行底部对齐
        int descent = paint.getFontMetricsInt().descent;
        // Example: bottom 60 and drawable bottom 40 give 20, putting the drawable's bottom on the
        // line bottom.
        transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            // With descent 8, 20 becomes 12.
            transY -= descent;
        } else if (mVerticalAlignment == ALIGN_TOP) {
            // Overrides the bottom-based offset, so drawable height is ignored.
            transY = top;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
