/*
 * Button that paints its own rounded-rectangle fill beneath the text and, when animColorEnable is
 * set, animates that fill on press and release. Pressed, focused or selected states start a short
 * animator that raises brightness toward maxBrightness and grows currentExpand toward
 * expandOffset. Leaving those states runs a longer animator back to 1.0 and 0. Each update writes
 * those two fields and invalidates, and onDraw turns them into a brightened colour and an enlarged
 * rectangle. isAnimating tracks which animator was started last.
 */
package com.nearme.player.ui.view;

import android.animation.AnimatorInflater;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtil;
import com.nearme.player.ui.show.R;

public class ColorButton extends FontAdapterButton {
    private final Paint paint;
    private float cornerRadius;
    private int drawableColor;

    /**
     * True from the start of the press animator until the release animator starts.
     */
    private boolean isAnimating;
    /**
     * Colour multiplier for the fill, 1.0 at rest; the animators' update listeners write it.
     */
    float brightness;
    /**
     * Pixels the fill extends past its inset on each side, rounded from the animated value.
     */
    int currentExpand;
    /**
     * Target expansion, half the expandOffset attribute rounded: the default 8 gives 8/2 + 0.5 =
     * 4.5, truncated to 4, and 9 gives 5.
     */
    private int expandOffset;

    private float maxBrightness;
    /**
     * Distance the fill is drawn inside the view edges. Before Lollipop it equals expandOffset, so
     * the fully expanded fill reaches the edges; from Lollipop on it is 0, so expansion draws past
     * them.
     */
    private int insetOffset;
    private Interpolator pressInterpolator;
    private Interpolator releaseInterpolator;
    private int disabledColor;
    private boolean animColorEnabled;

