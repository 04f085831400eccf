/*
 * A FrameLayout that wraps one full-size TextView as the actual button and draws a busy indicator
 * over it. startProgress disables that child and runs an endless 1-second linear animator from 0
 * to 1. The animator's value is stored in progress and repainted by dispatchDraw as a cover plus a
 * growing bottom bar. stopProgress cancels the animator, sets progress back to -1 and re-enables
 * the child. The child's enabled flag doubles as the request-running state, which is how
 * onAttachedToWindow restarts the animation after a detach.
 */
package com.nearme.themespace.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.themespace.util.DensityUtil;

/**
 * 订阅按钮：订阅请求进行中时，按钮蒙上一层底色，底部循环走一条进度，直到请求结束。
 */
public class SubscribeProgessBarView extends FrameLayout {

    private static final long PROGRESS_DURATION = 1000;

    private final TextView buttonChild;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Both sizes are converted from dp once, at construction. The radius rounds only the cover;
     * the bar is drawn square.
     */
    private final float cornerRadius;
    private final float barHeight;
    /**
     * By default the cover is black at alpha 0x26 (about 15%) and the bar is black at alpha 0x80
     * (about 50%).
     */
    private int progressBgColor = Color.argb(0x26, 0, 0, 0);
    private int progressColor = Color.argb(0x80, 0, 0, 0);
    private ValueAnimator progressAnimator;
    private float progress = -1; // 小于0时不绘制进度

    public SubscribeProgessBarView(Context context) {
        this(context, null);
    }

    public SubscribeProgessBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = DensityUtil.dpToPx(5.66);
        barHeight = DensityUtil.dpToPx(3.0);
        buttonChild = new TextView(context);
        buttonChild.setGravity(Gravity.CENTER);
        addView(buttonChild, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 按钮文字所在的子View，点击、文字与背景都设在它上面
     */
    public TextView getButtonChild() {
        return buttonChild;
    }

    /**
     * @param backgroundColor 进度底色
     * @param color 进度颜色
     */
    public void setProgressColors(int backgroundColor, int color) {
        progressBgColor = backgroundColor;
        progressColor = color;
        // Redraws at once, so a running indicator picks up the new colors on its next frame.
        invalidate();
    }

    public void startProgress() {
        // A second start while one is running is ignored, so the bar does not jump back to 0 and
        // no second animator is created.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }
        buttonChild.setEnabled(false);
        // A new animator is built each time, because stopProgress and detaching drop the previous
        // one.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(PROGRESS_DURATION);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear, so 250 ms into a cycle progress is 0.25 and the bar spans a quarter of
                // the width.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progress = -1;
        // Once re-enabled, the child no longer makes a later attach restart the bar.
        buttonChild.setEnabled(true);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the cover and bar land on top of the button text and background.
        super.dispatchDraw(canvas);
        if (progress < 0) {
            return;
        }
        // Drawn over the button: a translucent cover, and the moving bar along the bottom edge so
        // the text stays readable.
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(progressBgColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // For example, a view 200 px wide and 100 px high with a 9 px bar at progress 0.5 gets the
        // rect (0, 91, 100, 100).
        rect.set(0, getHeight() - barHeight, getWidth() * progress, getHeight());
        paint.setColor(progressColor);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A request still running when the view was detached (its button stays disabled until
        // stopProgress) gets its moving bar back.
        if (!buttonChild.isEnabled()) {
            startProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the animator is dropped. The child stays disabled, which is the mark
        // onAttachedToWindow uses to start it again.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
