/*
 * A WebView that reports each scroll-position change to one optional listener after the framework
 * has handled it.
 */
package com.oppo.uccreditlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FadingWebView extends WebView {

	private ZoomAndFadingConstact.OnScrollListener mScrollListener;

	public FadingWebView(Context context) {
		super(context);
	}

	public FadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
    private ZoomAndFadingConstact.onFadinngListenter  mFadinngListenter;
	
    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			mScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks, since onScrollChanged
	 * checks for null.
	 */
	public void setScrollListener(ZoomAndFadingConstact.OnScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}
	
}
