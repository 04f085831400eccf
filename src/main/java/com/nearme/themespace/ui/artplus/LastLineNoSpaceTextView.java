/*
 * A TextView whose measured height drops the spacing below its last line, so the view ends at that
 * line's font descent.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LastLineNoSpaceTextView extends AppCompatTextView {
    private Rect bounds = new Rect();

    public LastLineNoSpaceTextView(Context context) {
        this(context, (AttributeSet)null);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 最后一行少算一点行间距
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight() - this.getLastLineSpace());
    }

    /**
     * Returns the gap between the last line's bottom and its baseline plus the font descent.
     * Example: bottom 120, baseline 100 and descent 8 give 12. Returns 0 when there are no lines,
     * or when the measured height differs from the layout's height, as happens with vertical
     * padding.
     */
    public int getLastLineSpace() {
        int lastLine;
        if ((lastLine = this.getLineCount() - 1) < 0) {
            return 0;
        }

        int baseline = this.getLineBounds(lastLine, this.bounds);
        if (this.getMeasuredHeight() != this.getLayout().getHeight()) {// 填充后的高度和绘制出的有差异时文字则错位
            return 0;
        }

        int extraSize = this.getLayout().getPaint().getFontMetricsInt().descent; // textView本身绘制的空白
        baseline += extraSize;
        return this.bounds.bottom - baseline;
    }
}
