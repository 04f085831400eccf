/*
 * Keeps a tappable rounded text tag in the end compound-drawable slot of a Theme1EditText. The
 * constructor adds bottom padding and sets the text size. Each setter updates the inner
 * TextTagDrawable and then calls updateDrawable, which attaches it only while showDrawable is
 * true. The owning EditText is expected to forward touches to handleTouchEvent, which hit-tests
 * the tag and otherwise hands the event back to the EditText's own handling. Once hideDrawable
 * clears the flag, no path in this class sets it back to true.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description： EditText 文字标签帮助类
 */
public final class EndDrawableHelper {

    /**
     * EditText
     */
    private Theme1EditText editText;

    /**
     * 标签
     */
    private TextTagDrawable tagDrawable;

    /**
     * 是否显示标签
     */
    private boolean showDrawable;

    /**
     * 标签点击监听器
     */
    private View.OnClickListener clickListener;

    public EndDrawableHelper(Theme1EditText editText, AttributeSet defAttrs, boolean showDrawable) {
        this.editText = editText;
        this.showDrawable = showDrawable;
        this.tagDrawable = new TextTagDrawable();
        // Adds 6dp to whatever bottom padding the view already has, so each new helper on the same
        // view grows it again.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), (int) (editText.getPaddingBottom() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, editText.getResources().getDisplayMetrics())));
        if (defAttrs != null) {
            // Reads only android:textSize from the XML attributes, falling back to 16sp in pixels
            // when it is absent; without attributes, setTextSize(16) is also taken in sp.
            TypedArray baseAttrs = editText.getContext().obtainStyledAttributes(defAttrs, new int[] { android.R.attr.textSize });
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseAttrs.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, editText.getResources().getDisplayMetrics())));
            baseAttrs.recycle();
        } else {
            editText.setTextSize(16);
        }
    }

    public boolean getShowDrawable() {
        return this.showDrawable;
    }

    /**
     * This clears the flag and removes the tag from the end slot: later setters stop attaching the
     * tag and taps no longer reach the listener.
     */
    public void hideDrawable() {
        this.showDrawable = false;
        Drawable[] drawables = this.editText.getCompoundDrawablesRelative();
        if (drawables[2] == this.tagDrawable) {
            this.editText.setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    public void setText(String text) {
        this.tagDrawable.setText(text);
        updateDrawable();
    }

    public void setTextColor(int textColor) {
        this.tagDrawable.setTextColor(textColor);
        updateDrawable();
    }

    public void setTextSize(int textSize) {
        this.tagDrawable.setTextSize(textSize);
        updateDrawable();
    }

    public void setBackgroundColor(int bgColor) {
        this.tagDrawable.setBackgroundColor(bgColor);
        updateDrawable();
    }

    public void setOnDrawableClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Setters still change the tag's state while it is hidden, but nothing is attached until
     * showDrawable is true.
     */
    private void updateDrawable() {
        if (this.showDrawable) {
            // Bounds must match the measured size because handleTouchEvent hit-tests against
            // getBounds().
            this.tagDrawable.setBounds(0, 0, (int) this.tagDrawable.getDrawableWidth(), (int) this.tagDrawable.getDrawableHeight());
            Drawable[] drawables = this.editText.getCompoundDrawablesRelative();
            // Relative slots are start, top, end, bottom, so index 2 is the end slot; the other
            // three are kept as they are.
            this.editText.setCompoundDrawablesRelative(drawables[0], drawables[1], this.tagDrawable, drawables[3]);
            // A padding the caller already set is kept; only a zero gap is replaced with 4sp.
            if (this.editText.getCompoundDrawablePadding() == 0) {
                this.editText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, this.editText.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Only ACTION_DOWN inside the tag reaches the listener and is consumed with true; every other
     * event goes to superOnTouchEvent.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (this.showDrawable && event.getAction() == MotionEvent.ACTION_DOWN && this.clickListener != null) {
            if (editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // In RTL the end slot sits on the left, so the tag's left edge is taken as
                // paddingEnd from the view's left.
                float tagDx = this.editText.getPaddingEnd();
                // The tag is treated as vertically centred in the whole view height, e.g. a 100px
                // view and a 60px tag give an offset of 20px.
                float tagDy = (this.editText.getHeight() - this.tagDrawable.getDrawableHeight()) / 2.0f;
                if (this.tagDrawable.getBounds().contains((int) (event.getX() - tagDx), (int) (event.getY() - tagDy))) {
                    this.clickListener.onClick(this.editText);
                    return true;
                }
            } else {
                // In LTR the tag's left edge is width minus paddingEnd minus tag width, e.g. 400 -
                // 20 - 100 = 280, so a touch at x=300 maps to local x=20, inside bounds 0..100.
                float tagDx = this.editText.getWidth() - this.editText.getPaddingEnd() - this.tagDrawable.getDrawableWidth();
                float tagDy = (this.editText.getHeight() - this.tagDrawable.getDrawableHeight()) / 2.0f;
                if (this.tagDrawable.getBounds().contains((int) (event.getX() - tagDx), (int) (event.getY() - tagDy))) {
                    this.clickListener.onClick(this.editText);
                    return true;
                }
            }
        }
        return this.editText.superOnTouchEvent(event);
    }

    /**
     * Description：内部图标类
     */
    private final class TextTagDrawable extends Drawable {

        /**
         * 原始文字
         */
        private String text = "";

        /**
         * 显示文字
         */
        private String displayText = "";

        /**
         * 文字颜色
         */
        private int textColor = Color.WHITE;

        /**
         * 文字大小
         */
        private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, EndDrawableHelper.this.editText.getResources().getDisplayMetrics());

        /**
         * 背景色
         */
        private int backgroundColor = Color.GREEN;

        /**
         * 最大宽度
         */
        private float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, EndDrawableHelper.this.editText.getResources().getDisplayMetrics());

        /**
         * 文字画笔
         */
        private Paint textPaint;

        /**
         * 背景画笔
         */
        private Paint bgPaint;

        public TextTagDrawable() {
            this.textPaint = new Paint();
            this.textPaint.setTextSize(this.textSize);
            this.bgPaint = new Paint();
        }

        /**
         * 设置显示文字
         */
        public void setText(String text) {
            // text keeps the full string so setTextSize can truncate it again at a new width
            // limit.
            this.text = text;
            this.displayText = text;
            if (getDrawableWidth() > this.maxWidth) {
                // Drops one trailing character at a time until the width fits or one character is
                // left.
                while (this.displayText.length() > 1) {
                    this.displayText = this.displayText.substring(0, this.displayText.length() - 1);
                    if (!(getDrawableWidth() > this.maxWidth)) {
                        break;
                    }
                }
                // Removes one more character before adding the ellipsis; if the loop stopped at a
                // single character, the result is just the ellipsis.
                this.displayText = this.displayText.substring(0, this.displayText.length() - 1) + "…";
            }
        }

        /**
         * 设置文字颜色
         */
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        /**
         * 设置文字大小
         */
        public void setTextSize(int textSize) {
            this.textSize = textSize;
            this.textPaint.setTextSize(textSize);
            // For example, a size of 20px gives a 160px limit, and setText then re-truncates the
            // stored text.
            this.maxWidth = (textSize * 8);
            setText(this.text);
        }

        /**
         * 设置背景色
         */
        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * 获取显示宽度
         */
        public float getDrawableWidth() {
            // Adds 14dp to the measured text width, which gives the 7dp left inset used in draw
            // and an equal margin on the right.
            return (this.textPaint.measureText(this.displayText) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, EndDrawableHelper.this.editText.getResources().getDisplayMetrics()));
        }

        /**
         * 获取显示高
         */
        public float getDrawableHeight() {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, EndDrawableHelper.this.editText.getResources().getDisplayMetrics());
        }

        @Override
        public void draw(Canvas canvas) {
            this.bgPaint.setColor(this.backgroundColor);
            this.bgPaint.setAntiAlias(true);
            this.bgPaint.setStyle(Paint.Style.FILL);
            // Paint state is set again on every draw, so these setters need no extra paint update.
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, getDrawableWidth(), getDrawableHeight()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.7f, EndDrawableHelper.this.editText.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.7f, EndDrawableHelper.this.editText.getResources().getDisplayMetrics()), this.bgPaint);
            // The baseline is half the height plus half the font's ascent-to-descent span, minus
            // descent, which centres the glyph box vertically.
            canvas.drawText(this.displayText, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, EndDrawableHelper.this.editText.getResources().getDisplayMetrics()), (getDrawableHeight() / 2.0f) + ((fontMetrics.descent - fontMetrics.ascent) / 2.0f) - fontMetrics.descent, this.textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
