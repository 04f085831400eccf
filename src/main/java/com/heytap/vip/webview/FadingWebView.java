package com.heytap.vip.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The member pages' WebView; it tells a listener how far the page is scrolled, so the toolbar
 * can fade in with it.
 */
public class FadingWebView extends WebView {
    private ScrollListener scrollListener;

    public FadingWebView(Context context) {
        super(context);
    }

    public FadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    public interface ScrollListener {
        void onScrolled(int y);
    }
}
