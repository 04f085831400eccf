/*
 * Hands out the NearX widget helpers through static factories: a switch renderer, a search view
 * controller, and a preference delegate obtained from Delegates. The nested renderer draws a
 * switch entirely from a SwitchAttributes object and changes its look by writing the checked-state
 * targets into that object. jumpToCheckedState writes those targets at once and invalidates the
 * view. animateCheckedState instead runs animators on the attached view's "circleTranslation",
 * "barColor" and "circleColor" properties. measure resets the outer padding and snaps to the
 * checked state only while no animation is running, so a layout pass cannot cut a slide short.
 */
package com.heytap.nearx.uikit.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.heytap.nearx.uikit.internal.widget.preference.PreferenceDelegate;

/**
 * Makes the renderers of NearX widgets.
 */
public final class RedDotManager {

    /**
     * Only the static factories are used; no instance is ever made.
     */
    private RedDotManager() {
    }

    /**
     * Each call returns a new renderer with its own paints, rectangles and animator, so switches
     * never share drawing state.
     */
    public static SwitchRenderer createSwitchRenderer() {
        return new DefaultSwitchRenderer();
    }

    public static SearchViewController createSearchViewController() {
        return new SearchViewController();
    }

    /** The delegate that styles a preference row. */
    public static PreferenceDelegate createDelegate() {
        return Delegates.createNearPreferenceDelegateDelegate();
    }

    /**
     * Draws the bar as a pill in the bar colour and, on it, the circle: a ring in the outer circle
     * colour holding a dot in the inner circle colour. Checked, the circle sits at the end of the
     * bar (the start in right-to-left layouts) and the bar takes the checked colour. A state change
     * slides the circle and fades the bar colour over 200 ms.
     */
    private static final class DefaultSwitchRenderer implements SwitchRenderer {
        /**
         * Milliseconds, shared by all three animators of one state change.
         */
        private static final long DURATION = 200L;

        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Both rectangles are reused on every draw to avoid allocating while drawing; circleRect
         * is also what getCircleRect returns.
         */
        private final RectF barRect = new RectF();
        private final RectF circleRect = new RectF();
        /**
         * Stays null until attachView; draw then works out its own height and jumpToCheckedState
         * skips the invalidate.
         */
        private View view;
        /**
         * Holds the last started set until endAnimation clears it; measure checks isRunning on it
         * to avoid snapping mid-slide.
         */
        private AnimatorSet animator;

