/*
 * Span that draws its text run at a fixed dp size, optionally struck through, centred vertically
 * in the line; getSize and draw both use the same scaled paint, so the measured width matches the
 * drawn text.
 */
package com.nearme.themespace.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.nearme.themespace.util.DensityUtil;

// 给 Spannable 文字设定不同的字体大小
public final class FontSizeSpan extends ReplacementSpan {
    private boolean strikeThrough;
    private float textSize;

    public FontSizeSpan(float dpSize, boolean through) {
        super();
        textSize = dpSize;
        strikeThrough = through;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        CharSequence subSeq = text.subSequence(start, end);
        final TextPaint mPaint = createScaledPaint(paint);
        return (int) mPaint.measureText(subSeq.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subSeq = text.subSequence(start, end);

        final TextPaint mPaint = createScaledPaint(paint);
        final Paint.FontMetricsInt mFontMetrics = mPaint.getFontMetricsInt();
        // Shifts the baseline so the text's ascent-to-descent centre meets the centre of
        // top..bottom. Example: y 40, ascent -20, descent 5, top 10, bottom 50 give 65/2 - 30 = 2,
        // so the text is drawn at 38.
        int transY = (mFontMetrics.descent + y + y + mFontMetrics.ascent) / 2 - (bottom + top) / 2;
        canvas.drawText(subSeq.toString(), x, y - transY, mPaint);
    }

    private TextPaint createScaledPaint(Paint paint) {
        // A new paint is built from the line's paint, so the line's own size and flags stay
        // unchanged.
        final TextPaint mPaint = new TextPaint(paint);
        mPaint.setTextSize(DensityUtil.dpToPx(textSize));
        if (strikeThrough) {
            mPaint.setFlags(mPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return mPaint;
    }
}