    private static String TAG = "ColorButton";

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(1);
        // The XML attributes are read only when animColorEnable is true. Otherwise expandOffset,
        // maxBrightness, disabledColor and drawableColor keep their field defaults unless set in
        // code.
        this.cornerRadius = 21.0f;
        this.brightness = 1.0F;
        this.currentExpand = 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Theme1Button, defStyleAttr, 0);
        this.animColorEnabled = ta.getBoolean(R.styleable.Theme1Button_animColorEnable, false);
        if (this.animColorEnabled) {
            this.expandOffset = (int) ((float) ta.getDimensionPixelOffset(R.styleable.Theme1Button_expandOffset, 8) / 2.0F + 0.5);
            this.maxBrightness = ta.getFloat(R.styleable.Theme1Button_brightness, 1.09F);
            this.cornerRadius = ta.getDimension(R.styleable.Theme1Button_drawableRadius, 7.0f);
            this.disabledColor = context.getResources().getColor(R.color.color_btn_drawable_color_disabled);
            int defaultColor = context.getResources().getColor(R.color.colorRedTintControlNormal);
            this.drawableColor = ta.getColor(R.styleable.Theme1Button_drawableColor, defaultColor);
        }
        ta.recycle();
        // Under this theme the background gets a light-gray ripple around the existing drawable,
        // or the ripple resource if there is none, plus a state-list animator. Otherwise the
        // background is removed.
        if (ThemeUtils.getTheme().equals("BP")) {
            Drawable drawable = this.getBackground();
            if (drawable == null) {
                this.setBackground(this.getResources().getDrawable(R.drawable.bg_ripple));
            } else {
                this.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), drawable, (Drawable) null));
            }

            this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.button_state_list_anim_material));
        } else {
            this.setBackgroundDrawable((Drawable) null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.pressInterpolator = new PathInterpolator(0.25F, 0.1F, 0.1F, 1.0F);
            this.releaseInterpolator = new PathInterpolator(0.35F, 0.62F, 0.2F, 1.0F);
            this.insetOffset = 0;
        } else {
            this.pressInterpolator = new LinearInterpolator();
            this.releaseInterpolator = new LinearInterpolator();
            this.insetOffset = this.expandOffset;
        }

    }

    /**
     * Takes effect on the next draw, because this setter does not invalidate.
     */
    public void setDrawableColor(int drawableColor) {
        this.drawableColor = drawableColor;
    }

    /**
     * Affects only animators not yet built; once built, an animator keeps the values it was
     * created with.
     */
    public void setMaxBrightness(float brightness) {
        this.maxBrightness = brightness;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        int drawColor = this.drawableColor;
        // A disabled button uses disabledColor with no brightness scaling.
        if (!this.isEnabled()) {
            drawColor = this.disabledColor;
        } else {
            int r = Color.red(drawColor);
            int g = Color.green(drawColor);
            int b = Color.blue(drawColor);
            int a = Color.alpha(drawColor);
            // Each channel is scaled, then clamped at 255: red 240 at brightness 1.09 gives 261,
            // drawn as 255. Alpha stays unchanged.
            r = (int) (this.brightness * (float) r);
            g = (int) (this.brightness * (float) g);
            b = (int) (this.brightness * (float) b);
            drawColor = Color.argb(a, r > 255 ? 255 : r, g > 255 ? 255 : g, b > 255 ? 255 : b);
        }

        paint.setColor(drawColor);
        // With insetOffset 0 and currentExpand 4, a 200x80 view gets Rect(-4, -4, 204, 84).
        Rect drawRect = new Rect(0 - this.currentExpand + this.insetOffset, 0 - this.currentExpand + this.insetOffset, this.getWidth() - this.insetOffset + this.currentExpand, this.getHeight() - this.insetOffset + this.currentExpand);
        Path drawPath = RoundRectUtil.getPath(drawRect, this.cornerRadius);
        canvas.drawPath(drawPath, this.paint);
        // The fill is drawn before super.onDraw so that the text appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.animColorEnabled) {
            // Release path, taken when the button is not pressed, focused or selected. It runs
            // only while the button is enabled and a press animation was started.
            if (!this.isFocused() && !this.isSelected() && !this.isPressed()) {
                if (this.isEnabled() && this.isAnimating) {
                    this.cancelAnimators();
                    // Each animator is built once, on first need, and then reused. The 300 ms
                    // release eases from maxBrightness and expandOffset back to 1.0 and 0.
                    if (this.releaseAnimator == null) {
                        this.releaseAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", new float[]{this.maxBrightness, 1.0F}), PropertyValuesHolder.ofFloat("expandHolder", new float[]{(float) this.expandOffset, 0.0F})});
                        this.releaseAnimator.setInterpolator(this.releaseInterpolator);
                        this.releaseAnimator.setDuration(300L);
                        this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                ColorButton.this.brightness = (Float) animation.getAnimatedValue("brightnessHolder");
                                float expand = (Float) animation.getAnimatedValue("expandHolder");
                                // Adding 0.5 before the int cast rounds to the nearest pixel.
                                ColorButton.this.currentExpand = (int) (expand + 0.5);
                                ColorButton.this.invalidate();
                            }
                        });
                    }

                    this.releaseAnimator.start();
                    this.isAnimating = false;
                }
            } else if (!this.isAnimating) {
                this.cancelAnimators();
                if (this.pressAnimator == null) {
                    this.pressAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", new float[]{1.0F, this.maxBrightness}), PropertyValuesHolder.ofFloat("expandHolder", new float[]{0.0F, (float) this.expandOffset})});
                    this.pressAnimator.setInterpolator(this.pressInterpolator);
                    // The press lasts 66 ms, much shorter than the 300 ms release.
                    this.pressAnimator.setDuration(66L);
                    this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ColorButton.this.brightness = (Float) animation.getAnimatedValue("brightnessHolder");
                            float expand = (Float) animation.getAnimatedValue("expandHolder");
                            ColorButton.this.currentExpand = (int) (expand + 0.5);
                            ColorButton.this.invalidate();
                        }
                    });
                }

                this.pressAnimator.start();
                this.isAnimating = true;
            }
        }

    }

    /**
     * Cancels any running animator before the other starts. The new one begins from its own start
     * values, not from where the cancelled one stopped.
     */
    private void cancelAnimators() {
        if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
            this.pressAnimator.cancel();
        }

        if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
            this.releaseAnimator.cancel();
        }

    }

    private ValueAnimator releaseAnimator;
    private ValueAnimator pressAnimator;

    /**
     * Enabling this after construction doesn't load the XML colour attributes, which the
     * constructor reads only when the attribute was true.
     */
    public void setAnimColorEnable(boolean animColorEnable) {
        this.animColorEnabled = animColorEnable;
    }
}
