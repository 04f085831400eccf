/*
 * Passes every scroll change of the web view to one optional callback, giving the new and the
 * previous vertical offset; the callback is set or replaced with setScrollChangeCallback and is
 * skipped while null.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.webplus.webview.HybridWebView;

public class ThemeWebView extends HybridWebView {
    private ScrollCallback scrollChangeCallback;

    public interface ScrollCallback {

        /**
         * Receives the new top scroll offset first and the previous one second.
         */
        void onScroll(int currentY, int previousY);
    }


    public ThemeWebView(Context context) {
        super(context);
    }

    public ThemeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass handles the scroll first; the callback gets only the vertical values, and
        // horizontal scrolling is not passed on.
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScroll(t, oldt);
        }
    }

    public ScrollCallback getOnScrollChangeCallback() {
        return scrollChangeCallback;
    }

    public void setScrollChangeCallback(ScrollCallback callback) {
        this.scrollChangeCallback = callback;
    }
}
