/*
 * Draws and animates a toggle switch made of a pill-shaped track, a sliding circle with an inner
 * circle, and a rotating loading drawable. The animators change named properties on the view,
 * while drawSwitch reads every position, scale, alpha and color from the SwitchConfig it is given.
 * initAnimators must run before animateToggle, startLoading or stopLoading, and initPaints before
 * drawSwitch, because those methods use the sets and paints without null checks. The two circle
 * rectangles are fields reused by every drawSwitch call rather than allocated per frame.
 */
package com.brivozo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.heytap.nearx.core.switches.SwitchAnimator;
import com.heytap.nearx.core.switches.SwitchConfig;
import com.brivozo.R;

final class DefaultSwitchAnimator implements SwitchAnimator {

    /**
     * Style table with the single key 0, which getStyleRes reads.
     */
    private static SparseIntArray styles = new SparseIntArray();

    /**
     * Outer and inner circle bounds, recomputed on each drawSwitch and read by the helper draw
     * methods as scale and rotation pivots.
     */
    private RectF circleRect = new RectF();
    private RectF innerCircleRect = new RectF();

    /**
     * Builder returned by scaleSet.play; the first animateToggle after initAnimators hangs the
     * slide and alpha animators on it so they start with the scale pulse.
     */
    private AnimatorSet.Builder scaleBuilder;
    private AnimatorSet scaleSet;
    /**
     * Null until that first animateToggle; later calls only retarget these two rather than adding
     * more children to scaleSet.
     */
    private ObjectAnimator togglePositionAnim;
    private ObjectAnimator toggleAlphaAnim;

    /**
     * loadingSet never finishes by itself because its rotation repeats forever; fadeSet fades the
     * loading drawable out once it is cancelled.
     */
    private AnimatorSet loadingSet;
    private AnimatorSet fadeSet;

    /**
     * Created by initPaints; the draw helpers assume they are non-null.
     */
    private Paint trackPaint;
    private Paint circlePaint;
    private Paint innerCirclePaint;

    static {
        styles.put(0, R.style.ColorSwitchStyle);
    }

    @Override
    public final int getStyleRes() {
        // Would yield -1 only if key 0 were absent, but the static block always stores it.
        return styles.get(0, -1);
    }

    @Override
    public final AnimatorSet getScaleAnimator() {
        return scaleSet;
    }

    @Override
    public final AnimatorSet getLoadingAnimator() {
        return loadingSet;
    }

    @Override
    public final void applyCheckedState(boolean checked, SwitchConfig mConfig) {
        // Snaps to the resting state with no animation: checked puts the circle at
        // maxCircleTranslation with the inner circle hidden, unchecked puts it at 0 with the inner
        // circle fully opaque.
        mConfig.circleTranslation = checked ? mConfig.maxCircleTranslation : 0;
        mConfig.innerCircleAlpha = checked ? 0f : 1f;
        mConfig.trackColor = checked ? mConfig.checkedTrackColor : mConfig.uncheckedTrackColor;
    }

