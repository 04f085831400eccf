/*
 * Button that paints its own rounded-rectangle fill under the text. When the nxAnimationEnable
 * attribute is set, that fill brightens and grows while the button is pressed, focused or
 * selected. The constructor reads the styled attributes first; decorateBackground and
 * startAnimColorMode then set the background, interpolators and resting inset.
 * drawableStateChanged picks animateToPressed or animateToNormal, whose animators write
 * mCurrentBrightness and mExpandOffset, and onDraw reads both on every frame through
 * getAnimatorColor and the fill bounds. mHasBrightness keeps the two directions alternating, so
 * neither animation restarts while already in its state.
 */
package com.nearme.themespace.framework.common.view;

import android.animation.AnimatorInflater;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtil;
import com.heytap.nearx.uikit.NearThemeUtils;
import com.nearme.themespace.framework.R;

public class ColorButton extends FontAdapterButton {
    private static String TAG = "ColorButton";

    /**
     * Property names that link each value put into the animators to the getAnimatedValue lookups
     * in their update listeners; both sides must use the same string.
     */
    private static final String HOLDER_BRIGHTNESS = "brightnessHolder";
    private static final String HOLDER_EXPAND = "expandHolder";

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final float DEFAULT_RADIUS = 7f;

    private static final float TARGET_BRIGHTNESS = 1.09f;
    /**
     * Default nxExpandOffset in pixels; the constructor halves it, so 8 gives a maximum growth of
     * 4 pixels per side.
     */
    private static final int TARGET_EXPAND_OFFSET = 8;
    private static final int NORMAL_ANIMATOR_DURATION = 300;
    private static final int PRESS_ANIMATOR_DURATION = 66;

    private ValueAnimator mPressedAnimator;
    private ValueAnimator mNormalAnimator;

    private Interpolator mPathInterpolator1;
    private Interpolator mPathInterpolator2;

    private boolean mAnimColorEnable;
    /**
     * True from the start of the press animation until the release animation starts; this stops
     * either animation from restarting.
     */
    private boolean mHasBrightness;
    private float mMaxBrightness;
    /**
     * Corner radius used when animation is disabled (7 × 3 = 21 pixels); the constructor replaces
     * it only when animation is enabled.
     */
    private float mRadius = DEFAULT_RADIUS * 3;

    /**
     * Channel multiplier used by getAnimatorColor; 1.0 leaves the colour unchanged, and the
     * animators move it between 1.0 and mMaxBrightness.
     */
    private float mCurrentBrightness = 1.0f;

    /**
     * Current growth in whole pixels, written by the animators; onDraw pushes every edge of the
     * fill outward by this amount.
     */
    private int mExpandOffset = 0;
    private int mMaxExpandOffset;
    private int mOffset;
    /**
     * Base fill colour before brightness scaling. It stays 0 (fully transparent) when animation is
     * disabled and setDrawableColor is never called, so the fill drawn by onDraw is then
     * invisible.
     */
    private int mDrawableColor;

    private int mDisabledColor;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read before decorateBackground runs, because startAnimColorMode copies
        // mMaxExpandOffset into mOffset below LOLLIPOP.
        TypedArray data = context.obtainStyledAttributes(attrs, R.styleable.NearButton, defStyle, 0);
        mAnimColorEnable = data.getBoolean(R.styleable.NearButton_nxAnimationEnable, false);

