/*
 * Sends a descendant's request to stop interception to the nearest enclosing StickScrollView, so a
 * paging child can keep its drags without the scroll view taking them.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class StickInnerViewPagerContainer extends FrameLayout {

    public StickInnerViewPagerContainer(Context context) {
        super(context);
    }

    public StickInnerViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            ViewParent p = getParent();
            boolean tryDispatch = false;
            // Looks at most five ancestors up; when a StickScrollView is found, it locks
            // interception for the current touch and the request is not passed further up.
            for (int i = 0; i < 5; ++i) {
                if (p instanceof StickScrollView) {
                    ((StickScrollView) p).lockIntercept();
                    tryDispatch = true;
                    break;
                }
                p = p.getParent();
            }

            if (tryDispatch) {
                return;
            }
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