    @Override
    public final <T extends View> void animateToggle(T view, boolean checked, boolean animate, SwitchConfig mConfig) {
        // With animate set, checked slides toward 0 and unchecked toward maxCircleTranslation;
        // without it the targets match applyCheckedState. E.g. max 20, checked, animate true gives
        // toX 0.
        int toX;
        if (animate) {
            toX = checked ? 0 : mConfig.maxCircleTranslation;
        } else {
            toX = checked ? mConfig.maxCircleTranslation : 0;
        }

        // move circle
        ObjectAnimator circleXAnim = ObjectAnimator
                .ofInt(view, "circleTranslation", mConfig.circleTranslation, toX);
        // 383 ms equals the 133 ms scale-in plus the 250 ms scale-out, so the slide ends together
        // with the pulse.
        circleXAnim.setDuration(383);

        // inner circle alpha
        float innerFrom = mConfig.innerCircleAlpha;
        float innerTo = checked ? 0f : 1f;

        // inner circle alpha
        ObjectAnimator innerAlphaAnim = ObjectAnimator.ofFloat(view, "innerCircleAlpha", innerFrom,
                innerTo);
        innerAlphaAnim.setDuration(100);

        // track color
        mConfig.trackColor = checked ? mConfig.checkedTrackColor : mConfig.uncheckedTrackColor;

        //scaleX
        if (scaleSet.isRunning()) {
            scaleSet.cancel();
        }
        // The slide and alpha animators join scaleSet only once; later toggles give the existing
        // ones new from and to values, starting from the config's current translation and inner
        // alpha.
        if (togglePositionAnim == null) {
            togglePositionAnim = circleXAnim;
            toggleAlphaAnim = innerAlphaAnim;
            scaleBuilder.with(circleXAnim).with(innerAlphaAnim);
        } else {
            togglePositionAnim.setIntValues(mConfig.circleTranslation, toX);
            toggleAlphaAnim.setFloatValues(innerFrom, innerTo);
        }
        scaleSet.start();
    }

    @Override
    public final void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void applyCheckedPosition(boolean toggle, boolean animate, SwitchConfig mConfig) {
        // Sets the same end position animateToggle aims for: with animate, toggle true gives 0 and
        // false gives maxCircleTranslation; without it the two are swapped. Inner alpha and track
        // color follow toggle either way.
        if (animate) {
            mConfig.circleTranslation = !toggle ? mConfig.maxCircleTranslation : 0;
        } else {
            mConfig.circleTranslation = !toggle ? 0 : mConfig.maxCircleTranslation;
        }
        mConfig.innerCircleAlpha = toggle ? 0f : 1f;
        mConfig.trackColor = toggle ? mConfig.checkedTrackColor : mConfig.uncheckedTrackColor;
    }

    @Override
    public final void startLoading() {
        loadingSet.start();
    }

    @Override
    public final void stopLoading(SwitchConfig mConfig) {
        // Cancelling is required because the infinite rotation would keep loadingSet running.
        loadingSet.cancel();
        // fadeSet takes loadingAlpha from 1 to 0 in 100 ms.
        fadeSet.start();
        // The circle shrank to 0 while loading; it is restored to full size at once, without
        // animation.
        mConfig.circleScale = 1f;
    }

    @Override
    public final <T extends View> void initAnimators(final T view) {
        // One ease curve for the whole pulse, since an AnimatorSet interpolator is applied to
        // every child it plays, including the slide and alpha animators added later.
        Interpolator interpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
        scaleSet = new AnimatorSet();
        scaleSet.setInterpolator(interpolator);
        // Cleared so the next animateToggle attaches fresh slide and alpha animators to this new
        // scaleSet.
        togglePositionAnim = null;
        toggleAlphaAnim = null;
        // The pulse widens the circle to 1.3 times over 133 ms, then the scale-out, delayed by 133
        // ms, returns it to 1 over 250 ms; both are played together, so the delay alone makes them
        // run in sequence.
        ObjectAnimator holderScaleIn = ObjectAnimator
                .ofFloat(view, "circleScaleX", 1f, 1.3f);
        holderScaleIn.setDuration(133);

        ObjectAnimator holderScaleOut =
                ObjectAnimator.ofFloat(view, "circleScaleX", 1.3f, 1f);
        holderScaleOut.setStartDelay(133);
        holderScaleOut.setDuration(250);
        scaleBuilder = scaleSet.play(holderScaleIn)
                .with(holderScaleOut);

        // 变化系数
        Interpolator loadingInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);

