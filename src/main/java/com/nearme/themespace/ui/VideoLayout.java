/*
 * A relative layout that forwards detachment, and any change of its own, an ancestor's or its
 * window's visibility away from VISIBLE, to one DetachListener. Each of these events calls the
 * listener separately, so one hide can reach it more than once.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.stat.StatLog;
import com.nearme.themespace.ui.callback.DetachListener;

public class VideoLayout extends RelativeLayout {
    private DetachListener detachListener;

    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops forwarding.
     */
    public void setDetachedFromWindowListener(DetachListener detachListener) {
        this.detachListener = detachListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachListener != null){
            detachListener.onDetachedFromWindow();
            StatLog.logDebug("VideoLayout", "onDetachedFromWindow() invoked :This is called when the view is detached from a window");
        }
    }

    /**
     * Fires for this view or any ancestor; INVISIBLE and GONE both count as leaving VISIBLE.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE){
            if (detachListener != null){
                detachListener.onDetachedFromWindow();
                StatLog.logDebug("VideoLayout", "onVisibilityChanged invoked :" +
                        "Called when the visibility of the view or an ancestor of the view has changed," +
                        "visibility is " + visibility);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE){
            if (detachListener != null){
                detachListener.onDetachedFromWindow();
                StatLog.logDebug("VideoLayout", "onWindowVisibilityChanged invoked :" +
                        "Called when the window containing has change its visibility," +
                        "visibility is " + visibility);
            }
        }
    }
}
