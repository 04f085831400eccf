package com.oppo.uccreditlib.widget;

/**
 * The listeners of the credits pages' zooming header and fading title bar.
 */
public interface ZoomAndFadingConstact {

    interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Listens to a view whose title bar fades with its scroll.
     */
    interface onFadinngListenter {
    }
}
