package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that can hand disallow-intercept requests to a proxy.
 */
public class StageBackLayout extends RelativeLayout {
    /**
     * When set, the proxy receives every disallow-intercept request in place of this layout's
     * default handling. Null restores the default.
     */
    private DisallowInterceptListener disallowInterceptListener;

    public StageBackLayout(Context context) {
        super(context);
    }

    public StageBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set touch event proxy listener.
     *
     * @param listener Listener.
     */
    public void setRequestDisallowInterceptTouchProxy(final DisallowInterceptListener listener) {
        disallowInterceptListener = listener;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        // Exactly one path runs, so with a proxy set, super is not called and ancestors get no
        // request from here.
        if (disallowInterceptListener != null) {
            disallowInterceptListener.requestDisallowInterceptTouchEvent(disallowIntercept);
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Listener for touch event proxy.
     */
    public interface DisallowInterceptListener {

        /**
         * Disallow intercept touch event.
         *
         * @param disallow Disallow or not.
         */
        void requestDisallowInterceptTouchEvent(boolean disallow);
    }
}
