/*
 * A horizontal scrolling tab strip that mirrors a ViewPager. setViewPager builds one text tab per
 * adapter page and records each title's width. onMeasure then picks tab widths and the tab text
 * size from the tab count and those widths, and the inner container lays the tabs out in a row and
 * paints a selected-tab drawable under the current tab. When this view is the pager's page-change
 * listener, scroll callbacks slide that drawable between neighbouring tabs and scroll the strip,
 * and selection callbacks move the selected state. setViewPager must run before measuring, since
 * measurement reads the width lists by tab index.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.heytap.nearx.theme1.com.color.support.util.TintUtil;
import com.brivozo.R;

import java.util.ArrayList;

public class NearScrollingTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private int paddingLarge;
    private int paddingSmall;
    private int tabMargin;

    /**
     * Index of the tab currently marked selected. It stays -1 until setViewPager adds a first tab,
     * and onPageSelected reads it to clear the previous tab.
     */
    private int selectedIndex = -1;
    private TabContainer tabContainer;
    private int focusLineColor = 0;
    private int focusLineHeight = 3;
    private Drawable background = null;
    private Drawable selectedDrawable = null;

    /**
     * Starts as a dimension resource, but every outer onMeasure pass overwrites it for the current
     * tab count before the container clamps tab widths with it.
     */
    private int maxTabWidth = 0;
    private int tabHeight = 0;
    /**
     * These three lists run parallel to the tabs, one entry per tab index. onMeasure checks them
     * in turn against the space available for a title to choose among the three text sizes.
     */
    private ArrayList<Integer> titleWidths = new ArrayList<>();
    private ArrayList<Integer> scaledTitleWidths = new ArrayList<>();
    private ArrayList<Integer> maxTitleWidths = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Per-tab width chosen in onMeasure: viewWidth split evenly for one to four tabs, or the
     * second-level maximum width for more tabs.
     */
    private int tabWidth = 0;
    /**
     * Width from the measure spec, minus the large side padding on both sides when there are four
     * or fewer tabs.
     */
    private int viewWidth = 0;
    private int textSize = 0;
    private int textSizeSecond = 0;
    private int textSizeThird = 0;
    private int maxWidthFirstLevel = 0;
    private int maxWidthSecondLevel = 0;
    /**
     * Padded width of the last title found too wide during onMeasure. Only the four-tab case with
     * exactly one overlong title reads it.
     */
    private int totalWidth = 0;
    private int minTabWidth = 0;
    private Paint textPaint = null;
    /**
     * Text size in px that each TabTextView applies while it is measured.
     */
    private int tabTextSize = 0;

    public NearScrollingTabView(Context context) {
        this(context, null);
    }

    public NearScrollingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorScrollingTabViewStyle);
    }

    public NearScrollingTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        this.maxTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_actionbar_tab_view_max_width);
        this.tabMargin = getResources().getDimensionPixelSize(R.dimen.color_actionbar_tab_view_margin);
        this.maxWidthFirstLevel = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_first_level);
        this.maxWidthSecondLevel = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_second_level);
        this.minTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_tabwidget_min_width);
        this.paddingSmall = getResources().getDimensionPixelSize(R.dimen.M3);
        this.paddingLarge = getResources().getDimensionPixelSize(R.dimen.M7);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.TD08);
        // The base title size follows the user's font scale. The second and third sizes start
        // equal to it, so a later size fallback keeps the same size.
        this.textSize = (int) FontUtil.scaleFontSize(this.textSize, getResources().getConfiguration().fontScale, 2);
        this.textSizeSecond = this.textSize;
        this.textSizeThird = this.textSize;
        this.textPaint = new TextPaint();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NearScrollingTabView, defStyle, 0);
        // Only attributes actually present are visited, so absent ones leave their field defaults,
        // for example a tab height of 0.
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int index = attributes.getIndex(i);
            if (index == R.styleable.NearScrollingTabView_colorScrollingTabViewBackground) {
                this.background = DrawableUtil.getDrawableFromAttr(context, attributes, index);
            } else if (index == R.styleable.NearScrollingTabView_colorScrollingTabViewFocusLineColor) {
                this.focusLineColor = attributes.getColor(index, 0);
            } else if (index == R.styleable.NearScrollingTabView_colorScrollingTabViewHeight) {
                this.tabHeight = attributes.getDimensionPixelSize(index, 0);
            } else if (index == R.styleable.NearScrollingTabView_colorScrollingTabViewFocusLineHeight) {
                this.focusLineHeight = attributes.getDimensionPixelSize(index, 0);
            }
        }
        this.selectedDrawable = DrawableUtil.getDrawable(getContext(), R.drawable.theme1_tab_selected);
        // The selected-tab drawable is tinted with the theme's normal control tint, with 0 as the
        // fallback color.
        this.selectedDrawable = TintUtil.tintDrawable(this.selectedDrawable, ThemeUtil.resolveColor(context, R.attr.colorTintControlNormal, 0));
        this.tabContainer = new TabContainer(context);
        // The container wraps its content width. Together with setFillViewport(true), a row
        // narrower than this view is stretched to fill it.
        addView(this.tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundDrawable(this.background);
        attributes.recycle();
    }

    /**
     * Empty titles add no entry, which would shift later indices. setViewPager therefore passes a
     * single space for empty titles, so each tab index gets exactly one width.
     */
    private void measureTitle(int index, String title) {
        if (!TextUtils.isEmpty(title)) {
            this.textPaint.setTextSize(this.textSize);
            int titleWidth = (int) this.textPaint.measureText(title);
            // The lists are cleared before setViewPager adds titles from index 0 upward, so
            // inserting at index acts as an append.
            this.titleWidths.add(index, Integer.valueOf(titleWidth));
            this.scaledTitleWidths.add(index, Integer.valueOf(titleWidth));
            this.maxTitleWidths.add(index, Integer.valueOf(titleWidth));
        }
    }

    /**
     * Lays out the tab views and draws the moving selection indicator. Its selectedIndex is
     * separate from the outer one and follows scroll callbacks, not selection callbacks.
     */
    private final class TabContainer extends LinearLayout {
        private int indicatorLeft;
        private int indicatorRight;
        private int selectedIndex;
        private float positionOffset;
        private View selectedChild;

        public TabContainer(Context context) {
            super(context, null);
            setGravity(Gravity.CENTER);
            setWillNotDraw(false);
        }

        /**
         * Blends the current tab's edges toward the next tab's by the scroll offset. For example,
         * with the current tab at 0–200, the next at 200–400 and an offset of 0.25, the indicator
         * spans 50–250. The strip is scrolled only when the indicator actually moved.
         */
        final void updateIndicator(int position, float offset) {
            this.selectedIndex = position;
            this.positionOffset = offset;
            if (getChildCount() > 0) {
                // Resets indicatorLeft and indicatorRight to the current tab before blending.
                // Without this, the blend would build on the previous frame's values.
                TabContainer.this.updateChildBounds(this.selectedIndex);
                boolean hasNextTab = this.selectedIndex < getChildCount() - 1;
                boolean moved;
                if (this.positionOffset > 0.0f && hasNextTab) {
                    View childAt = getChildAt(this.selectedIndex + 1);
                    int left = childAt.getLeft();
                    int right = childAt.getRight();
                    this.indicatorLeft = (int) (this.positionOffset * left + (1.0f - this.positionOffset) * this.indicatorLeft);
                    this.indicatorRight = (int) (this.positionOffset * right + (1.0f - this.positionOffset) * this.indicatorRight);
                    moved = true;
                } else {
                    moved = false;
                }
                if (moved) {
                    int left = this.indicatorLeft;
                    int right = this.indicatorRight;
                    int indicatorWidth = right - left;
                    int scrollX = NearScrollingTabView.this.getScrollX();
                    int visibleWidth = NearScrollingTabView.this.getWidth() - NearScrollingTabView.this.getPaddingLeft() - NearScrollingTabView.this.getPaddingRight();
                    // The container's width minus the visible width is how far the strip can
                    // scroll. Zero means every tab fits, so no scrolling happens.
                    int maxScroll = getWidth() - visibleWidth;
                    boolean shouldScroll = true;
                    if (maxScroll != 0) {
                        int halfWidth = indicatorWidth / 2;
                        int center = visibleWidth / 2 + scrollX;
                        // Keep the current scroll while the indicator can't or needn't be centered
                        if ((left + halfWidth <= center || scrollX != 0)
                                && (scrollX <= 0 || scrollX >= maxScroll)
                                && (right - halfWidth >= center || scrollX != maxScroll)) {
                            shouldScroll = false;
                        }
                    } else {
                        shouldScroll = false;
                    }
                    if (shouldScroll) {
                        int startLeft = this.indicatorLeft;
                        int width = this.indicatorRight - this.indicatorLeft;
                        // Scrolls so the indicator is centred in this view's full width. For
                        // example, at scrollX 100, a width of 1000 and an indicator at 700 with
                        // width 200, it scrolls by 700 - (100 + 500 - 100) = 200.
                        NearScrollingTabView.this.scrollBy(startLeft - (NearScrollingTabView.this.getScrollX() + (NearScrollingTabView.this.getWidth() / 2) - (width / 2)), 0);
                    }
                }
            }
            invalidate();
        }

        @Override // android.widget.LinearLayout, android.view.View
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int measuredWidth;
            int childCount = getChildCount();
            int containerWidth = 0;
            for (int index = 0; index < childCount; index++) {
                // More than four tabs switches to the large per-side padding. This matches the
                // choice in TabTextView.onMeasure, so a tab's text area equals the width measured
                // for its title.
                int paddingRight = childCount > 4 ? NearScrollingTabView.this.paddingLarge : NearScrollingTabView.this.paddingSmall;
                int titleWidth = NearScrollingTabView.this.titleWidths.get(index).intValue();
                int preferredWidth = titleWidth + paddingRight * 2;
                measuredWidth = preferredWidth;
                // With more than four tabs, the width is the padded title clamped to the range
                // minTabWidth to maxTabWidth.
                if (childCount > 4) {
                    if (preferredWidth > NearScrollingTabView.this.maxTabWidth) {
                        measuredWidth = NearScrollingTabView.this.maxTabWidth;
                    } else if (NearScrollingTabView.this.minTabWidth > preferredWidth) {
                        measuredWidth = NearScrollingTabView.this.minTabWidth;
                    }
                } else if (preferredWidth > NearScrollingTabView.this.tabWidth) {
                    // An overlong tab takes whatever viewWidth is left after the other tabs get
                    // tabWidth. For example, with viewWidth 1000, four tabs and tabWidth 200, it
                    // gets 1000 - 600 = 400, and the others are raised to 200.
                    measuredWidth = NearScrollingTabView.this.viewWidth - (NearScrollingTabView.this.tabWidth * (childCount - 1));
                } else if (preferredWidth > NearScrollingTabView.this.maxTabWidth) {
                    measuredWidth = NearScrollingTabView.this.maxTabWidth;
                } else if (preferredWidth <= NearScrollingTabView.this.tabWidth) {
                    measuredWidth = NearScrollingTabView.this.tabWidth;
                }
                // Each tab is forced to the width chosen
                // here. The container's width is the sum of these widths.
                getChildAt(index).measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
                containerWidth += measuredWidth;
            }
            // The height is taken straight from the spec. The outer onMeasure makes that spec
            // exactly tabHeight.
            setMeasuredDimension(containerWidth, View.MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            int paddingLeft = getPaddingLeft();
            int childCount = getChildCount();
            // Layout direction is read only above Jelly Bean. In right-to-left layouts the
            // children are placed in reverse order, so the first tab ends up rightmost.
            boolean isRtl = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && NearScrollingTabView.this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            for (int loop = 0; loop < childCount; loop++) {
                View childAt = getChildAt((isRtl ? childCount - 1 : 0) + (loop * (isRtl ? -1 : 1)));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                int left = paddingLeft + layoutParams.leftMargin;
                int right = childAt.getMeasuredWidth() + left;
                // Each tab spans the full t to b range passed in. The next tab's start advances
                // past this tab's right edge and its left margin.
                childAt.layout(left, t, right, b);
                paddingLeft = layoutParams.leftMargin + right;
            }
        }

        @Override // android.view.View
        protected final void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            if (childCount > 0) {
                canvas.save();
                TabContainer.this.updateChildBounds(this.selectedIndex);
                View childAt = getChildAt(this.selectedIndex);
                int indicatorStart = childAt.getLeft();
                int indicatorEnd = childAt.getRight();
                if (this.positionOffset > 0.0f && this.selectedIndex < childCount - 1) {
                    View nextChild = getChildAt(this.selectedIndex + 1);
                    int left = nextChild.getLeft();
                    int right = nextChild.getRight();
                    indicatorStart = (int) (this.positionOffset * left + (1.0f - this.positionOffset) * indicatorStart);
                    indicatorEnd = (int) (this.positionOffset * right + (1.0f - this.positionOffset) * indicatorEnd);
                }
                canvas.translate((float) indicatorStart, 0.0f);
                NearScrollingTabView.this.selectedDrawable.setBounds(0, 0, indicatorEnd - indicatorStart, getHeight());
                NearScrollingTabView.this.selectedDrawable.draw(canvas);
                canvas.restore();
            }
        }

        /**
         * The index must name an existing child. Callers check that the container has children,
         * and onPageScrolled bounds the position beforehand.
         */
        private void updateChildBounds(int index) {
            this.selectedChild = getChildAt(index);
            this.indicatorLeft = this.selectedChild.getLeft();
            this.indicatorRight = this.selectedChild.getRight();
        }
    }

    /**
     * A tab label whose side padding and text size are set by the strip each time it is measured.
     */
    private final class TabTextView extends AppCompatTextView{
        public TabTextView(Context context, int resid) {
            super(context,null,resid);
        }

        @Override // android.widget.TextView, android.view.View
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the same four-tab threshold as the strip's padding choices.
            if (NearScrollingTabView.this.tabContainer.getChildCount() > 4) {
                setPadding(NearScrollingTabView.this.paddingLarge, 0, NearScrollingTabView.this.paddingLarge, 0);
            } else {
                setPadding(NearScrollingTabView.this.paddingSmall, 0, NearScrollingTabView.this.paddingSmall, 0);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The size is set after super.onMeasure, so this measure pass still uses the previous
            // text size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, NearScrollingTabView.this.tabTextSize);
        }
    }

    @Override // android.widget.HorizontalScrollView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.tabContainer.getChildCount() > 4) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(this.paddingLarge, getPaddingTop(), this.paddingLarge, getPaddingBottom());
            this.viewWidth -= this.paddingLarge * 2;
        }
        int childCount = this.tabContainer.getChildCount();
        if (childCount == 1) {
            this.tabWidth = this.viewWidth;
        } else if (childCount == 2) {
            this.tabWidth = this.viewWidth / 2;
        } else if (childCount == 3) {
            this.tabWidth = this.viewWidth / 3;
        } else if (childCount == 4) {
            this.tabWidth = this.viewWidth / 4;
        } else {
            this.tabWidth = this.maxWidthSecondLevel;
        }
        // Space left for a title inside one tab once both side paddings are removed.
        int availableTitleWidth = this.tabWidth - ((childCount > 4 ? this.paddingLarge : this.paddingSmall) * 2);
        int overlongCount = 0;
        // Each pass counts titles that do not fit. When the first pass finds any, the later passes
        // choose between the second and third text size, and overlongCount ends as the count from
        // the last pass run.
        for (int index = 0; index < childCount; index++) {
            if (this.titleWidths.get(index).intValue() > availableTitleWidth) {
                overlongCount++;
                this.totalWidth = this.titleWidths.get(index).intValue() + ((childCount > 4 ? this.paddingLarge : this.paddingSmall) * 2);
            }
        }
        if (overlongCount > 0) {
            int scaledOverlongCount = 0;
            for (int index = 0; index < childCount; index++) {
                if (this.scaledTitleWidths.get(index).intValue() > availableTitleWidth) {
                    scaledOverlongCount++;
                    this.totalWidth = this.scaledTitleWidths.get(index).intValue() + ((childCount > 4 ? this.paddingLarge : this.paddingSmall) * 2);
                }
            }
            if (scaledOverlongCount > 0) {
                int maxOverlongCount = 0;
                for (int index = 0; index < childCount; index++) {
                    if (this.maxTitleWidths.get(index).intValue() > availableTitleWidth) {
                        maxOverlongCount++;
                        this.totalWidth = this.maxTitleWidths.get(index).intValue() + ((childCount > 4 ? this.paddingLarge : this.paddingSmall) * 2);
                    }
                }
                scaledOverlongCount = maxOverlongCount;
                this.tabTextSize = this.textSizeThird;
            } else {
                this.tabTextSize = this.textSizeSecond;
            }
            overlongCount = scaledOverlongCount;
        } else {
            this.tabTextSize = this.textSize;
        }
        // Zero tabs and more than four tabs both fall to the default branch, where tabs get the
        // fixed second-level width.
        switch (childCount) {
            case 1:
            case 2:
            case 3:
                this.maxTabWidth = this.tabWidth;
                break;
            case 4:
                // With exactly one overlong tab out of four, that tab gets its padded width capped
                // at the first-level maximum, and the other three share the rest. For example,
                // with viewWidth 1000 and a padded width of 400, the others get (1000 - 400) / 3 =
                // 200, and maxTabWidth becomes max(1000 - 600, 400) = 400.
                if (overlongCount == 1) {
                    this.maxTabWidth = Math.min(this.totalWidth, this.maxWidthFirstLevel);
                    this.tabWidth = (this.viewWidth - this.maxTabWidth) / (childCount - 1);
                    this.maxTabWidth = Math.max(this.viewWidth - (this.tabWidth * (childCount - 1)), this.maxTabWidth);
                    break;
                } else {
                    this.maxTabWidth = this.tabWidth;
                    break;
                }
            default:
                this.tabWidth = this.maxWidthSecondLevel;
                this.maxTabWidth = this.maxWidthSecondLevel;
                break;
        }
        // The strip's height is forced to tabHeight exactly, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.tabHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Rebuilds all tabs from the pager's adapter, which must already be set. It does not register
     * this view as the pager's page-change listener. Tabs and width lists are cleared together so
     * indices restart at 0.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = this.viewPager.getAdapter();
        this.tabContainer.removeAllViews();
        this.titleWidths.clear();
        this.scaledTitleWidths.clear();
        this.maxTitleWidths.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // An empty title is measured as a single space so the width lists keep one entry per
            // tab. The tab itself still shows the adapter's original title.
            if (!TextUtils.isEmpty(adapter.getPageTitle(i))) {
                measureTitle(i, adapter.getPageTitle(i).toString());
            } else {
                measureTitle(i, " ");
            }
            CharSequence pageTitle = adapter.getPageTitle(i);
            TextView textView = new TabTextView(getContext(), R.attr.colorScrollingTabViewTextStyle);
            textView.setText(pageTitle);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Tapping a tab jumps to its page without smooth scrolling. The pager is read
                    // at click time, so it always uses the latest pager set.
                    NearScrollingTabView.this.viewPager.setCurrentItem(index, false);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.tabContainer.addView(textView, layoutParams);
            // The first tab starts selected. With zero pages, selectedIndex keeps its previous
            // value.
            if (i == 0) {
                this.selectedIndex = 0;
                setTabSelected(textView, true);
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int childCount = this.tabContainer.getChildCount();
        if (!(childCount == 0 || position < 0 || position >= childCount)) {
            this.tabContainer.updateIndicator(position, positionOffset);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        int childCount = this.tabContainer.getChildCount();
        if (!(childCount == 0 || position < 0 || position >= childCount)) {
            if (this.selectedIndex >= 0 && this.selectedIndex < childCount) {
                setTabSelected((TextView) this.tabContainer.getChildAt(this.selectedIndex), false);
            }
            setTabSelected((TextView) this.tabContainer.getChildAt(position), true);
            this.selectedIndex = position;
        }
    }

    /**
     * Null is tolerated so callers can pass a child lookup directly.
     */
    private static void setTabSelected(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
    }
    /**
     * Set by setViewPager and read by each tab's click listener.
     */
    ViewPager viewPager;
}