        @Override
        public void initialize() {
            outerPaint.setStyle(Paint.Style.FILL);
            innerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void attachView(View view) {
            this.view = view;
        }

        @Override
        public void measure(boolean checked, boolean rtl, SwitchAttributes attributes) {
            // The inset around the bar equals the ring's stroke width; a stroke of 2 gives an
            // outer padding of 2.
            attributes.setOuterPadding(attributes.getOuterCircleStrokeWidth());
            // If this snapped during an animation, the circle would jump straight to its end
            // position.
            if (animator == null || !animator.isRunning()) {
                jumpToCheckedState(checked, attributes);
            }
        }

        @Override
        public void draw(Canvas canvas, boolean checked, boolean enabled, boolean rtl, SwitchAttributes attributes) {
            // How far the circle is taller than the bar, or 0 when it is not; circle 24 and bar 16
            // give 8.
            int overhang = Math.max(attributes.getOuterCircleWidth() - attributes.getBarHeight(), 0);
            float left = attributes.getOuterPadding() + overhang;
            // Without a view the height is the taller part plus both paddings plus the overhang:
            // max(24, 16) + 2·2 + 8 = 36, so top = (36 − 16) / 2 = 10.
            float height = view != null ? view.getHeight()
                    : Math.max(attributes.getOuterCircleWidth(), attributes.getBarHeight()) + 2 * attributes.getOuterPadding() + overhang;
            float top = (height - attributes.getBarHeight()) / 2f;
            barRect.set(left, top, left + attributes.getBarWidth(), top + attributes.getBarHeight());
            // When enabled the bar uses the animated barColor; when disabled it uses a fixed
            // colour chosen by the checked state.
            int barColor = enabled ? attributes.getBarColor()
                    : (checked ? attributes.getBarCheckedDisabledColor() : attributes.getBarUncheckedDisabledColor());
            barPaint.setColor(barColor);
            // A corner radius of half the height rounds the ends fully, giving a pill.
            float barRadius = attributes.getBarHeight() / 2f;
            canvas.drawRoundRect(barRect, barRadius, barRadius, barPaint);

            float diameter = attributes.getOuterCircleWidth() * attributes.getCircleScale();
            // The circle's distance from the bar's start edge: its padding plus the current slide.
            float offset = attributes.getCirclePadding() + attributes.getCircleTranslation();
            // In RTL the distance is measured from the right edge; bar right 58, offset 2 and
            // width 24 give circleLeft 32. The unscaled width is used, so scaling shrinks the
            // circle about a fixed centre.
            float circleLeft = rtl ? barRect.right - offset - attributes.getOuterCircleWidth() : barRect.left + offset;
            float centerX = circleLeft + attributes.getOuterCircleWidth() / 2f;
            float centerY = barRect.centerY();
            // circleScaleX widens only the horizontal extent; the corner radius stays diameter /
            // 2, so a scale above 1 draws a stadium rather than a circle.
            float halfWidth = diameter * attributes.getCircleScaleX() / 2f;
            circleRect.set(centerX - halfWidth, centerY - diameter / 2f, centerX + halfWidth, centerY + diameter / 2f);
            int outerColor = enabled ? attributes.getCircleColor()
                    : (checked ? attributes.getOuterCircleCheckedDisabledColor() : attributes.getOuterCircleUncheckedDisabledColor());
            outerPaint.setColor(outerColor);
            canvas.drawRoundRect(circleRect, diameter / 2f, diameter / 2f, outerPaint);

            float innerDiameter = attributes.getInnerCircleWidth() * attributes.getCircleScale();
            int innerColor = enabled ? attributes.getInnerCircleColor()
                    : (checked ? attributes.getInnerCircleCheckedDisabledColor() : attributes.getInnerCircleUncheckedDisabledColor());
            innerPaint.setColor(innerColor);
            // Set after setColor, which replaces the alpha; an alpha of 255 with innerCircleAlpha
            // 0.5 gives 127.
            innerPaint.setAlpha((int) (android.graphics.Color.alpha(innerColor) * attributes.getInnerCircleAlpha()));
            canvas.drawCircle(centerX, centerY, innerDiameter / 2f, innerPaint);
        }

        @Override
        public void animateCheckedState(View view, boolean checked, boolean rtl, SwitchAttributes attributes) {
            // Ending the previous set first puts its properties at their end values, so the new
            // start values read below are settled and two sets never drive the same property.
            endAnimation();
            int targetTranslation = checked ? attributes.getMaxCircleTranslation() : 0;
            ObjectAnimator slide = ObjectAnimator.ofInt(view, "circleTranslation",
                    attributes.getCircleTranslation(), targetTranslation);
            ObjectAnimator bar = ObjectAnimator.ofInt(view, "barColor", attributes.getBarColor(),
                    checked ? attributes.getBarCheckedColor() : attributes.getBarUncheckedColor());
            // ArgbEvaluator blends each colour channel; plain int interpolation would pass through
            // unrelated colours.
            bar.setEvaluator(new ArgbEvaluator());
            ObjectAnimator circle = ObjectAnimator.ofInt(view, "circleColor", attributes.getCircleColor(),
                    checked ? attributes.getOuterCircleColor() : attributes.getOuterCircleUncheckedColor());
            circle.setEvaluator(new ArgbEvaluator());
            // Kept in the field so measure and endAnimation can see it.
            animator = new AnimatorSet();
            animator.playTogether(slide, bar, circle);
            animator.setDuration(DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

        @Override
        public void jumpToCheckedState(boolean checked, SwitchAttributes attributes) {
            // These are the same targets the animators in animateCheckedState end on.
            attributes.setCircleTranslation(checked ? attributes.getMaxCircleTranslation() : 0);
            attributes.setBarColor(checked ? attributes.getBarCheckedColor() : attributes.getBarUncheckedColor());
            attributes.setCircleColor(checked ? attributes.getOuterCircleColor() : attributes.getOuterCircleUncheckedColor());
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public void endAnimation() {
            if (animator != null) {
                // end() leaves every property at its end value.
                Animator running = animator;
                animator = null;
                running.end();
            }
        }

        @Override
        public RectF getCircleRect() {
            // This is the shared instance, overwritten by the next draw.
            return circleRect;
        }
    }
}
