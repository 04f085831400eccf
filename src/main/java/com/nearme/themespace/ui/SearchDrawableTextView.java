/*
 * Unless the isShowLeft attribute is set, this TextView shifts its drawing sideways so that its
 * start drawable and text sit together in the middle of the view. The flag is read once in the
 * three-argument constructor, which the other two constructors call. onDraw translates the canvas
 * before the normal TextView drawing.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nearme.themespace.R;

public class SearchDrawableTextView extends TextView {
    private boolean drawableOnly;

    public SearchDrawableTextView(Context context) {
        this(context, null);
    }

    public SearchDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchDrawableTextView, defStyle,
                0);
        // It defaults to false, which means the content is centred.
        drawableOnly = typedArray.getBoolean(R.styleable.SearchDrawableTextView_isShowLeft, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300 px view with 100 px of text, a 24 px drawable, 8 px padding and a 16 px
        // gap gives a body of 148 and a shift of 76 px.
        boolean needMoveToRight = !drawableOnly;
        if (needMoveToRight) {
            Drawable[] drawables = getCompoundDrawablesRelative();
            // Only the start drawable is measured; without one, the content draws at its normal
            // place.
            if (drawables != null && drawables[0] != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int gap = getContext().getResources().getDimensionPixelSize(R.dimen.M5);

                int drawableWidth = drawables[0].getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding + gap;
                int tvWidth = getWidth();

                canvas.translate((tvWidth - bodyWidth) / 2, 0);
            }
        }

        super.onDraw(canvas);
    }
}
