/*
 * Draws a section divider whose style comes from a styled attribute: the constructor reads the
 * style, inflates the divider layout into this view, then shows or hides the two text views to
 * match. onMeasure then forces the view to the display width and a style-specific fixed height.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import color.support.v7.appcompat.R;

public class ColorDivisionSubtitle extends ColorDivisionView {
    /**
     * Holds -1 only until the constructor reads the attribute, which falls back to DEFAULT_STYLE
     * when unset; any value besides 0 or 1 leaves the text views untouched and measures to height
     * 0.
     */
    private int mType = -1;
    private static final int HEIGHER_STYLE = 1;
    private static final int DEFAULT_STYLE = 0;

    public ColorDivisionSubtitle(Context context) {
        this(context, null);
    }

    public ColorDivisionSubtitle(Context context, AttributeSet attr) {
        this(context, attr, R.attr.colorDivisionSubtitleStyle);
    }

    public ColorDivisionSubtitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.oppo_catgory_title_bg);
        // The TypedArray must be recycled after reading, so the type is copied out first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorDivisionSubtitle, defStyle, 0);
        mType = typedArray.getInteger(R.styleable.ColorDivisionSubtitle_colorDivisionSubtitleType, DEFAULT_STYLE);
        typedArray.recycle();
        // The text-view lookups depend on this inflation having attached its children, and
        // textIsVisibility depends on those inherited fields being set first.
        LayoutInflater.from(getContext()).inflate(R.layout.color_division_view, this, true);
        mLeftTextView = (TextView) findViewById(R.id.leftText);
        mRightTextView = (TextView) findViewById(R.id.rightText);
        textIsVisibility();
    }

    private void textIsVisibility() {
        if (mType == DEFAULT_STYLE) {
            if (mLeftTextView != null) {
                mLeftTextView.setVisibility(View.GONE);
            }
            if (mRightTextView != null) {
                mRightTextView.setVisibility(View.GONE);
            }
        } else if (mType == HEIGHER_STYLE) {
            if (mLeftTextView != null) {
                mLeftTextView.setVisibility(View.VISIBLE);
            }
            if (mRightTextView != null) {
                mRightTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the parent's measure spec and always matches the default display.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = 0;

        if (mType == DEFAULT_STYLE) {
            height = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_height);
        } else if (mType == HEIGHER_STYLE) {
            height = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_heigher);
        }

        // Both specs are EXACTLY, so the parent's constraints never change the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
