/*
 * Draws a rounded, filled background behind an AppCompat button and animates how bright and how
 * large it is when the button becomes pressed, focused or selected. The constructor reads the
 * color, radius, expand offset and pressed brightness from styled attributes. initAnimation(true)
 * turns the custom drawing on, removes the default background and picks interpolators.
 * drawableStateChanged runs a short press animation or a longer release animation that writes
 * brightness and expand. onDraw reads those two fields to tint the color and grow the shape, then
 * draws the normal button content on top.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtil;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.brivozo.R;

public class Theme1Button extends AppCompatButton {

    private static String TAG = "ColorButton";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 21f;

    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private Interpolator pressInterpolator;
    private Interpolator releaseInterpolator;

    /**
     * Multiplier applied to the RGB channels in onDraw: 1.0 at rest, animated toward
     * pressedBrightness while pressed.
     */
    float brightness = 1.0F;
    /**
     * Current outward growth in pixels on every side of the background rectangle, written by the
     * animator listeners.
     */
    int expand = 0;
    private int expandOffset;
    private float pressedBrightness;
    /**
     * Set when the press animation starts and cleared when the release animation starts, so
     * repeated state changes while held do not restart the press animation.
     */
    private boolean pressed;

    protected int drawableColor;
    protected int disabledColor;

    private boolean animColorEnable;

    private int inset;

    public Theme1Button(Context context) {
        this(context, null);
    }

    public Theme1Button(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public Theme1Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ForceDarkUtil.disableForceDark(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1Button,
                defStyleAttr, 0);
        animColorEnable = typedArray.getBoolean(R.styleable.Theme1Button_animColorEnable, false);
        // Half the attribute value, rounded half up: 8 px gives (int)(4.0 + 0.5) = 4, and 9 px
        // gives (int)(4.5 + 0.5) = 5. The default 8 is in raw pixels.
        expandOffset = (int) (typedArray.getDimensionPixelOffset(R.styleable.Theme1Button_expandOffset, 8) / 2.0f + 0.5);
        pressedBrightness = typedArray.getFloat(R.styleable.Theme1Button_brightness, 0.9f);

        // Any radius attribute, or the 7 px fallback, replaces the 21f field initializer.
        radius = typedArray.getDimension(R.styleable.Theme1Button_drawableRadius, 7f);
        disabledColor=context.getResources().getColor(R.color.color_btn_drawable_color_disabled);
        // Used only when the drawableColor attribute is absent; if the theme lacks the attribute
        // too, this resolves to 0.
        int color = ThemeUtil.resolveColor(context, R.attr.colorTintControlNormal,0);
        drawableColor = typedArray.getColor(R.styleable.Theme1Button_drawableColor, color);
        typedArray.recycle();
    }

    protected final void initAnimation(boolean enable) {
        setAnimColorEnable(enable);
        if (animColorEnable) {
            setBackgroundDrawable(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.pressInterpolator = new PathInterpolator(0.25F, 0.1F, 0.1F, 1.0F);
                this.releaseInterpolator = new PathInterpolator(0.35F, 0.62F, 0.2F, 1.0F);
                // With inset 0 the resting shape fills the view and grows outward by up to
                // expandOffset. The other branch shrinks the resting shape by expandOffset, so at
                // full expand it exactly fills the view.
                inset = 0;
            } else {
                this.pressInterpolator = new LinearInterpolator();
                this.releaseInterpolator = new LinearInterpolator();
                inset = expandOffset;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animColorEnable) {
            int cacheColor = drawableColor;
            // A disabled button always paints disabledColor, unscaled, whatever the animation
            // state.
            if (!isEnabled()) {
                cacheColor = disabledColor;
            } else {

                int red = Color.red(cacheColor);
                int green = Color.green(cacheColor);
                int blue = Color.blue(cacheColor);
                int alpha = Color.alpha(cacheColor);
                // Alpha is kept and each channel is scaled and truncated: a channel of 200 at
                // brightness 0.9 becomes 180. The clamps only matter if brightness exceeds 1.
                red = (int) (red * brightness);
                green = (int) (green * brightness);
                blue = (int) (blue * brightness);
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }
                cacheColor = Color.argb(alpha, red, green, blue);
            }

            this.paint.setColor(cacheColor);
            // With inset 0, width 100 and expand 4, the rectangle is (-4, -4, 104, height + 4).
            Rect rect = new Rect(-expand + inset, -expand + inset,
                    getWidth() - inset + expand, getHeight() - inset + expand);

            // rounded background shape, grown by the current expand amount
            Path path = RoundRectUtil.getPath(rect, radius);
            canvas.drawPath(path, paint);
        }

        // Runs after the background path so the text and drawables appear on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!animColorEnable) {
            return;
        }

        // Focus and selection are treated the same as a press.
        if (this.isFocused() || this.isSelected() || this.isPressed()) {
            if (pressed) {
                return;
            }
            // Stops whichever animator is mid-run so two animators are never writing brightness
            // and expand at once.
            cancelAnimations();
            if (pressAnimator == null) {
                // Built lazily on first use and then reused, so its start and end values are fixed
                // when it is created.
                pressAnimator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("brightnessHolder", 1.0f,
                                pressedBrightness),
                        PropertyValuesHolder.ofFloat("expandHolder", 0f,
                                (float) expandOffset));
                pressAnimator.setInterpolator(pressInterpolator);
                pressAnimator.setDuration(66);
                pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        brightness = (float) valueAnimator.getAnimatedValue("brightnessHolder");
                        float he = (float) valueAnimator.getAnimatedValue("expandHolder");
                        // Rounds the animated float to the nearest whole pixel before the redraw.
                        expand = (int) (he + 0.5);
                        invalidate();
                    }
                });
            }
            pressAnimator.start();
            pressed = true;
        } else if (isEnabled() && pressed) {
            cancelAnimations();
            if (releaseAnimator == null) {
                releaseAnimator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("brightnessHolder",
                                pressedBrightness, 1.0f),
                        PropertyValuesHolder.ofFloat("expandHolder", (float) expandOffset,
                                0));
                releaseAnimator.setInterpolator(releaseInterpolator);
                releaseAnimator.setDuration(300);
                releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        brightness = (float) valueAnimator.getAnimatedValue("brightnessHolder");
                        float he = (float) valueAnimator.getAnimatedValue("expandHolder");
                        expand = (int) (he + 0.5);
                        invalidate();
                    }
                });
            }
            releaseAnimator.start();
            pressed = false;
        }
    }

    private void cancelAnimations() {
        // Only running animators are cancelled; one that has finished keeps its last values.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }

    /**
     * Only sets the flag. Interpolators and inset are chosen in initAnimation, so a caller that
     * enables the flag here alone leaves them unset.
     */
    public void setAnimColorEnable(boolean animColorEnable) {
        this.animColorEnable = animColorEnable;
    }

}
