/*
 * Text view whose width is capped at 110 dp, converted to pixels once in the constructor.
 */
package com.nearme.themespace.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.util.DensityUtil;

public class LimitWidthTextView extends FontAdapterTextView {

    private int maxWidth;

    public LimitWidthTextView(Context context) {
        this(context, null);
    }

    public LimitWidthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LimitWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxWidth = DensityUtil.dpToPx(110.0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A larger offered width is replaced by an AT_MOST spec at the cap, even when the parent
        // asked for an exact width; smaller ones pass unchanged. Example: cap 330 px, offered 500,
        // measured at most 330.
        if (width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
