/*
 * Frame that hosts an ArtDetailFragment and can be clipped and shrunk by its parent. show() puts a
 * fresh fragment into the content area, stores the exit callback, and lets the fragment's drag
 * gestures scale the root area or trigger exit. Exit is reached from the back arrow, the back key
 * or a closing drag. It snapshots the current fragment and callback, lets the fragment animate
 * out, then hides the area if no newer fragment took over. It then removes that fragment and runs
 * the callback once. applyScale maps a parent's scroll progress to a clip range and a root scale,
 * and the arrow fades are driven from outside.
 */
package com.nearme.themespace.ui.artplus;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.fragments.ArtDetailFragment;
import com.nearme.themespace.ui.OverScrollViewPager;

public class ArtDetailArea extends CutAnimFrameLayout implements View.OnClickListener {
    private FrameLayout rootArea;
    private FrameLayout contentArea;
    private TextView backArrow;
    /**
     * Most recent fragment from show(); exit compares it with its own snapshot to detect that a
     * newer show() happened meanwhile.
     */
    private ArtDetailFragment detailFragment;
    private ExitCallback exitCallback;

    public ArtDetailArea(Context context) {
        super(context);
    }

    public ArtDetailArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtDetailArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are looked up only here, so the area must come from XML inflation before any other
     * method is used; the null click listener makes the frame consume taps.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rootArea = (FrameLayout) findViewById(R.id.art_detail_area_root);
        contentArea = (FrameLayout) findViewById(R.id.art_detail_content_area);
        backArrow = (TextView) findViewById(R.id.art_detail_back_arrow);

        backArrow.setOnClickListener(this);
        setOnClickListener(null);
    }

    /**
     * The context must be an Activity because it is cast directly; each call creates a new
     * fragment that replaces whatever the content area held.
     */
    public final void show(Bundle data, ExitCallback exitCallback) {
        setVisibility(VISIBLE);
        this.exitCallback = exitCallback;

        Activity activity = (Activity) getContext();
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        detailFragment = new ArtDetailFragment();
        detailFragment.setGestureCloseCallback(new OverScrollViewPager.OverScrollCallback() {
            @Override
            public void onDragProgress(float percent, boolean needClose) {
                // Drag progress is used directly as the scale; once the gesture reports needClose,
                // the area exits.
                rootArea.setScaleX(percent);
                rootArea.setScaleY(percent);

                if (needClose) {
                    exit();
                }
            }

            @Override
            public void onDrag(float startRatio) {
                // Springs back only when the root is shrunk on both axes but not below startRatio,
                // e.g. scale 0.9 with startRatio 0.8 animates 0.9 to 1 over 433 ms.
                if (rootArea.getScaleX() < 1f && rootArea.getScaleY() < 1f &&
                        rootArea.getScaleX() >= startRatio && rootArea.getScaleY() >= startRatio) {
                    ValueAnimator animator = ValueAnimator.ofFloat(rootArea.getScaleX(), 1f);
                    animator.setInterpolator(new PathInterpolator(0.3f, 0, 0.1f, 1f));
                    animator.setDuration(433);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scale = (float) animation.getAnimatedValue();
                            rootArea.setScaleX(scale);
                            rootArea.setScaleY(scale);
                        }
                    });
                    animator.start();
                }
            }

            @Override
            public void onClose() {
            }
        });
        // With null data the fragment gets no arguments at all.
        if (data != null) {
            detailFragment.setArguments(data);
        }
        transaction.replace(contentArea.getId(), detailFragment, ArtDetailFragment.class.toString());
        transaction.commit();
    }

    public final void refresh() {
        if (detailFragment != null) {
            detailFragment.playEntryAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.art_detail_back_arrow) {
            exit();
        }
    }

    private void exit() {
        // Snapshots taken now keep this exit tied to the fragment and callback that existed when
        // it began, even if show() replaces the fields before the runnable runs.
        final ArtDetailFragment fragment = detailFragment;
        final ExitCallback callback = exitCallback;
        Runnable runnable = new Runnable() {
            public void run() {
                // The area is hidden only if no newer fragment was shown since this exit started.
                if (detailFragment == fragment) {
                    setVisibility(GONE);
                }
                if (fragment != null) {
                    Activity activity = (Activity) getContext();
                    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    // A failing commit, such as one made after the activity saved its state, is
                    // printed instead of propagating.
                    try {
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The callback captured at exit time runs at most once and is then cleared.
                    // It runs only when a fragment existed.
                    if (callback != null) {
                        callback.run();
                        // The field is cleared only if a later show() has not already stored a
                        // different callback.
                        if (exitCallback == callback) {
                            exitCallback = null;
                        }
                    }
                }
            }
        };

        // Without a fragment the runnable runs at once, and then it only hides the area, since
        // both references are null.
        if (fragment != null) {
            fragment.exitWithAnimation(runnable, exitCallback);
        } else {
            runnable.run();
        }
    }

    /**
     * 按父容器偏移裁剪，并缩放art_detail_area_root区域
     *
     * @param scrollX 父容器X偏移
     * @param scrollY 父容器Y偏移
     * @param factor  缩放进度，0时缩放为1，1时缩放为min
     * @param min     最小缩放
     */
    public final void applyScale(int scrollX, int scrollY, float factor, float min) {
        // 裁剪
        super.setClipRange(scrollX, scrollY);

        // 缩放
        float scale = min + (1 - factor) * (1f - min);
        // Example: min 0.8 and factor 0.5 give 0.8 + 0.5 * 0.2 = 0.9; factor 0 keeps scale 1 and
        // factor 1 gives exactly min.
        rootArea.setScaleX(scale);
        rootArea.setScaleY(scale);
    }

    /**
     * Reports the X scale alone; this class always sets X and Y together.
     */
    public float getScale() {
        return rootArea.getScaleX();
    }

    /**
     * Returns true and starts exit only while the area is visible, so the caller treats the key as
     * consumed.
     */
    public final boolean handleBackPress() {
        if (getVisibility() == VISIBLE) {
            exit();
            return true;
        }
        return false;
    }

    /**
     * fillAfter holds the arrow at alpha 0, but a view animation only changes drawing, so the
     * arrow's visibility and click handling stay as they were.
     */
    public final void fadeOutArrow() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(new PathInterpolator(0.3f, 0, 0.1f, 1f));
        } else {
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(true);
        backArrow.startAnimation(animation);
    }

    public final void fadeInArrow() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1f));
        } else {
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(true);
        backArrow.startAnimation(animation);
    }

    /**
     * Runnable that carries an animated flag and a placeholder drawable along to the fragment's
     * exitWithAnimation; neither field is read in this class.
     */
    public abstract static class ExitCallback implements Runnable {
        public boolean animated;
        public Drawable placeholder;
    }
}
