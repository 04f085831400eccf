/*
 * Draws a "length/max" character counter in the bottom end corner of a Theme1EditText. The
 * constructor pins gravity to the top and left, adds bottom padding and caps input with a length
 * filter. A text watcher stores the new length and posts a LineCountUpdater. The owning view is
 * expected to call drawCount from its drawing, and drawCount then runs the view's own drawing.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * Description： EditText 文字提示类
 */
public final class TextCounter {

    /**
     * EditText对象
     */
    final Theme1EditText editText;
    /**
     * paint 对象
     */
    private Paint paint = new Paint();
    /**
     * 字数
     */
    private int textLength = 0;

    /**
     * 最大字数
     */
    private int maxLength = 50;

    public TextCounter(Theme1EditText editText, AttributeSet defAttrs, int maxLength, int countTextColor) {
        this.editText = editText;
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), (int) (editText.getPaddingBottom() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, editText.getResources().getDisplayMetrics())));

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, editText.getResources().getDisplayMetrics()));
        paint.setColor(countTextColor);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Counts UTF-16 chars of the whole text, the same unit LengthFilter uses.
                    textLength = s.toString().length();
                    // Posting defers the line-count check until the view has run the posted task,
                    // when getLayout reflects the new text.
                    TextCounter.this.editText.post(new LineCountUpdater(TextCounter.this));
                }
            }
        });
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });

        this.maxLength = maxLength;
        // Replaces the earlier filter array, so the input limit matches the maxLength shown in the
        // counter.
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });

        if (defAttrs != null) {
            TypedArray baseAttrs = editText.getContext().obtainStyledAttributes(defAttrs, new int[] { android.R.attr.textSize });
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseAttrs.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, editText.getResources().getDisplayMetrics())));
            baseAttrs.recycle();
        } else {
            editText.setTextSize(16);
        }
    }

    /**
     * 格式化字数文字
     */
    private String formatCount() {
        // For example, 12 chars with a limit of 50 gives "12/50".
        return this.textLength + "/" + this.maxLength;
    }

    /**
     * 测量文字提示宽度
     */
    int measureCountWidth() {
        return (int) this.paint.measureText(formatCount());
    }

    /**
     * 绘制文字提示
     */
    public void drawCount(Canvas canvas) {
        if (this.editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the counter starts at paddingEnd from the left edge; the baseline is the
            // bottom padding line raised by half the EditText's text size and lowered by half the
            // counter's 12sp size.
            canvas.drawText(formatCount(), editText.getPaddingEnd(), this.editText.getHeight() - this.editText.getPaddingBottom() - this.editText.getTextSize() / 2.0f + this.paint.getTextSize() / 2.0f, this.paint);
        } else {
            canvas.drawText(formatCount(), this.editText.getWidth() - measureCountWidth() - this.editText.getPaddingEnd(), this.editText.getHeight() - this.editText.getPaddingBottom() - this.editText.getTextSize() / 2.0f + this.paint.getTextSize() / 2.0f, this.paint);
        }
        // The counter is drawn first, so the EditText's own content is drawn over it.
        this.editText.superOnDraw(canvas);
    }

    public int getMaxLength() {
        return maxLength;
    }
}
