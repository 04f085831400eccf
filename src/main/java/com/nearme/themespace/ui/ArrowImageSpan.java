/*
 * Draws the arrow drawable as an inline image, centred on the line's text. draw recomputes top
 * from the paint's font metrics, then draws the drawable at (x, top) between save and restore so
 * the translation does not affect later drawing.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.nearme.themespace.R;

public final class ArrowImageSpan extends ImageSpan {

    public ArrowImageSpan(Context context) {
        super(context, R.drawable.video_desc_arrow);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable= getDrawable();
        //以文字基线 y 为准，使图片在文字中垂直居中
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Worked example: y=100, ascent=-30 and descent=8 give a text midpoint of (108+70)/2=89. A
        // drawable whose bounds bottom is 20 then starts at top 79.
        top = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
