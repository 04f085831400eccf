/*
 * Clips the children to a circle whose radius is animated. The enter animation grows the circle
 * from 0 to the distance of the farthest corner, and the exit animation shrinks it to 0 and then
 * dismisses the given fragment. The origin is stored in screen coordinates and turned into local
 * coordinates on every draw; without an origin the layout's centre is used. mRadius is shared
 * between the animator, which writes it each frame, and dispatchDraw, which reads it. Starting a
 * new animation or detaching the view cancels the running one without firing its listeners.
 */
package com.nearme.themespace.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nearme.themespace.fragments.ShareFragment;

/**
 * 以点击位置为圆心，水波纹扩散展开、收缩退出的布局
 */
public class RippleAnimLayout extends FrameLayout {

    private static final long DURATION = 400;

    /**
     * Reused on every frame and reset before the circle is added, so drawing allocates no new
     * path.
     */
    private final Path mClipPath = new Path();
    /**
     * Screen coordinates of the origin; -1 means none. getCenterX/getCenterY test each axis on its
     * own, so any negative value falls back to the centre on that axis.
     */
    private int mOriX = -1;
    private int mOriY = -1;
    private float mRadius = -1; // 小于0时不裁剪
    private ValueAnimator mAnimator;

    public RippleAnimLayout(Context context) {
        super(context);
    }

    public RippleAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param position 屏幕上的起始点{x, y}，为空时从中心展开
     */
    public void setOriPosition(int[] position) {
        if (position != null && position.length >= 2) {
            mOriX = position[0];
            mOriY = position[1];
        } else {
            mOriX = -1;
            mOriY = -1;
        }
    }

    public void startEnterAnimation() {
        // The radius is set to 0 and invalidated at once, so nothing shows before the animation
        // starts. The start itself is posted, so getMaxRadius reads the width and height later
        // rather than now.
        mRadius = 0;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                startRadiusAnimation(0, getMaxRadius(), null);
            }
        });
    }

    public void startExitAnimation(final ShareFragment fragment) {
        // A negative radius means no enter animation has clipped the view yet, so the exit starts
        // from the full radius. Because stopAnimation removes listeners before cancelling, a
        // cancelled exit never calls dismissDialog.
        startRadiusAnimation(mRadius < 0 ? getMaxRadius() : mRadius, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fragment != null) {
                    fragment.dismissDialog();
                }
            }
        });
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            // ValueAnimator.cancel also calls onAnimationEnd, so the listeners are removed first;
            // otherwise cancelling an exit would still dismiss the dialog.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void startRadiusAnimation(float from, float to, Animator.AnimatorListener listener) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    private float getCenterX() {
        if (mOriX < 0) {
            return getWidth() / 2f;
        }
        // Converts the screen origin into local coordinates: with mOriX 540 and the view's left
        // edge at screen x 40, the centre is at x 500.
        int[] location = new int[2];
        getLocationOnScreen(location);
        return mOriX - location[0];
    }

    private float getCenterY() {
        if (mOriY < 0) {
            return getHeight() / 2f;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        return mOriY - location[1];
    }

    private float getMaxRadius() {
        float cx = getCenterX();
        float cy = getCenterY();
        // Takes the farther edge on each axis so the circle reaches the farthest corner. For a
        // 1080x1920 view centred at (540, 960), the radius is hypot(540, 960), about 1101.
        float dx = Math.max(cx, getWidth() - cx);
        float dy = Math.max(cy, getHeight() - cy);
        return (float) Math.hypot(dx, dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A negative radius is the state before any animation, and then children are drawn
        // unclipped. After an exit ends the radius stays 0, so nothing is drawn.
        if (mRadius < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(getCenterX(), getCenterY(), mRadius, Path.Direction.CW);
        // Saving and restoring limits the circular clip to the children, so drawing that comes
        // after them is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame updates on a detached view; since the listeners are dropped too, an exit
        // that is cut short does not dismiss the fragment.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
