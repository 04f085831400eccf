/*
 * Builds three views in code: a black background strip covering the status bar plus the 56dp
 * title, and a row below the status bar with the back arrow and the title text. shrink and expand
 * animate only the background's alpha. The state becomes the running value when an animation
 * starts and the end value in onAnimationEnd. Detaching cancels any animation and jumps straight
 * to its target, so state and alpha stay consistent.
 */
package com.nearme.themespace.ui.artplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatusBarUtil;

/**
 * 艺术+首页的标题栏。展开时背景透明，露出下方的大专题图；收起时背景渐变为不透明。
 * 状态依次为展开、收起中、已收起、展开中，expand()/shrink()在两态之间做动画。
 */
public class ArtHomeTitleLayout extends FrameLayout {

    private static final int STATE_EXPANDED = 0;
    private static final int STATE_SHRINKING = 1;
    private static final int STATE_SHRUNK = 2;
    private static final int STATE_EXPANDING = 3;
    /**
     * Length of the background fade, in milliseconds.
     */
    private static final long DURATION = 300;

    private final View bgView;
    private final LinearLayout contentLayout;
    private final ImageView backView;
    /**
     * Starts expanded to match the background's initial alpha of 0.
     */
    private int state = STATE_EXPANDED;
    private ValueAnimator animator;

    public ArtHomeTitleLayout(Context context) {
        this(context, null);
    }

    public ArtHomeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The status bar height counts only when the app draws under a transparent status bar;
        // otherwise it is 0 and the title sits at the top.
        int statusBarHeight = ThemeApp.sTransparentStatusBar ? StatusBarUtil.getStatusBarHeight(context) : 0;
        int titleHeight = DensityUtil.dpToPx(56.0);

        bgView = new View(context);
        bgView.setBackgroundColor(Color.BLACK);
        bgView.setAlpha(0f);
        // The background spans the status bar too, so shrinking also darkens the area behind it.
        addView(bgView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + titleHeight));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        // The content row is pushed down by the same status bar height that the background covers.
        contentParams.topMargin = statusBarHeight;
        addView(contentLayout, contentParams);

        backView = new ImageView(context);
        backView.setImageResource(R.drawable.color_back_arrow_inverse_selector);
        int padding = DensityUtil.dpToPx(12.0);
        backView.setPadding(padding, padding, padding, padding);
        contentLayout.addView(backView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(R.string.tab_art_plus);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * 背景区域的高度（状态栏加标题栏）
     */
    public int getBgHeight() {
        // Read back from the layout params set in the constructor, so it equals the status bar
        // height plus 56dp.
        return bgView.getLayoutParams().height;
    }

    /**
     * Independent of the background alpha, which only shrink and expand change.
     */
    public void setContentAlpha(float alpha) {
        contentLayout.setAlpha(alpha);
    }

    public boolean isExpanded() {
        return state == STATE_EXPANDED;
    }

    public boolean isExpanding() {
        return state == STATE_EXPANDING;
    }

    public boolean isShrinking() {
        return state == STATE_SHRINKING;
    }

    public boolean isShrunk() {
        return state == STATE_SHRUNK;
    }

    /**
     * 收起：背景渐变为不透明。已收起或正在收起时不重复开始
     */
    public void shrink() {
        if (state == STATE_SHRUNK || state == STATE_SHRINKING) {
            return;
        }
        // The animation starts from the current alpha. If an expand is interrupted at 0.6,
        // shrinking runs from 0.6 to 1 over the full 300 ms.
        animateBackground(1f, STATE_SHRINKING, STATE_SHRUNK);
    }

    /**
     * 展开：背景渐变为透明。已展开或正在展开时不重复开始
     */
    public void expand() {
        if (state == STATE_EXPANDED || state == STATE_EXPANDING) {
            return;
        }
        animateBackground(0f, STATE_EXPANDING, STATE_EXPANDED);
    }

    private void animateBackground(float targetAlpha, int runningState, final int endState) {
        if (animator != null) {
            // Listeners are removed before cancel so the old onAnimationEnd does not overwrite the
            // new running state with its end state.
            animator.removeAllListeners();
            animator.cancel();
        }
        state = runningState;
        animator = ValueAnimator.ofFloat(bgView.getAlpha(), targetAlpha);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bgView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only for animations that finish normally, because every cancel here removes
                // the listeners first.
                state = endState;
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners go first so cancel does not run onAnimationEnd; the state and alpha are
            // then set by hand below.
            animator.removeAllListeners();
            animator.cancel();
            // A cancelled animation settles in the state it was heading for.
            if (state == STATE_SHRINKING) {
                state = STATE_SHRUNK;
                bgView.setAlpha(1f);
            } else if (state == STATE_EXPANDING) {
                state = STATE_EXPANDED;
                bgView.setAlpha(0f);
            }
            // Cleared so a later detach skips this block.
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
