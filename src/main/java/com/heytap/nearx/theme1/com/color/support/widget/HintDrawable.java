/*
 * Draws the box of an edit text and its floating hint. HintDrawable paints its GradientDrawable
 * shape and, once setCutout has given it a rectangle, erases that rectangle from the shape.
 * HintTextHelper's recalculate works out where the hint sits when expanded and when collapsed from
 * the bounds, gravities, sizes and typeface. Its draw interpolates position, size and colour
 * between those two places by the expansion fraction. The bounds setters don't recalculate, so
 * recalculate has to run after them, and only once the view has a size.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

/**
 * The box of an edit text in box mode: a GradientDrawable from which the floating hint's bounds
 * are cut out, so the stroke opens where the collapsed hint sits.
 */
public class HintDrawable extends GradientDrawable {
    /**
     * Only alpha matters under DST_OUT: this opaque paint removes all of the box's alpha inside
     * the cutout.
     */
    private final Paint cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An empty rect means there is no cutout.
     */
    private final RectF cutoutBounds = new RectF();

    public HintDrawable() {
        cutoutPaint.setStyle(Paint.Style.FILL);
        cutoutPaint.setColor(Color.WHITE);
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    boolean hasCutout() {
        // A rect with zero width or height counts as no cutout, as does the reset done by
        // removeCutout.
        return !cutoutBounds.isEmpty();
    }

    void setCutout(RectF bounds) {
        // Copies the values, so the caller may reuse its RectF.
        cutoutBounds.set(bounds);
        invalidateSelf();
    }

    void removeCutout() {
        cutoutBounds.setEmpty();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasCutout()) {
            super.draw(canvas);
            return;
        }
        // The cutout clears what the box drew under it, in a layer of its own.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        super.draw(canvas);
        // DST_OUT keeps the destination only where the source is transparent, so the box
        // disappears inside the rect; restoring the layer composites the result, and whatever lies
        // behind shows through the gap.
        canvas.drawRect(cutoutBounds, cutoutPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws a hint that moves between its expanded place (inside the field, in the text size) and
     * its collapsed place (above it, smaller) by the expansion fraction: 0 expanded, 1 collapsed.
     * Size, position and colour are interpolated between the two.
     */
    public static class HintTextHelper {
        private final View view;
        /**
         * textPaint draws; measurePaint is set to whichever size is being measured, so measuring
         * never changes the drawing size.
         */
        private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        private final TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Rect expandedBounds = new Rect();
        private final Rect collapsedBounds = new Rect();
        /**
         * 0 means expanded and 1 collapsed; the hint starts expanded.
         */
        private float expandedFraction;
        /**
         * Centre-vertical has no horizontal part, so drawX aligns the hint left by default.
         */
        private int expandedTextGravity = Gravity.CENTER_VERTICAL;
        private int collapsedTextGravity = Gravity.CENTER_VERTICAL;
        /**
         * Paint text sizes, so in pixels.
         */
        private float expandedTextSize = 15;
        private float collapsedTextSize = 15;
        private ColorStateList expandedTextColor;
        private ColorStateList collapsedTextColor;
        /**
         * Baseline positions cached by recalculate and read by draw and getCollapsedTextBounds.
         */
        private float expandedDrawX;
        private float expandedDrawY;
        private float collapsedDrawX;
        private float collapsedDrawY;
        private CharSequence text;
        private Typeface typeface;
        /**
         * The last drawable state passed to setState; while it is null, each colour list gives its
         * default colour.
         */
        private int[] state;
        private TimeInterpolator positionInterpolator;
        private TimeInterpolator textSizeInterpolator;

        public HintTextHelper(View view) {
            this.view = view;
        }

        public void setTextSizeInterpolator(TimeInterpolator interpolator) {
            textSizeInterpolator = interpolator;
            recalculate();
        }

        public void setPositionInterpolator(TimeInterpolator interpolator) {
            positionInterpolator = interpolator;
            recalculate();
        }

        public void setExpandedTextGravity(int gravity) {
            if (expandedTextGravity != gravity) {
                expandedTextGravity = gravity;
                recalculate();
            }
        }

        public void setCollapsedTextGravity(int gravity) {
            if (collapsedTextGravity != gravity) {
                collapsedTextGravity = gravity;
                recalculate();
            }
        }

        /** Draws the hint in the medium sans-serif face. */
        public void useMediumTypeface() {
            // Created by family name; recalculates because the face changes text widths and
            // metrics.
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            recalculate();
        }

        public void setExpandedTextSize(float textSize) {
            if (expandedTextSize != textSize) {
                expandedTextSize = textSize;
                recalculate();
            }
        }

        public float getCollapsedTextSize() {
            return collapsedTextSize;
        }

        /** Height of the collapsed hint above its baseline. */
        public float getCollapsedTextHeight() {
            measurePaint.setTextSize(collapsedTextSize);
            measurePaint.setTypeface(typeface);
            // The ascent is negative above the baseline, hence the sign.
            return -measurePaint.ascent();
        }

        /** Sets the collapsed size (ignored when not above 0) and colours (ignored when null). */
        public void setCollapsedTextAppearance(int textSize, ColorStateList colors) {
            if (textSize > 0) {
                collapsedTextSize = textSize;
            }
            if (colors != null) {
                collapsedTextColor = colors;
            }
            // Recalculates even when neither value was taken.
            recalculate();
        }

        public ColorStateList getCollapsedTextColor() {
            return collapsedTextColor;
        }

        public void setCollapsedTextColor(ColorStateList color) {
            // Compared by reference, so an equal but distinct list still triggers a recalculate.
            if (collapsedTextColor != color) {
                collapsedTextColor = color;
                recalculate();
            }
        }

        public void setExpandedTextColor(ColorStateList color) {
            if (expandedTextColor != color) {
                expandedTextColor = color;
                recalculate();
            }
        }

        public void setExpandedBounds(int left, int top, int right, int bottom) {
            // Only stored; the positions follow on the next recalculate.
            expandedBounds.set(left, top, right, bottom);
        }

        public void setCollapsedBounds(int left, int top, int right, int bottom) {
            collapsedBounds.set(left, top, right, bottom);
        }

        /** Where the collapsed hint is drawn. */
        public void getCollapsedTextBounds(RectF bounds) {
            measurePaint.setTextSize(collapsedTextSize);
            measurePaint.setTypeface(typeface);
            // Uses collapsedDrawX from the last recalculate; the box runs from the top of the
            // collapsed bounds down by the collapsed ascent height.
            float width = text == null ? 0 : measurePaint.measureText(text, 0, text.length());
            bounds.left = collapsedDrawX;
            bounds.top = collapsedBounds.top;
            bounds.right = collapsedDrawX + width;
            bounds.bottom = collapsedBounds.top + getCollapsedTextHeight();
        }

        public void setExpansionFraction(float fraction) {
            // Clamped to 0..1; an unchanged value posts no redraw.
            fraction = Math.max(0f, Math.min(1f, fraction));
            if (fraction != expandedFraction) {
                expandedFraction = fraction;
                view.postInvalidateOnAnimation();
            }
        }

        public float getExpansionFraction() {
            return expandedFraction;
        }

        /** Takes the view's drawable state; true when the colour it gives changed. */
        public boolean setState(int[] state) {
            this.state = state;
            // Returns true and recalculates whenever either colour list is stateful; with no
            // stateful list the state is only stored for later draws and false is returned.
            if ((collapsedTextColor != null && collapsedTextColor.isStateful())
                    || (expandedTextColor != null && expandedTextColor.isStateful())) {
                recalculate();
                return true;
            }
            return false;
        }

        public void setText(CharSequence text) {
            // TextUtils.equals compares contents and treats two nulls as equal.
            if (!TextUtils.equals(this.text, text)) {
                this.text = text;
                recalculate();
            }
        }

        /** Works out both draw positions from the bounds, gravities and sizes. */
        public void recalculate() {
            // Before the view has a size nothing is computed, and the cached positions keep their
            // last values, which are 0 at first.
            if (view.getHeight() <= 0 || view.getWidth() <= 0) {
                return;
            }
            collapsedDrawX = drawX(collapsedBounds, collapsedTextGravity, collapsedTextSize);
            collapsedDrawY = drawY(collapsedBounds, collapsedTextGravity, collapsedTextSize);
            expandedDrawX = drawX(expandedBounds, expandedTextGravity, expandedTextSize);
            expandedDrawY = drawY(expandedBounds, expandedTextGravity, expandedTextSize);
            view.postInvalidateOnAnimation();
        }

        private float drawX(Rect bounds, int gravity, float textSize) {
            measurePaint.setTextSize(textSize);
            measurePaint.setTypeface(typeface);
            float width = text == null ? 0 : measurePaint.measureText(text, 0, text.length());
            // Resolves start and end against the layout direction first. With bounds 0..200 and
            // text 80 wide, centre gives 60, right gives 120, and any other gravity gives the left
            // edge, 0.
            int horizontal = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                return bounds.centerX() - width / 2f;
            } else if (horizontal == Gravity.RIGHT) {
                return bounds.right - width;
            }
            return bounds.left;
        }

        private float drawY(Rect bounds, int gravity, float textSize) {
            measurePaint.setTextSize(textSize);
            measurePaint.setTypeface(typeface);
            // Returns a baseline. Bottom puts it on the bottom edge, so descenders hang below; top
            // puts it one ascent below the top edge. Otherwise the text box is centred: with
            // ascent -14, descent 4 and centre 50, the baseline is 50 + (9 - 4) = 55.
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.BOTTOM) {
                return bounds.bottom;
            } else if (vertical == Gravity.TOP) {
                return bounds.top - measurePaint.ascent();
            }
            float textHeight = measurePaint.descent() - measurePaint.ascent();
            return bounds.centerY() + (textHeight / 2f - measurePaint.descent());
        }

        private static float lerp(float start, float end, float fraction, TimeInterpolator interpolator) {
            // The interpolator reshapes the fraction before the linear step; without one, going
            // from 10 to 20 at 0.5 gives 15.
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            return start + fraction * (end - start);
        }

        private int colorFor(ColorStateList colors) {
            if (colors == null) {
                // With no list the colour is 0, which is fully transparent.
                return 0;
            }
            return state != null ? colors.getColorForState(state, colors.getDefaultColor()) : colors.getDefaultColor();
        }

        private static int blend(int from, int to, float ratio) {
            float inverse = 1f - ratio;
            // Mixes each channel linearly and truncates: halfway between channel values 0 and 255
            // gives 127.
            return Color.argb((int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                    (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                    (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                    (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
        }

        public void draw(Canvas canvas) {
            // Nothing is drawn for null or empty text.
            if (text == null || text.length() == 0) {
                return;
            }
            float fraction = expandedFraction;
            float x = lerp(expandedDrawX, collapsedDrawX, fraction, positionInterpolator);
            float y = lerp(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);
            // The size uses its own interpolator, so it can ease differently from the position.
            textPaint.setTextSize(lerp(expandedTextSize, collapsedTextSize, fraction, textSizeInterpolator));
            textPaint.setTypeface(typeface);
            int expandedColor = colorFor(expandedTextColor);
            // Without a collapsed list, the colour stays the expanded one throughout.
            int collapsedColor = collapsedTextColor != null ? colorFor(collapsedTextColor) : expandedColor;
            textPaint.setColor(blend(expandedColor, collapsedColor, fraction));
            canvas.drawText(text, 0, text.length(), x, y, textPaint);
        }
    }
}
