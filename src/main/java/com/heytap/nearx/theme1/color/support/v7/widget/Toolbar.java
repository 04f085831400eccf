package com.heytap.nearx.theme1.color.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's toolbar: an AppCompat toolbar that can also show its title centred (the "title centre
 * style", whose bars are 3dp taller, so callers pad their content by 63dp instead of 60dp), draws
 * a one-pixel divider along its bottom edge once a divider colour is set, and takes its title size
 * in sp.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {

    private boolean mTitleCenterStyle;
    private TextView mCenterTitleView;
    private CharSequence mTitle;
    private Integer mTitleTextColor;
    private float mTitleTextSizeSp;
    private final Paint mDividerPaint = new Paint();
    private boolean mHasDivider;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDividerPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    /**
     * Shows the title centred over the whole bar (true) or at the start, after the navigation
     * button (false).
     */
    public void setIsTitleCenterStyle(boolean center) {
        if (mTitleCenterStyle == center) {
            return;
        }
        CharSequence title = getTitle();
        mTitleCenterStyle = center;
        if (center) {
            super.setTitle(null);
            if (mCenterTitleView == null) {
                mCenterTitleView = new TextView(getContext());
                mCenterTitleView.setSingleLine();
                mCenterTitleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                mCenterTitleView.setTextAppearance(getContext(),
                        androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                addView(mCenterTitleView, lp);
            }
            mCenterTitleView.setVisibility(VISIBLE);
            setTitle(title);
        } else {
            if (mCenterTitleView != null) {
                mCenterTitleView.setVisibility(GONE);
            }
            setTitle(title);
        }
        applyTitleStyle();
    }

    /** Whether the title is shown centred. */
    public boolean isTitleCenterStyle() {
        return mTitleCenterStyle;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleCenterStyle) {
            mCenterTitleView.setText(title);
        } else {
            super.setTitle(title);
            applyTitleStyle();
        }
    }

    @Override
    public CharSequence getTitle() {
        return mTitleCenterStyle ? mTitle : super.getTitle();
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        super.setTitleTextColor(color);
        applyTitleStyle();
    }

    /** Sets the title text size in sp, for both title styles. */
    public void setTitleTextSize(float sizeSp) {
        mTitleTextSizeSp = sizeSp;
        applyTitleStyle();
    }

    /** The view that shows the title, or null while no title is shown. */
    public TextView getTitleView() {
        if (mTitleCenterStyle) {
            return mCenterTitleView;
        }
        CharSequence title = super.getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView && getChildAt(i) != mCenterTitleView
                    && title != null && title.equals(((TextView) getChildAt(i)).getText())) {
                return (TextView) getChildAt(i);
            }
        }
        return null;
    }

    /** Draws a one-pixel line of the given colour along the bottom edge. */
    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        mHasDivider = true;
        invalidate();
    }

    private void applyTitleStyle() {
        TextView titleView = getTitleView();
        if (titleView == null) {
            return;
        }
        if (mTitleTextColor != null) {
            titleView.setTextColor(mTitleTextColor);
        }
        if (mTitleTextSizeSp > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSizeSp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTitleCenterStyle && mCenterTitleView != null && mCenterTitleView.getVisibility() != GONE) {
            // Centre over the whole bar, not only over the space left by navigation and menu.
            int width = mCenterTitleView.getMeasuredWidth();
            int height = mCenterTitleView.getMeasuredHeight();
            int left = (getWidth() - width) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            mCenterTitleView.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasDivider) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mDividerPaint);
        }
    }
}
