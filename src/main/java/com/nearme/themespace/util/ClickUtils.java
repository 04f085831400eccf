package com.nearme.themespace.util;

import android.view.View;

import com.nearme.themespace.R;

public final class ClickUtils {

    /**
     * Two consecutive clicks in a given time is considered a double click
     *
     * @param view      Target view
     * @param threshold If it is not positive, a default threshold of 500 ms is used
     * @return Whether it is a double click
     */
    public static boolean isDoubleClick(View view, int threshold) {
        if (view == null) {
            return false;
        }

        Object obj = view.getTag(R.id.tag_click_time);
        if (!(obj instanceof Long)) {
            view.setTag(R.id.tag_click_time, System.currentTimeMillis());
            return false;
        }

        long lastClickTime = (Long) obj;
        long currentTime = System.currentTimeMillis();

        if (currentTime < lastClickTime) {
            view.setTag(R.id.tag_click_time, currentTime);
            return false;
        }

        if (threshold <= 0) {
            threshold = 500;
        }

        boolean isDoubleClick = (currentTime - lastClickTime) < threshold;
        if (isDoubleClick) {
            TSpaceLog.logDebug("click", "double click:" + (view == null ? null : view));
        } else {
            view.setTag(R.id.tag_click_time, currentTime);
        }
        return isDoubleClick;
    }
}
