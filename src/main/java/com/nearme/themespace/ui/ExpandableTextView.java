/*
 * Resizes a bound parent view as the text switches between its collapsed span (LinkMoreSpan) and
 * its expanded span (PickUpSpan). The first LinkMoreSpan records the parent's collapsed height.
 * The first PickUpSpan after that sizes the parent to the measured text plus padding and records
 * this as the expanded height. Later switches animate the parent between the two heights and
 * report each step to the HeightListener. onContentReset zeroes both heights so new content is
 * measured afresh, and expand-state updates are ignored while an animation runs.
 */
package com.nearme.themespace.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.nearme.themespace.util.TSpaceLog;

public class ExpandableTextView extends SpannableTextView {
    public interface HeightListener {
        void onHeightChanged(int previousHeight, int currentHeight);
    }
    HeightListener heightListener;
    private ViewGroup parentView;
    private boolean hasParent = false;
    /**
     * Parent height with the collapsed span, recorded on the first LinkMoreSpan; zero means it is
     * not yet known.
     */
    private int parentHeight;
    /**
     * Parent height with the expanded span; it stays zero until the first PickUpSpan that arrives
     * after parentHeight is known.
     */
    private int pickUpSpanHeight;
    private ProductContentView.OnContentReadyListener updateListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindPickUp(final ViewGroup parentView,
                                 final TextView moreView,
                                 HeightListener listener,
                                 ProductContentView.OnContentReadyListener updateListener) {
        // A null parent switches off all resizing: onExpanded returns early, onMeasure passes
        // specs through unchanged and every span is applied directly.
        this.parentView = parentView;
        hasParent = null != parentView;
        heightListener = listener;
        this.updateListener = updateListener;
        super.bindMoreView(moreView, updateListener);
    }

    @Override
    protected final void onContentReset() {
        parentHeight = 0;
        pickUpSpanHeight = 0;
    }

    private boolean animating;

    @Override
    public final void updateExpandState() {
        // Skipping updates during an animation keeps the span from changing while the parent
        // height is still moving.
        if (!animating) {
            super.updateExpandState();
        }
    }

    @Override
    protected final void onExpanded() {
        // Needs a laid-out text height; before layout, getHeight() is zero and nothing is resized.
        if (!hasParent || getHeight() <= 0) {
            return;
        }

        //quick refresh
        int targetHeight = getHeight() + parentView.getPaddingTop() + parentView.getPaddingBottom();
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if (parentView.getHeight() == targetHeight && params.height == targetHeight) {
            TSpaceLog.logToFile("ExpandableTextView", "firstSetPickUpText, getHeight:" + getHeight() + " targetHeight="
                    + targetHeight + " mParent.getHeight()=" + parentView.getHeight());
        } else {
            params.height = targetHeight;
            parentView.setLayoutParams(params);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a parent, any constrained height spec is replaced by UNSPECIFIED with size zero.
        // The text then measures its full height whatever the parent allows, and the parent is
        // sized from that height.
        super.onMeasure(widthMeasureSpec, !hasParent || MeasureSpec.getMode(heightMeasureSpec) == 0
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, 0));
    }

    @Override
    protected void setSpannableString(final BaseTextSpan span) {
        if (updateListener != null) {
            // Fires on every call, before the span is applied and before any animation starts.
            updateListener.onReady();
        }

        if (!hasParent) {
            super.setSpannableString(span);
            return;
        }
        if (parentHeight <= 0) {
            //  第一次设置moreText,不动画
            super.setSpannableString(span);

            if (span instanceof LinkMoreSpan) {
                // Only a LinkMoreSpan records the height, so a first PickUpSpan leaves
                // parentHeight at zero and the next call takes this branch again.
                parentHeight = parentView.getHeight();
            }
            return;
        }

        if (pickUpSpanHeight <= 0 && span instanceof PickUpSpan) {
            // Example: measured text of 600 with parent padding of 16 and 24 gives an expanded
            // height of 640.
            int targetHeight = getMeasuredHeight() + parentView.getPaddingTop() + parentView.getPaddingBottom();
            if (parentView.getHeight() != targetHeight) {
                ViewGroup.LayoutParams params = parentView.getLayoutParams();
                params.height = targetHeight;
                parentView.setLayoutParams(params);
            } else {
                TSpaceLog.logToFile("ExpandableTextView", "setSpannableString, getHeight:" + getHeight() + " mParent.getHeight()=" +
                        parentView.getHeight() + " mPickUpSpanHeight=targetHeight=" + targetHeight);
            }
            pickUpSpanHeight = targetHeight;
        }

        if (pickUpSpanHeight > 0) {
            if (span instanceof LinkMoreSpan) {
                // Collapsing: the parent shrinks from the expanded height to the collapsed height,
                // and the LinkMoreSpan is applied only at the end, so the long text stays visible
                // during the shrink.
                animateHeight(parentView, pickUpSpanHeight, parentHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        ExpandableTextView.super.setSpannableString(span);
                    }
                });
            } else if (span instanceof PickUpSpan) {
                // Expanding: the PickUpSpan is applied first, so the extra lines are already there
                // as the parent grows.
                ExpandableTextView.super.setSpannableString(span);
                animateHeight(parentView, parentHeight, pickUpSpanHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
            }
        } else {
            // Reached while pickUpSpanHeight is still zero, for example for a LinkMoreSpan before
            // any PickUpSpan, or for another span type.
            TSpaceLog.logDebug("ExpandableTextView", "setSpannableString mPickUpSpanHeight<1 super.setSpannableString");
            super.setSpannableString(span);
        }
    }

    private void animateHeight(final ViewGroup group, final int start, final int end, AnimatorListenerAdapter listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.133f, 0, 0.3f, 1));

        valueAnimator.addUpdateListener(new BaseUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) group.getLayoutParams();
                // The first frame only sets the height. From the second frame on, the listener
                // receives the previous and the new height, for example 640 then 610.
                if (heightListener != null && !first) {
                    heightListener.onHeightChanged(params.height, animatedValue);
                }
                params.height = animatedValue;
                group.setLayoutParams(params);
                first = false;

            }
        });
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    abstract class BaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Each animator gets its own listener instance, so each animation skips its own first
         * frame.
         */
        boolean first = true;
    }
}
