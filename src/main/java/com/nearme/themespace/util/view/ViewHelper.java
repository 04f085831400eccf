/*
 * Gives a target view a shrink-on-press effect that is driven by touches on a separate trigger
 * view. setPressFeedback installs a touch listener on the trigger. On down, the listener animates
 * the target's scale to 0.95 over 200 ms, and on up or cancel it animates the scale back to 1 over
 * 340 ms. Every other public method passes its arguments straight to setPressFeedback.
 */
package com.nearme.themespace.util.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * The press feedback of cards and buttons: while the trigger view is pressed, the target view
 * shrinks a little, and it springs back on release. Touches still reach the trigger's own
 * listeners, so its clicks work as before.
 */
public class ViewHelper {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long PRESS_DURATION = 200;
    private static final long RELEASE_DURATION = 340;
    /**
     * Press and release share this one curve and differ only in duration, so both movements have
     * the same feel.
     */
    private static final PathInterpolator PRESS_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @SuppressLint("ClickableViewAccessibility")
    public static void setPressFeedback(final View target, View trigger) {
        // If either view is null, nothing is installed and the call returns quietly.
        if (target == null || trigger == null) {
            return;
        }
        // This replaces any touch listener the trigger already had, so calling it twice on one
        // trigger leaves only the second target animating.
        trigger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animate(target, PRESSED_SCALE, PRESS_DURATION);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animate(target, 1f, RELEASE_DURATION);
                        break;
                    // Moves, even ones that slide off the trigger, keep the shrunk scale; the
                    // target grows back only on up or cancel.
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private static void animate(View target, float scale, long duration) {
        // Stopping the running animation lets the next one start from the current scale. For
        // example, a release 100 ms into the 200 ms press grows back from wherever the shrink had
        // reached, over 340 ms.
        target.animate().cancel();
        target.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .setInterpolator(PRESS_INTERPOLATOR).start();
    }

    /**
     * This method and each one below it only forward to setPressFeedback with the same target and
     * trigger.
     */
    public static void addPressFeedback(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void adaptView(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void applyPressEffect(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void applyPreviewStyle(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void applyStyle(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void applyTouchEffect(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void attach(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void bindPressEffect(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void bindTouchEffect(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void register(View target, View trigger) {
        setPressFeedback(target, trigger);
    }

    public static void setClickArea(View target, View trigger) {
        setPressFeedback(target, trigger);
    }
}
