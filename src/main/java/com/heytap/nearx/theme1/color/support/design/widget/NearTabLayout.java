/*
 * Keeps a row of TextView tabs in step with a ViewPager. setupWithViewPager attaches three
 * listeners: page scrolls and selections call setScrollPosition, and adapter data changes and
 * adapter swaps call populateFromPagerAdapter, which rebuilds every tab from the adapter's titles.
 * setScrollPosition stores the selected position and offset, restyles the tabs, scrolls the row in
 * scrollable mode and invalidates. dispatchDraw then paints the background line and the indicator
 * from those two stored fields. Tab width comes from the mode through newTabLayoutParams, and in
 * fixed mode onMeasure forces the strip to the row's width.
 */
package com.heytap.nearx.theme1.color.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, with an indicator under the selected tab and a thin
 * indicator background line along the bottom. In fixed mode the tabs share the width; in
 * scrollable mode each tab takes its own width and the row scrolls to keep the selected tab in
 * view. Behaviors shrink the row as the content scrolls through the text size, the text colours,
 * the indicator width ratio (the share of the tab width the indicator spans) and the indicator
 * background's height and side paddings.
 */
public class NearTabLayout extends HorizontalScrollView {

    /**
     * Values taken by setTabMode and compared in newTabLayoutParams, onMeasure and
     * setScrollPosition.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Sole child of the scroll view; it holds one TextView per page in page order, so a child's
     * index equals its page position.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorBackgroundPaint = new Paint();
    /**
     * Defaults to fixed, so tabs built before any setTabMode call share the width.
     */
    private int mMode = MODE_FIXED;
    /**
     * The left page of the current scroll and the fraction, 0 to 1, that the pager has moved
     * towards the next page; both change on every scroll frame and dispatchDraw reads them.
     */
    private int mSelectedPosition;
    private float mPositionOffset;
    private float mIndicatorWidthRatio = 1f;
    private int mIndicatorHeight;
    private int mIndicatorBackgroundHeight;
    private int mIndicatorBackgroundPaddingLeft;
    private int mIndicatorBackgroundPaddingRight;
    private float mTabTextSize;
    /**
     * Unselected and selected text colours; the selected colour also paints the indicator unless
     * setSelectedTabIndicatorColor replaces it.
     */
    private int mNormalTextColor = 0x8A000000;
    private int mSelectedTextColor = 0xFF000000;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Moves the indicator along with a swipe; on selection the offset resets to 0 so the indicator
     * rests on the tab.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            setScrollPosition(position, 0f);
        }
    };
    /**
     * Rebuilds all tabs whenever the adapter's data changes or is invalidated.
     */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };

    /**
     * Follows an adapter swapped on the pager: the observer moves from the old adapter to the new
     * one before the tabs are rebuilt, so changes from the previous adapter no longer reach the
     * row.
     */
    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (oldAdapter != null) {
                oldAdapter.unregisterDataSetObserver(mAdapterObserver);
            }
            mPagerAdapter = newAdapter;
            if (newAdapter != null) {
                newAdapter.registerDataSetObserver(mAdapterObserver);
            }
            populateFromPagerAdapter();
        }
    };

    public NearTabLayout(Context context) {
        this(context, null);
    }

    public NearTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, so fixed tabs have the whole row to
        // share.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mIndicatorBackgroundHeight = (int) density;
        mTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mIndicatorBackgroundPaint.setColor(0x1F000000);
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    /** Builds one tab per page of the pager and follows its page changes. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter first, so they stop moving the indicator
        // and rebuilding the tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        // A null pager clears everything: no listeners are added and populateFromPagerAdapter
        // leaves the strip empty.
        mPagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Each call discards the old tabs and their click listeners; the selection is applied
        // again at the end.
        mTabStrip.removeAllViews();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPagerAdapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            // 12dp of horizontal padding, which is 24px on each side at density 2.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEnabled here belongs to the tab layout, so disabling the row stops taps
                    // from changing the page.
                    if (isEnabled() && mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabStrip.addView(tab, newTabLayoutParams());
        }
        // Clamps the pager's current item to the new range: with 3 tabs and item 5 the selection
        // is 2; with no tabs it is 0, which setScrollPosition tolerates because getChildAt returns
        // null.
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        setScrollPosition(Math.min(current, Math.max(count - 1, 0)), 0f);
    }

    /**
     * Fixed tabs get zero width and weight 1 so the strip splits evenly; scrollable tabs wrap
     * their text.
     */
    private LinearLayout.LayoutParams newTabLayoutParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** {@link #MODE_SCROLLABLE} or {@link #MODE_FIXED}. */
    public void setTabMode(int mode) {
        // Swaps the layout params of the existing tabs instead of rebuilding them, then requests a
        // new layout.
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(newTabLayoutParams());
        }
        requestLayout();
    }

    public int getTabMode() {
        return mMode;
    }

    /** Selects the tab at the position, moving the pager to its page when asked to. */
    public void selectTab(int position, boolean updatePager) {
        // Positions out of range are ignored. The pager is moved only when it shows another page,
        // and the page listener then follows with its own setScrollPosition call.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        if (updatePager && mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        setScrollPosition(position, 0f);
    }

    public int getSelectedTabPosition() {
        return mSelectedPosition;
    }

    /** Moves the indicator to the position plus the offset towards the next tab. */
    public void setScrollPosition(int position, float positionOffset) {
        // No range check here: an out-of-range position leaves no tab selected, and the null
        // checks below skip the scroll and the indicator.
        mSelectedPosition = position;
        mPositionOffset = positionOffset;
        updateTabStyles();
        View tab = mTabStrip.getChildAt(position);
        if (mMode == MODE_SCROLLABLE && tab != null) {
            // Centres the tab in the row, then shifts the target by the offset towards the next
            // tab's centre. With the tab at left 100 and width 80, the next tab at left 180 and
            // width 120, and a row 360 wide: 100 + 40 - 180 = -40, plus (240 - 140) × 0.5 = 50 at
            // offset 0.5, giving 10. HorizontalScrollView.scrollTo clamps the result to the
            // scrollable range.
            int target = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
            View next = mTabStrip.getChildAt(position + 1);
            if (next != null) {
                target += (int) ((next.getLeft() + next.getWidth() / 2 - tab.getLeft() - tab.getWidth() / 2) * positionOffset);
            }
            scrollTo(target, 0);
        }
        invalidate();
    }

    /** Sets the text size of the tabs, in pixels. */
    public void setTabTextSize(float size) {
        // Pixels, applied with COMPLEX_UNIT_PX in updateTabStyles, so existing tabs change at
        // once.
        mTabTextSize = size;
        updateTabStyles();
    }

    /** Sets the text colours of the unselected and the selected tabs. */
    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        // Resets the indicator to the selected colour, replacing any colour set by
        // setSelectedTabIndicatorColor.
        mIndicatorPaint.setColor(selectedColor);
        updateTabStyles();
        invalidate();
    }

    public ColorStateList getTabTextColors() {
        // The selected spec comes first because a ColorStateList picks the first spec the state
        // matches, and the empty spec matches every state.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{mSelectedTextColor, mNormalTextColor});
    }

    /** The share, 0 to 1, of the selected tab's width that the indicator spans. */
    public void setIndicatorWidthRatio(float ratio) {
        // Clamped to 0..1: 1.5 becomes 1 and -0.2 becomes 0; a ratio of 0 hides the indicator in
        // dispatchDraw.
        mIndicatorWidthRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        mIndicatorBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Pixels; at 0 or less the line is not drawn.
     */
    public void setIndicatorBackgroundHeight(int height) {
        mIndicatorBackgroundHeight = height;
        invalidate();
    }

    /**
     * Insets of the background line from the row's visible edges, in pixels.
     */
    public void setIndicatorBackgroundPaddingLeft(int padding) {
        mIndicatorBackgroundPaddingLeft = padding;
        invalidate();
    }

    public void setIndicatorBackgroundPaddingRight(int padding) {
        mIndicatorBackgroundPaddingRight = padding;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to each tab so its drawable state follows; the click handler checks the
        // row's own state separately.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setEnabled(enabled);
        }
    }

    private void updateTabStyles() {
        // The cast holds because only populateFromPagerAdapter adds children to the strip, and it
        // adds only TextViews.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedTextColor : mNormalTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // in fixed mode the tabs share the row's width, however long their titles
        if (mMode == MODE_FIXED && mTabStrip.getMeasuredWidth() != getMeasuredWidth()) {
            // Measures the strip again at exactly the row width, keeping its height, so the
            // weights divide the visible width: wider titles shrink and ellipsize, and narrower
            // ones spread out.
            mTabStrip.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTabStrip.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are known only after layout, so the scroll and the indicator are worked
        // out again whenever the bounds change.
        if (changed) {
            setScrollPosition(mSelectedPosition, mPositionOffset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int bottom = getHeight();
        int scrollX = getScrollX();
        // The canvas is translated by the scroll, so adding scrollX keeps the background line
        // fixed across the visible width while the tabs scroll beneath it.
        if (mIndicatorBackgroundHeight > 0) {
            canvas.drawRect(scrollX + mIndicatorBackgroundPaddingLeft, bottom - mIndicatorBackgroundHeight,
                    scrollX + getWidth() - mIndicatorBackgroundPaddingRight, bottom, mIndicatorBackgroundPaint);
        }
        View tab = mTabStrip.getChildAt(mSelectedPosition);
        if (tab == null || mIndicatorWidthRatio <= 0f) {
            return;
        }
        // Tab coordinates are relative to the strip, which starts at the content origin, so the
        // indicator scrolls with the tabs.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabStrip.getChildAt(mSelectedPosition + 1);
        // During a swipe both edges slide towards the next tab's edges: with the tab at 0..120,
        // the next at 120..240 and an offset of 0.5, the span is 60..180.
        if (next != null && mPositionOffset > 0f) {
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        // Shrinks the indicator evenly from both sides: a span 120 wide at ratio 0.5 gives an
        // inset of 30 on each side, so 0..120 is drawn as 30..90.
        float inset = (right - left) * (1f - mIndicatorWidthRatio) / 2f;
        canvas.drawRect(left + inset, bottom - mIndicatorHeight, right - inset, bottom, mIndicatorPaint);
    }
}