        //第一阶段
        loadingSet = new AnimatorSet();
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(view, "circleScale", 1, 0);
        animator10.setInterpolator(loadingInterpolator);
        // While entering loading, the circle shrinks from 1 to 0 over 433 ms as the loading
        // drawable grows from half size and fades in over 550 ms.
        animator10.setDuration(433);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(view, "loadingScale", 0.5f, 1);
        animator11.setInterpolator(loadingInterpolator);
        animator11.setDuration(550);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(view, "loadingAlpha", 0, 1);
        animator12.setInterpolator(loadingInterpolator);
        animator12.setDuration(550);
        //第二阶段
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(view, "loadingRotation", 0, 360);
        // Repeating forever turns the spinner once every 800 ms at constant speed until
        // stopLoading cancels the set.
        animator13.setRepeatCount(ObjectAnimator.INFINITE);
        animator13.setDuration(800);
        animator13.setInterpolator(new LinearInterpolator());
        // All four start together, so the rotation already runs during the entry scale and fade.
        loadingSet
                .play(animator10).with(animator12).with(animator11).with(animator13);

        //设置loading消失阶段第一阶段
        Interpolator fadeInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
        fadeSet = new AnimatorSet();
        ObjectAnimator animator51 = ObjectAnimator.ofFloat(view, "loadingAlpha", 1, 0);
        animator51.setInterpolator(fadeInterpolator);
        animator51.setDuration(100);
        fadeSet.play(animator51);
    }

    @Override
    public final void drawSwitch(Canvas canvas, boolean toggle, boolean isLoading, boolean isSetInvalid, SwitchConfig mConfig) {
        float right;
        float left;
        // The circle is anchored by its right edge for toggle without isSetInvalid and for
        // untoggled with it, so a circleScaleX above 1 widens it leftward; the other two cases
        // anchor the left edge and widen rightward.
        if (toggle) {
            if (!isSetInvalid) {
                // Example: width 40, circlePadding 2, outerPadding 4, max and translation 20,
                // circleSize 16, scale 1.3: right = 40 − 2 − 0 + 4 = 42 and left = 42 − 20.8 =
                // 21.2; the left-anchored branch with the same values gives left 26, right 46.8.
                right = mConfig.width - mConfig.circlePadding - (mConfig.maxCircleTranslation - mConfig.circleTranslation) + mConfig.outerPadding;
                left = right - mConfig.circleSize * mConfig.circleScaleX;
            } else {
                left = mConfig.circlePadding + mConfig.circleTranslation + mConfig.outerPadding;
                right = left + mConfig.circleSize * mConfig.circleScaleX;
            }
        } else {
            if (isSetInvalid) {
                right = mConfig.width - mConfig.circlePadding - (mConfig.maxCircleTranslation - mConfig.circleTranslation) + mConfig.outerPadding;
                left = right - mConfig.circleSize * mConfig.circleScaleX;
            } else {
                left = mConfig.circlePadding + mConfig.circleTranslation + mConfig.outerPadding;
                right = left + mConfig.circleSize * mConfig.circleScaleX;
            }
        }
        // Centres the circle vertically within the track height, then offsets it by outerPadding
        // like the track.
        float top = (mConfig.height - mConfig.circleSize) / 2f + mConfig.outerPadding;
        float bottom = top + mConfig.circleSize;
        circleRect.set(left, top, right, bottom);
        // The inner bounds are the outer ones inset by innerCirclePadding on every side, so they
        // follow the circle's horizontal stretch.
        float innerLeft = circleRect.left + mConfig.innerCirclePadding;
        float innerRight = circleRect.right - mConfig.innerCirclePadding;
        float innerTop = circleRect.top + mConfig.innerCirclePadding;
        float innerBottom = circleRect.bottom - mConfig.innerCirclePadding;
        innerCircleRect.set(innerLeft, innerTop, innerRight, innerBottom);

        // The order sets the layering: track first, loading drawable over it, circles on top, so
        // the drawable appears as circleScale shrinks the circle toward 0.
        abstractNearSwitch(canvas, toggle, isLoading, mConfig);
        abstractLoading(canvas,mConfig);
        abstractNearSwitchInnerRound(canvas, toggle, isLoading, mConfig);

    }

    /**
     * switch 背景圆角矩形
     * @param canvas    画布
     * @param toggle    开关
     * @param isLoading 加载
     */
    private void abstractNearSwitch(Canvas canvas, boolean toggle, boolean isLoading, SwitchConfig mConfig) {

        canvas.save();
        // trackColor is used only while loading; otherwise the fixed checked or unchecked color
        // replaces it.
        trackPaint.setColor(mConfig.trackColor);

        if (!isLoading) {
            trackPaint.setColor(toggle ? mConfig.fixedCheckedTrackColor : mConfig.fixedUncheckedTrackColor);
        }
        // A corner radius of half the height turns the track's ends into semicircles.
        float radius = mConfig.height / 2f;
        // The drawRoundRect overload taking four coordinates exists only from API 21; older
        // versions need a RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(mConfig.outerPadding, mConfig.outerPadding, mConfig.outerPadding + mConfig.width, mConfig.outerPadding + mConfig.height, radius, radius, trackPaint);
        } else {
            canvas.drawRoundRect(new RectF(mConfig.outerPadding, mConfig.outerPadding, mConfig.width + mConfig.outerPadding, mConfig.height + mConfig.outerPadding), radius, radius, trackPaint);
        }
        canvas.restore();

    }

    /**
     * 加载情况下的loading state
     * @param canvas 画布
     * @param mConfig config
     */
    private void abstractLoading(Canvas canvas, SwitchConfig mConfig) {
        //加载状态
        canvas.save();
        // Scale and rotation both pivot on the circle's centre, so the drawable spins in place
        // where the circle sits.
        canvas.scale(mConfig.loadingScale, mConfig.loadingScale, circleRect.centerX(), circleRect.centerY());
        canvas.rotate(mConfig.loadingRotation, circleRect.centerX(), circleRect.centerY());
        if (mConfig.loadingDrawable != null) {
            mConfig.loadingDrawable.setBounds((int) circleRect.left, (int) circleRect.top, (int) circleRect.right, (int) circleRect.bottom);
            // loadingAlpha runs from 0 to 1 and is mapped to the 0–255 paint range, e.g. 0.5 gives
            // 127.
            mConfig.loadingDrawable.setAlpha((int) (mConfig.loadingAlpha * 255f));
            mConfig.loadingDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * 背景圆和内部圆
     * @param canvas 画布
     * @param toggle 开关
     * @param isLoading 是否在加载中
     * @param mConfig config
     */
    private void abstractNearSwitchInnerRound(Canvas canvas, boolean toggle, boolean isLoading, SwitchConfig mConfig) {
        canvas.save();
        // Both circles scale about the outer circle's centre by circleScale, which loading drives
        // to 0.
        canvas.scale(mConfig.circleScale, mConfig.circleScale, circleRect.centerX(), circleRect.centerY());

        circlePaint.setColor(mConfig.circleColor);
        if (!isLoading) {
            circlePaint.setColor(toggle ? mConfig.fixedCheckedCircleColor : mConfig.fixedUncheckedCircleColor);
        }
        // A radius of half circleSize makes the rectangle a circle at scale 1 and a pill when
        // circleScaleX stretches it.
        float radius = mConfig.circleSize / 2f;
        canvas.drawRoundRect(circleRect, radius, radius, circlePaint);
        canvas.restore();
        canvas.save();


        // The canvas was restored after the outer circle, so the same scale is applied again for
        // the inner one.
        canvas.scale(mConfig.circleScale, mConfig.circleScale, circleRect.centerX(), circleRect.centerY());
        float innerRadius = mConfig.innerCircleSize / 2f;
        innerCirclePaint.setColor(mConfig.innerCircleColor);

        if (!isLoading) {
            innerCirclePaint.setColor(toggle ? mConfig.fixedCheckedInnerCircleColor : mConfig.fixedUncheckedInnerCircleColor);
        }

        // Alpha is set after the color because setColor also replaces the paint's alpha with that
        // of the color.
        innerCirclePaint.setAlpha((int) (mConfig.innerCircleAlpha * 255f));

        canvas.drawRoundRect(innerCircleRect, innerRadius, innerRadius, innerCirclePaint);
        canvas.restore();
    }

}
