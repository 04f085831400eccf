/*
 * An image view that loops an animated vector drawable while shown and stops it when hidden.
 * Looping comes from one reusable callback that restarts the drawable each time it ends. Hiding,
 * detaching or setVisibleWithAnim(false) clear the callbacks and stop it. This runs only above
 * Android M and only for an AnimatedVectorDrawable; otherwise the view just changes visibility.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 矢量动画播放显示或隐藏
 */
public class VectorImageView extends AppCompatImageView {
    private Object pendingCallback = null; //在动画未结束前隐藏再显示，回调需要特殊处理
    public VectorImageView(Context context) {
        super(context);
    }

    public VectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view ends up VISIBLE for either argument; false only stops the animation. Unregistering
     * before registering keeps repeated true calls from adding the same callback twice.
     */
    public void setVisibleWithAnim(boolean visible) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) getDrawable();
            if (visible) {
                if (null == pendingCallback) {
                    pendingCallback = new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            //动画结束后继续播放一次
                            ((AnimatedVectorDrawable) drawable).start();
                        }
                    };
                }
                animatedDrawable.unregisterAnimationCallback((Animatable2.AnimationCallback) pendingCallback);
                animatedDrawable.registerAnimationCallback((Animatable2.AnimationCallback) pendingCallback);
                animatedDrawable.start();
            } else {
                animatedDrawable.clearAnimationCallbacks();
                animatedDrawable.stop();
            }
        }
        super.setVisibility(VISIBLE);
    }

    /**
     * Leaving VISIBLE stops the loop and drops its callback, so a later setVisibleWithAnim(true)
     * registers it again.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getDrawable() instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) getDrawable();
                animatedDrawable.clearAnimationCallbacks();
                animatedDrawable.stop();
            }
        }
    }

    /**
     * Stops the loop before detaching so the callback no longer restarts the drawable.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) getDrawable();
            animatedDrawable.clearAnimationCallbacks();
            animatedDrawable.stop();
        }
        super.onDetachedFromWindow();
    }
}