        if (mAnimColorEnable) {
            // Half the attribute value, rounded half up: 8 px gives 0.5 + 4 = 4.5, truncated to 4;
            // 9 px gives 5.0, so 5.
            mMaxExpandOffset = (int) (0.5 + (data.getDimensionPixelOffset(R.styleable.NearButton_nxExpandOffset, TARGET_EXPAND_OFFSET)) / 2.f);
            mMaxBrightness = data.getFloat(R.styleable.NearButton_nxBrightness, TARGET_BRIGHTNESS);
            mRadius = data.getDimension(R.styleable.NearButton_nxDrawableRadius, DEFAULT_RADIUS);
            mDisabledColor = context.getResources().getColor(R.color.NXcolor_btn_drawable_color_disabled);
            int theme_color = context.getResources().getColor(R.color.NXcolorRedTintControlNormal);
            // nxDrawableDefaultColor overrides the tint colour read just above.
            mDrawableColor = data.getColor(R.styleable.NearButton_nxDrawableDefaultColor, theme_color);
        }
        data.recycle();
        decorateBackground(context);
    }

    public void setDrawableColor(int color) {
        mDrawableColor = color;
        // The new colour still goes through the disabled check and brightness scaling in onDraw.
        invalidate();
    }

    public void setMaxBrightness(float brightness) {
        // Takes effect only if called before the first press or release, since each animator
        // captures mMaxBrightness when it is first built.
        this.mMaxBrightness = brightness;
    }

    /**
     * With animation enabled, the background is cleared so that only the fill painted in onDraw
     * shows; without it the background stays under the fill. This runs whether or not animation
     * is enabled.
     */
    private void startAnimColorMode() {
        if (mAnimColorEnable) {
            setBackgroundDrawable(null);
        }
        // From LOLLIPOP on, the fill rests at the view bounds and grows past them while pressed.
        // Below that, it rests inset by mMaxExpandOffset and grows back out to the bounds, with
        // linear timing in place of the curves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPathInterpolator1 = new PathInterpolator(0.25f, 0.1f, 0.1f, 1.0f);
            mPathInterpolator2 = new PathInterpolator(0.35f, 0.62f, 0.2f, 1.0f);
            mOffset = 0;
        } else {
            mPathInterpolator1 = new LinearInterpolator();
            mPathInterpolator2 = new LinearInterpolator();
            mOffset = mMaxExpandOffset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
            // Gives the disabled colour or the brightness-scaled base colour, so each redraw shows
            // the latest animator value.
            mFillPaint.setColor(getAnimatorColor(mDrawableColor));

        // Each edge moves outward by mExpandOffset and inward by mOffset; a 100×40 view with
        // mOffset 0 and mExpandOffset 4 gives (-4, -4, 104, 44), and with mOffset 4 at rest gives
        // (4, 4, 96, 36).
        Rect rect = new Rect(-mExpandOffset + mOffset,
                -mExpandOffset + mOffset,
                getWidth() - mOffset + mExpandOffset,
                getHeight() - mOffset + mExpandOffset);
            canvas.drawPath(RoundRectUtil.getPath(rect, mRadius), mFillPaint);

        // The fill is drawn before super.onDraw so the text is painted on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (!mAnimColorEnable) {
            return;
        }

        // Focus and selection count as pressed. A disabled button that is not pressed starts no
        // animation, and getAnimatorColor then paints mDisabledColor whatever the brightness.
        if (isFocused() || isSelected() || isPressed()) {
            animateToPressed();
        } else if (isEnabled()) {
            animateToNormal();
        }
    }

    private void animateToPressed() {
        if (!mHasBrightness) {
            // Stops a running release animation so two animators never write the shared fields at
            // once.
            cancelAnimator();

            // Built once and reused, with start and end values fixed from mMaxBrightness and
            // mMaxExpandOffset at this moment.
            if (mPressedAnimator == null) {
                mPressedAnimator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat(HOLDER_BRIGHTNESS, 1.0f, mMaxBrightness),
                        PropertyValuesHolder.ofFloat(HOLDER_EXPAND, 0f, mMaxExpandOffset));
                mPressedAnimator.setInterpolator(mPathInterpolator1);
                mPressedAnimator.setDuration(PRESS_ANIMATOR_DURATION);
                mPressedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentBrightness = (Float) animation.getAnimatedValue(HOLDER_BRIGHTNESS);
                        float adjustMentSize = (Float) animation.getAnimatedValue(HOLDER_EXPAND);
                        // Rounds half up to whole pixels: 3.6 becomes 4, 3.4 becomes 3.
                        mExpandOffset = (int) (adjustMentSize + 0.5f);
                        invalidate();
                    }
                });
            }

            mPressedAnimator.start();
            // Set right after start, so the next non-pressed enabled state runs animateToNormal.
            mHasBrightness = true;
        }
    }

    private void animateToNormal() {
        // Runs only after a press animation, so an enabled button that was never pressed does not
        // animate.
        if (mHasBrightness) {
            cancelAnimator();

            if (mNormalAnimator == null) {
                // Mirror of the press animator: brightness and growth run from their maxima back
                // to 1.0 and 0 over 300 ms, using the second interpolator.
                mNormalAnimator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat(HOLDER_BRIGHTNESS, mMaxBrightness, 1.0f),
                        PropertyValuesHolder.ofFloat(HOLDER_EXPAND, mMaxExpandOffset, 0f));
                mNormalAnimator.setInterpolator(mPathInterpolator2);
                mNormalAnimator.setDuration(NORMAL_ANIMATOR_DURATION);
                mNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentBrightness = (Float) animation.getAnimatedValue(HOLDER_BRIGHTNESS);
                        float adjustMentSize = (Float) animation.getAnimatedValue(HOLDER_EXPAND);
                        mExpandOffset = (int) (adjustMentSize + 0.5f);
                        invalidate();
                    }
                });
            }
            mNormalAnimator.start();

            mHasBrightness = false;
        }
    }

    /**
     * Cancelling leaves mCurrentBrightness and mExpandOffset at their last animated values until
     * the next animator's first update overwrites them.
     */
    private void cancelAnimator() {
        if (mPressedAnimator != null && mPressedAnimator.isRunning()) {
            mPressedAnimator.cancel();
        }
        if (mNormalAnimator != null && mNormalAnimator.isRunning()) {
            mNormalAnimator.cancel();
        }
    }

    /**
     * Scales each RGB channel by mCurrentBrightness, truncates it and clamps it at 255, and keeps
     * alpha; at 1.09 a channel of 240 gives 261.6, which becomes 261 and then 255, while 100 gives
     * 109.
     */
    private int getAnimatorColor(int realColor) {
        if (!isEnabled()) {
            return mDisabledColor;
        }
        int red = Color.red(realColor);
        int green = Color.green(realColor);
        int blue = Color.blue(realColor);
        int alpha = Color.alpha(realColor);

        float redTransfrom = (float) red * (mCurrentBrightness);
        float greenTransfrom = (float) green * (mCurrentBrightness);
        float blueTransfrom = (float) blue * (mCurrentBrightness);

        red = (int) redTransfrom;
        red = red > 255 ? 255 : red;

        green = (int) greenTransfrom;
        green = green > 255 ? 255 : green;

        blue = (int) blueTransfrom;
        blue = blue > 255 ? 255 : blue;

        return Color.argb(alpha, red, green, blue);
    }

    public void setAnimColorEnable(boolean animColorEnable) {
        // Changes only the flag. Attributes, colours and maxima are read only when it was true at
        // construction, so turning it on later leaves them at 0 unless the setters fill them, and
        // the background is not cleared.
        this.mAnimColorEnable = animColorEnable;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void decorateBackground(Context context) {
        // Both branches end in startAnimColorMode, which clears the ripple background set here
        // when animation is enabled.
        if (NearThemeUtils.isTheme2()) {
            // When NearThemeUtils.isTheme2() is true, an existing background is wrapped in a
            // RippleDrawable with a light-gray ripple; with no background, a ripple drawable from
            // resources is used.
            Drawable bg = getBackground();
            if (bg == null) {
                bg = getResources().getDrawable(R.drawable.nx_bg_ripple);
            } else {
                bg = new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), bg, null);
            }
            setBackground(bg);
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.nx_button_state_list_anim_material));

            startAnimColorMode();
        } else {
            startAnimColorMode();
        }

    }
}
