/*
 * Keeps the full text while expand() and collapse() swap in either the full text or a three-line
 * prefix. setText records the original only when the change does not come from setClippedText, so
 * the shown text and the stored original can differ. collapse and the other layout queries read
 * getLayout(), so they have effect only after the view has been laid out.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可收起的文本：收起时只显示前几行，最后一行末尾留出“展开”箭头的位置
 */
public class ClipTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private CharSequence mOriginalText; // 由父类构造函数中的setText赋值，不能在此初始化
    private boolean mClipping = false; // 内部设置裁剪文本时不更新原文
    private View mLinkMoreView;

    public ClipTextView(Context context) {
        super(context);
    }

    public ClipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mClipping) {
            mOriginalText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    public void setLinkMoreView(View linkMoreView) {
        mLinkMoreView = linkMoreView;
    }

    public CharSequence getOriginalTex() {
        return mOriginalText;
    }

    /**
     * 显示全文
     */
    public void expand() {
        setClippedText(mOriginalText);
    }

    /**
     * 只显示前COLLAPSED_LINES行，最后一行截短到能放下展开箭头
     */
    public void collapse() {
        Layout layout = getLayout();
        // Text of three lines or fewer needs no clipping; a null layout means no layout pass has
        // run yet.
        if (layout == null || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        int lastLine = COLLAPSED_LINES - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        // Example: width 1000, 20 px padding on each side and an 80 px arrow leave 880 px for the
        // third line; characters are dropped from its end until the measured width fits.
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - getLinkMoreWidth();
        while (end > start && getPaint().measureText(mOriginalText, start, end) > available) {
            end--;
        }
        // Trailing spaces or a line break would leave a gap before the arrow, so they are dropped
        // too.
        while (end > start && Character.isWhitespace(mOriginalText.charAt(end - 1))) {
            end--;
        }
        setClippedText(mOriginalText.subSequence(0, end));
    }

    /**
     * 全文的最后一行是否已放不下箭头
     */
    public boolean getIsLastLineFullScreen() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        return layout.getLineWidth(layout.getLineCount() - 1) + getLinkMoreWidth() > available;
    }

    /**
     * 当前显示的最后一行的顶部，箭头放在这一行的末尾
     */
    public int getNeedValueY() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return getPaddingTop();
        }
        return getPaddingTop() + layout.getLineTop(layout.getLineCount() - 1);
    }

    private int getLinkMoreWidth() {
        if (mLinkMoreView == null) {
            return 0;
        }
        int width = mLinkMoreView.getWidth();
        // Before the arrow view has been laid out its width is 0, so it is measured unbounded to
        // get the width it wants.
        if (width == 0) {
            mLinkMoreView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = mLinkMoreView.getMeasuredWidth();
        }
        return width;
    }

    private void setClippedText(CharSequence text) {
        // The flag stops the overriding setText from replacing the original with the clipped text;
        // finally resets it even if setText throws.
        mClipping = true;
        try {
            setText(text);
        } finally {
            mClipping = false;
        }
    }
}
