/*
 * Lays out one TextView per word in rows that fill from the start edge and wrap when the next word
 * would overflow the padded width. setItemButton rebuilds those children from the helpers, each
 * with its own copy of the background and a click handler that passes its helper to the listener.
 * onMeasure and onLayout apply the same wrapping rule and row limit, so the rows laid out are the
 * rows measured. onMeasure also records the resulting height for getViewHeight.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvofen.support.widget.help.ColorInternetHelper;

import java.util.List;

import color.support.v7.appcompat.R;

/**
 * Word buttons (such as hot search words) set out in rows that wrap, at most
 * {@link #setLine(int) a given number of rows}; words that do not fit are left out. A tap on a
 * word tells the item click listener.
 */
public class ColorInternetLabel extends ViewGroup {

    /** Told when a word button is tapped. */
    public interface OnItemClickListener {
        void OnItemClick(ColorInternetHelper helper);
    }

    /**
     * Gap both between words in a row and between rows.
     */
    private final int mSpacing;
    private final int mButtonPaddingH;
    private final int mButtonPaddingV;
    private final float mTextSize;
    /**
     * Null when the style gives no text colour; each word then takes its own helper's colour.
     */
    private final Integer mTextColor;
    private final Drawable mButtonBackground;
    /**
     * Unlimited until setLine gives a positive count.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    private int mViewHeight;
    private OnItemClickListener mListener;

    public ColorInternetLabel(Context context) {
        this(context, null);
    }

    public ColorInternetLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorInternetLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = (int) (8 * density);
        mButtonPaddingH = (int) (12 * density);
        mButtonPaddingV = (int) (6 * density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorInternetLabel, defStyleAttr, 0);
        mTextSize = a.getDimensionPixelSize(R.styleable.ColorInternetLabel_colorButtonTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextColor = a.hasValue(R.styleable.ColorInternetLabel_colorButtonTextColor)
                ? a.getColor(R.styleable.ColorInternetLabel_colorButtonTextColor, 0) : null;
        mButtonBackground = a.getDrawable(R.styleable.ColorInternetLabel_colorWhiteButton);
        a.recycle();
    }

    /** Shows at most the given number of rows. */
    public void setLine(int lines) {
        // Zero or a negative count means no limit.
        mMaxLines = lines > 0 ? lines : Integer.MAX_VALUE;
        requestLayout();
    }

    /** Replaces the word buttons. */
    public void setItemButton(List<ColorInternetHelper> helpers) {
        // Old buttons go first, so a null list leaves the label empty.
        removeAllViews();
        if (helpers == null) {
            return;
        }
        for (final ColorInternetHelper helper : helpers) {
            TextView button = new TextView(getContext());
            button.setText(helper.getTitle());
            button.setSingleLine();
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            button.setTextColor(mTextColor != null ? mTextColor : helper.getTextColor());
            button.setPadding(mButtonPaddingH, mButtonPaddingV, mButtonPaddingH, mButtonPaddingV);
            button.setBackground(newButtonBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(helper);
                    }
                }
            });
            addView(button);
        }
    }

    private Drawable newButtonBackground() {
        // Each view sets its background's bounds and state, and one shared instance would carry
        // them from button to button. The style's drawable is therefore copied through its
        // constant state and mutated for each button.
        if (mButtonBackground != null && mButtonBackground.getConstantState() != null) {
            return mButtonBackground.getConstantState().newDrawable().mutate();
        }
        // Without a usable style drawable, a translucent black fill is used; its radius of 100 px
        // fully rounds the ends of buttons up to 200 px tall.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x0D000000);
        background.setCornerRadius(100f);
        return background;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The height the rows took at the last measure. */
    public int getViewHeight() {
        return mViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label always takes the full width offered, whatever the spec's mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a word wider than a row at the available width, so a lone word never
            // overflows its row.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // Worked example with available 300 and spacing 16, for words 120, 100 and 90 wide.
            // The first word opens row 1, and 120 + 16 + 100 = 236 fits. Then 236 + 16 + 90 = 342
            // does not, so the third word opens row 2.
            if (lines == 0 || (lineWidth > 0 && lineWidth + mSpacing + childWidth > available)) {
                // Once the row limit is reached, the remaining words add nothing to the height.
                if (lines == mMaxLines) {
                    break;
                }
                // The previous row's height and the row gap are added only when a new row opens;
                // the last row's height is added after the loop.
                height += lines > 0 ? lineHeight + mSpacing : 0;
                lines++;
                lineWidth = childWidth;
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth += mSpacing + childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
        height += lines > 0 ? lineHeight : 0;
        // Stored with padding; the spec may still change the measured height, while mViewHeight
        // keeps the wanted one.
        mViewHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(mViewHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // x - paddingLeft is the row's used width plus one trailing gap. This test therefore
            // equals onMeasure's lineWidth + mSpacing + childWidth > available, and rows break at
            // the same words.
            if (lines == 0 || (x > getPaddingLeft() && x - getPaddingLeft() + childWidth > available)) {
                if (lines == mMaxLines) {
                    // Words past the last row are not shown.
                    for (int j = i; j < getChildCount(); j++) {
                        // Zero-sized bounds keep these children in the group but neither shown nor
                        // tappable.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                if (lines > 0) {
                    y += lineHeight + mSpacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // In right-to-left layout each row is mirrored, with x counted from the right edge
            // instead of the left.
            int left = rtl ? (r - l) - x - childWidth : x;
            child.layout(left, y, left + childWidth, y + child.getMeasuredHeight());
            x += childWidth + mSpacing;
            // The tallest word in a row decides how far the next row moves down.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
