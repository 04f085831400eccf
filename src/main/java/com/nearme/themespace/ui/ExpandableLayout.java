/*
 * Shows a ClipTextView that can be collapsed behind a "more" arrow and expanded with a "pick up"
 * arrow, animating this layout's height between the two states. The text starts expanded so the
 * first onLayout can record the full height. It is then collapsed, and a global layout listener
 * requests a second pass that fixes the collapsed height and places the more arrow; text that
 * already fits stays expanded and clicks are ignored. Each click on the layout, the text or an
 * arrow animates the height, and only the end of the animation flips mExpanded and swaps the
 * arrows. While shrinking, a scroll container given through setViews is shifted so the anchor
 * stays visible.
 */
package com.nearme.themespace.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StringUtil;

/**
 * 可展开、收起的文本布局<br/>
 * mAnchorView为锚点，收起时若锚点已滑出顶部，则移动mScrollContainer使锚点保持可见<br/>
 * 默认锚点为自身，可通过setViews指定锚点和滚动容器<br/>
 */
public class ExpandableLayout extends RelativeLayout implements View.OnClickListener {

    private int mFullHeight; // 展开的时候布局的全部高度= 可视更高的高度 + 悬浮箭头要占用的高度
    /**
     * Taken from getHeight() at the moment of expanding, so collapsing animates back to exactly
     * the height the layout had before.
     */
    private int mCollapsedHeight; // 不展开的时候布局的高度
    private ClipTextView mContentTv; // 文本textview
    private ImageView mLinkMoreIv;
    private ImageView mPickUpIv;

    private View mAnchorView;
    /**
     * When this is null, the anchor-keeping step in animateHeight is skipped; a null anchor falls
     * back to this layout itself.
     */
    private View mScrollContainer;

    private boolean mExpanded = false; // 是否展开
    private boolean mAnimating = false; // 避免动画时频繁点击
    private boolean mFirstLayout = true; // 是否第一次Layout

    private boolean mNeedsRelayout = false;// 是否需要重新测量layout， 在onLayout里面直接requestLayout会进入死循环
    private boolean mAnimationDone = false; // 布局已是展开高度时为true，此后不再响应点击

    private boolean mLastLineFullScreen = false; // 文本的最后行是否铺满全屏

