/*
 * A ScrollView that reports every scroll change to one optional listener as the new vertical
 * offset. It also enables nested scrolling so it can take part in coordinated scrolling with its
 * parents.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollListenerView extends ScrollView {
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(int offset);
    }

    public ScrollListenerView(Context context) {
        this(context, null);
    }

    public ScrollListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The nested-scrolling setter on View only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null stops reporting.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The value passed is the absolute scroll position t, not the change from oldt.
            scrollListener.onScroll(t);
        }
    }
}
