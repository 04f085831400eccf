/*
 * Draws an empty-state page itself rather than through child views: an optional drawable and an
 * optional single-line message, stacked and centred horizontally in the padded area. onMeasure and
 * onDraw stack them the same way: the image height, then a margin only when both are present, then
 * the text's font height. The content setters therefore request a new layout as well as a redraw.
 * The text colour follows the deep-style switch until setTextColor fixes it.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Empty page: an image centred at the top with a one-line message centred below it. The message
 * takes the theme's secondary text colour, or its primary one in the deep colour style, until a
 * colour is set.
 */
public class ColorEmptyPage extends View {

    private static final float TEXT_SIZE_SP = 14f;
    private static final float TEXT_MARGIN_TOP_DP = 8f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Secondary and primary text colours, read from the theme once, at construction.
     */
    private final int normalColor;
    private final int deepColor;
    private final int textMarginTop;
    private Drawable image;
    private String message;
    /**
     * Set by setTextColor; from then on useDeepColorStyle leaves the paint colour alone.
     */
    private boolean colorSet;

    public ColorEmptyPage(Context context) {
        this(context, null);
    }

    public ColorEmptyPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorEmptyPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary, android.R.attr.textColorPrimary});
        // A missing secondary colour falls back to the paint's own default colour, and a missing
        // primary colour to the secondary one, so both fields always hold a colour.
        normalColor = a.getColor(0, textPaint.getColor());
        deepColor = a.getColor(1, normalColor);
        a.recycle();
        textPaint.setColor(normalColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        // Margin in pixels, truncated to a whole number; for example, 8 dp at density 2.75 gives
        // 22.
        textMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_MARGIN_TOP_DP,
                getResources().getDisplayMetrics());
    }

    public void setImage(int resId) {
        setImage(getResources().getDrawable(resId));
    }

    public void setImage(Drawable d) {
        image = d;
        // The image's intrinsic size feeds onMeasure, so a new image needs a new layout, not only
        // a redraw.
        requestLayout();
        invalidate();
    }

    public void setMessage(int id) {
        setMessage(getResources().getString(id));
    }

    public void setMessage(String msg) {
        message = msg;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        colorSet = true;
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * A colour set through setTextColor is kept.
     */
    public void useDeepColorStyle(boolean status) {
        if (!colorSet) {
            textPaint.setColor(status ? deepColor : normalColor);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int imageWidth = image != null ? image.getIntrinsicWidth() : 0;
        int textWidth = TextUtils.isEmpty(message) ? 0 : (int) Math.ceil(textPaint.measureText(message));
        // Content width is the wider of image and text. For example, a 200 px image, a 260 px
        // message and 16 px padding on each side ask for 292 px, which resolveSize then fits to
        // the parent's spec.
        int width = Math.max(imageWidth, textWidth) + getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom() + contentHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int contentHeight() {
        int height = image != null ? image.getIntrinsicHeight() : 0;
        if (!TextUtils.isEmpty(message)) {
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // The margin separates image and text, so it counts only when an image sits above the
            // text; the text takes its full font extent from top to bottom.
            height += (image != null ? textMarginTop : 0) + fm.bottom - fm.top;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int top = getPaddingTop();
        if (image != null) {
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            // For an odd width the extra pixel falls right of centre: w = 5 gives left centerX - 2
            // and right centerX + 3.
            image.setBounds(centerX - w / 2, top, centerX - w / 2 + w, top + h);
            image.draw(canvas);
            top += h + textMarginTop;
        }
        if (!TextUtils.isEmpty(message)) {
            // fm.top is negative, so subtracting it lowers the baseline until the tallest glyphs
            // start at top. The message is drawn on one line, neither wrapped nor cut.
            canvas.drawText(message, centerX, top - textPaint.getFontMetricsInt().top, textPaint);
        }
    }
}