    public ExpandableLayout(Context context) {
        super(context);
        initViews();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both values are read on every animation frame, so they take effect from the next collapse
     * on; either may be null.
     */
    public final void setViews(View anchor, View container) {
        mAnchorView = anchor;
        mScrollContainer = container;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_layout, this, true);

        mContentTv = (ClipTextView) findViewById(R.id.content_tv);
        mLinkMoreIv = (ImageView) findViewById(R.id.link_more_iv);
        mPickUpIv = (ImageView) findViewById(R.id.introduction_pick_up_iv);
        mContentTv.setLinkMoreView(mLinkMoreIv);
        // Expanding before the first layout makes that pass measure the whole text, which onLayout
        // stores as mFullHeight before collapsing it.
        mContentTv.expand();

        mLinkMoreIv.setOnClickListener(this);
        mPickUpIv.setOnClickListener(this);
        mContentTv.setOnClickListener(this);
        setOnClickListener(this);

        // The listener stays registered and only acts while mNeedsRelayout is true; the first
        // onLayout sets that flag and the second clears it.
        getViewTreeObserver().addOnGlobalLayoutListener(
                // layout完毕后重新布局
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mNeedsRelayout) {
                            // mNeedsRelayout为true时，需要重新布局
                            requestLayout();
                        }
                    }
                });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // First pass: the text is still expanded here, so the current height is the full height.
        if (mFirstLayout) {
            mFullHeight = getHeight();

            if (mContentTv.getIsLastLineFullScreen()){
                // 由于文本最后行内容铺满全屏，所以需要增加展开全文的布局高度
                mLastLineFullScreen = true;
                // Example: a height of 400, a pick-up arrow of 48 and an extra 24 from dip2px(8.0)
                // give a full height of 472, which leaves room for the arrow below the last line.
                mFullHeight = getHeight() + mPickUpIv.getHeight() + DensityUtil.dip2px(8.0);
            }

            mContentTv.collapse();
            mFirstLayout = false;
            // requestLayout cannot be called from inside onLayout, so this flag is set instead and
            // the global layout listener acts on it once the pass has finished.
            mNeedsRelayout = true;
        } else if (mNeedsRelayout) {
            // Cleared before posting, so later layouts skip this branch, including the one
            // triggered by setLayoutParams below.
            mNeedsRelayout = false;
            // Posted so that the heights read below reflect the collapsed text after this layout
            // pass has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // If collapsing did not shrink the layout, the text fits: the height still
                    // equals the full height, with or without the arrow allowance. The text is
                    // then shown expanded with the more arrow hidden, and mAnimationDone makes
                    // onClick ignore every click.
                    if ((ExpandableLayout.this.getHeight() ==
                            mFullHeight -
                                    mPickUpIv.getHeight()) || (ExpandableLayout.this.getHeight() == mFullHeight)) {
                        // 高度已是展开状态的高度
                        mAnimationDone = true;
                        mLinkMoreIv.setVisibility(View.INVISIBLE);
                        mContentTv.expand();
                    }
                    // The height follows the text plus vertical padding, and if the more arrow at
                    // the text's needed Y would overflow, the difference is added. Example: needed
                    // Y 300, arrow 40 and current height 320 add 20.
                    params.height = mContentTv.getHeight() + getPaddingBottom() + getPaddingTop();
                    if (mContentTv.getNeedValueY() + mLinkMoreIv.getHeight() > getHeight()) {
                        params.height += mContentTv.getNeedValueY() + mLinkMoreIv.getHeight() - getHeight();
                    }
                    setLayoutParams(params);
                    mLinkMoreIv.setY(mContentTv.getNeedValueY());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks during an animation, or on text that already fits, are dropped, so mAnimating
        // must be cleared when an animation ends.
        if (mAnimating || mAnimationDone) {
            return;
        }

        mAnimating = true;

        // A visible more arrow means the collapsed state; a GONE arrow means the expanded state.
        if (mLinkMoreIv.getVisibility() == VISIBLE) {
            // 展开
            mCollapsedHeight = getHeight();
            // The text is expanded before the height grows, so the new lines are revealed as the
            // height increases.
            mContentTv.expand();
            mLinkMoreIv.setVisibility(GONE);
            animateHeight(mCollapsedHeight, mFullHeight);
        } else if (mLinkMoreIv.getVisibility() == GONE) {
            // 收起
            animateHeight(mFullHeight, mCollapsedHeight);
        }
    }

    public final void setContentText(String text) {
        // The text is set when it is empty or differs from what the ClipTextView holds, so
        // repeating the same non-empty text does not reset the view.
        if (!StringUtil.isNotEmpty(text) || !text.equals(mContentTv.getOriginalTex())) {
            mContentTv.setText(text);
        }
    }

    /**
     * 动画切换高度<br/>
     *
     * @param start
     * @param end
     */
    private void animateHeight(final int start, final int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.setInterpolator(PathInterpolatorCompat.create(0.133f, 0, 0.3f, 1));

        /* 动画 start*/
        final ViewGroup.LayoutParams params = getLayoutParams();
        // params is captured once and written on every frame, so its height still holds the
        // previous frame's value when it is compared below; a smaller new value means the layout
        // is shrinking.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();

                // Only while shrinking: if the anchor's top is above the container's top, the
                // container is moved down so the anchor's bottom stays visible. For example,
                // container top -500, anchor bottom 450 and a 20px shrink give offset -70, moving
                // the container 70 down. Without a container from setViews this step is skipped.
                if (animatedValue < params.height && mScrollContainer != null) {
                    // 变小时考虑是否要上滑
                    View destView = mAnchorView == null ? ExpandableLayout.this : mAnchorView;
                    int actualTop = mScrollContainer.getTop() + destView.getTop();
                    if (actualTop < 0) {
                        int offset = mScrollContainer.getTop() + destView.getBottom() + animatedValue - params.height;
                        if (offset < 0) {
                            mScrollContainer.offsetTopAndBottom(-offset);
                        }
                    }
                }

                params.height = animatedValue;
                setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // mExpanded still holds the state from before this animation, because it only
                // flips in onAnimationEnd.
                if (mExpanded) {
                    // 由展开到收起，开始前先隐藏收起箭头
                    mPickUpIv.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束，重新展示箭头
                if (mExpanded) {
                    // 动画刚结束，收起
                    mExpanded = false;
                    // The text is collapsed only after the shrink ends, so the full text stays
                    // visible while the height decreases.
                    mLinkMoreIv.setVisibility(VISIBLE);
                    mContentTv.collapse();
                } else {
                    // 动画结束，展开
                    mExpanded = true;

                    // With a full last line, the pick-up arrow sits at the bottom, in the extra
                    // space that was added to mFullHeight. Otherwise it is placed at the text's
                    // needed Y, offset by the text's own Y.
                    if (mLastLineFullScreen) {
                        // Last line is full screen, so the tips will display below the last line
                        RelativeLayout.LayoutParams params = (LayoutParams) mPickUpIv.getLayoutParams();
                        params.addRule(ALIGN_PARENT_BOTTOM);
                        mPickUpIv.setLayoutParams(params);
                    } else {
                        float mPickUpIvY = mContentTv.getNeedValueY() + mContentTv.getY();
                        mPickUpIv.setY(mPickUpIvY);
                    }
                    mPickUpIv.setVisibility(VISIBLE);
                }
                // Re-opens onClick for the next toggle.
                mAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        /* 动画 end*/

    }

    public void setPicColor(int color) {
        // mutate() gives each arrow its own drawable state, so the color filter does not tint
        // other views that share the same drawable.
        mLinkMoreIv.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mPickUpIv.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setTextColor(int color) {
        mContentTv.setTextColor(color);
    }
}
