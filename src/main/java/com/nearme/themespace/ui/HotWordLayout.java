/*
 * Lays out search words as text chips that flow left to right and wrap onto new rows, with at most
 * maxLine rows, and can page through words that did not fit. setWords inflates one TextView per
 * named word, onMeasure adds up the height of the rows that fit, and onLayout places children from
 * firstIndex onward. onLayout hides the children before firstIndex and those past the last row.
 * advanceStart moves firstIndex to the next hidden child so the following layout shows the next
 * page, wrapping back to the start. The completion listener fires at most once per instance, after
 * a layout from index zero fits every child.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.ArrayList;
import java.util.List;

public class HotWordLayout extends FrameLayout {
    /**
     * Row cap used by both onMeasure and onLayout; the two margins are pixel gaps added after each
     * chip and below each row.
     */
    private int maxLine = 5;
    private int marginEnd = 24;
    private int marginBottom = 24;
    private Context context;
    private List<SearchWordDto> words = new ArrayList<>();
    /**
     * Index of the first child shown; onLayout makes every child before it INVISIBLE.
     */
    private int firstIndex;
    private OnLayoutCompleteListener layoutListener;
    /**
     * Set after the first completion callback and not reset here, so a later setWords with a new
     * listener does not fire again.
     */
    private boolean notified;
    /**
     * Attached to chips only as they are inflated, so setListener has to come before setWords to
     * reach those chips.
     */
    private OnClickListener clickListener;

    public HotWordLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HotWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Rebuilds every chip and resets paging; a null or empty list hides the view. Null entries and
     * entries with a null or empty name are skipped, but cardPos keeps the list index i, so
     * tag_cardPos always matches the position in the given list.
     */
    public final void setWords(List<SearchWordDto> words, OnLayoutCompleteListener listener) {
        removeAllViews();
        this.words = words;
        layoutListener = listener;
        firstIndex = 0;
        if (null == this.words || this.words.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < this.words.size(); i++) {
            SearchWordDto hw = this.words.get(i);
            if (hw != null) {
                if (hw.getName() != null && !hw.getName().equals("")) {
                    // A highlight value of exactly 1 selects the highlighted item layout; any
                    // other value gets the normal one.
                    if (hw.getHighLight() == 1) {
                        addWordView(i, hw.getName(), hw.getActionParam(), true);
                    } else {
                        addWordView(i, hw.getName(), hw.getActionParam(), false);
                    }
                }
            }
        }
    }

    /**
     * Searches from firstIndex for the first INVISIBLE child, which after a layout is the first
     * chip that did not fit, and makes it the new start. Example: 12 chips, 7 fit from index 0, so
     * children 7 to 11 are INVISIBLE and firstIndex becomes 7. If no hidden child is found, paging
     * wraps to 0.
     */
    public final void advanceStart() {
        if (null == words || words.size() <= 0) {
            return;
        }
        if (firstIndex >= getChildCount()) {
            firstIndex = 0;
            requestLayout();
        } else {
            int index = firstIndex;
            int count = getChildCount();
            boolean flag = false;
            while (index < count) {
                View child = getChildAt(index);
                if (child != null && child.getVisibility() == INVISIBLE) {
                    flag = true;
                    break;
                }
                index++;
            }
            if (flag && index < count) {
                firstIndex = index;
            } else {
                firstIndex = 0;
            }
            requestLayout();
        }
    }

    private void addWordView(int cardPos, String name, String action, boolean special) {
        TextView hotWord;
        if (!special) {
            hotWord = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_word_item, this, false);
        } else {
            hotWord = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_word_hightlight_item, this, false);
        }
        hotWord.setText(name);
        hotWord.setTag(R.id.tag_param, action);
        hotWord.setTag(R.id.tag_cardPos, cardPos);
        hotWord.setOnClickListener(clickListener);
        addView(hotWord);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children first, so their measured sizes are valid in the
        // loop below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int currentWidth = 0;
        int currentHeight = 0;
        int lines = 0;
        int count = getChildCount();
        if (count > 0) {
            lines = 1;
        }
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            // A chip fits only if the remaining width strictly exceeds its width. Example: width
            // 300, chips 100 wide, marginEnd 24: after two chips currentWidth is 248, and 52 is
            // not more than 100, so the third chip wraps.
            if (width - currentWidth > child.getMeasuredWidth()) {
                currentWidth += child.getMeasuredWidth() + marginEnd;
                if (lines == 1) {
                    // The first row's height comes from the last chip placed on it.
                    currentHeight = child.getMeasuredHeight();
                }
            } else if (lines == maxLine) {
                break;
            } else {
                lines++;
                currentWidth = 0;
                currentHeight += child.getMeasuredHeight() + marginBottom;
                // Stepping i back retries the same chip on the new row; a chip wider than the
                // whole view keeps wrapping until maxLine is reached and the loop ends.
                i -- ;
                continue;
            }
        }

        // Measured height is the sum of the row heights plus a bottom gap per wrap; the width is
        // kept.
        setMeasuredDimension(width, currentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int start = firstIndex;
        int width = getMeasuredWidth();
        int currentWidth = 0;
        int currentHeight = 0;
        int lines = 0;
        int count = getChildCount();
        int i = 0;
        // Chips from earlier pages stay attached but are hidden.
        for (i = 0; i < start; i ++) {
            View child = getChildAt(i);
            if (null != child) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        for (i = start; i < count; i ++) {
            View child = getChildAt(i);
            if (width - currentWidth > child.getMeasuredWidth()) {
                child.layout(currentWidth, currentHeight, currentWidth + child.getMeasuredWidth(),
                        currentHeight + child.getMeasuredHeight());
                child.setVisibility(View.VISIBLE);
                currentWidth += child.getMeasuredWidth() + marginEnd;
            } else {
                // lines counts wraps from zero, so the break comes when wrapping past row maxLine;
                // that gives the same row cap as onMeasure.
                lines ++;
                if (lines == maxLine) {
                    break;
                }
                currentWidth = 0;
                currentHeight += child.getMeasuredHeight() + marginBottom;
                i -- ;
                continue;
            }
        }

        // After a break, i is the first chip not placed, and it and everything after are hidden;
        // when all fit, i equals count and nothing is hidden.
        for (int k = i; k < count; k++) {
            View child = getChildAt(k);
            if (null != child) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        // Fires only when the view starts from index zero and every chip was placed.
        if (start == 0 && i >= count && layoutListener != null && !notified) {
            layoutListener.onLayoutComplete();
            notified = true;
        }
    }

    /**
     * Used by LabelView to add prebuilt chips with their own layout params and click handler.
     */
    public final void addViewWithListener(TextView view, ViewGroup.LayoutParams params,
            OnClickListener listener) {
        addView(view, params);
        view.setOnClickListener(listener);
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnLayoutCompleteListener {
        void onLayoutComplete();
    }
}
