/*
 * Decides whether a view should count as covered on screen. isViewCovered first treats as covered
 * any view that is null, not visible, at or above the window top, or mostly clipped. It then walks
 * up the parent chain and, at each level, compares the view's visible rectangle with the siblings
 * drawn after the current ancestor. indexOfViewInParent gives the position from which those later
 * siblings start.
 */
package com.nearme.themespace.framework.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.framework.basecomm.log.LogUtils;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    /**
     * 判断一个 View 是否被覆盖：为空、不可见、可见面积不足或被上层兄弟 View 遮挡时视为被覆盖
     */
    public static boolean isViewCovered(View view) {
        if (view == null) {
            LogUtils.d(TAG, "isViewCovered view == null");
            return true;
        }
        if (view.getVisibility() != View.VISIBLE) {
            LogUtils.d(TAG, "isViewCovered view != View.VISIBLE");
            return true;
        }

        Rect viewRect = new Rect();
        // partVisible is false when no part of the view is visible on screen.
        boolean partVisible = view.getGlobalVisibleRect(viewRect);
        int []viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        LogUtils.d(TAG, "exposeAd isViewCovered "+partVisible+";"+viewRect.top+";"+viewRect.height()+";"+viewLocation[1]);
        // A y position in the window of 0 or less counts as covered.
        if (viewLocation[1] <= 0) {
            LogUtils.d(TAG, "exposeAd isViewCovered visible is false");
            return true;
        }

        // 统计位置部分可以展示就算;两个值中的一个为 false 就认为是被覆盖

        if (!partVisible) {
            LogUtils.d(TAG, "isViewCovered partVisible is false");
            return true;
        }

        // 可见面积不足一半时视为被覆盖
        if (viewRect.width() * viewRect.height() < view.getMeasuredWidth() * view.getMeasuredHeight() / 2) {
            LogUtils.d(TAG, "isViewCovered Visible rect is smaller than 50% area!");
            return true;
        }

        // 可见的边的区域，如当左上角有50%的区域被遮挡时，只算50%的区域
        int hiddenSize = view.getMeasuredHeight() * view.getMeasuredWidth() - viewRect.width() * viewRect.height();
        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) {
                LogUtils.d(TAG, "isViewCovered Visible currentParent is not visible!");
                return true;
            }
            int idnex = indexOfViewInParent(currentView, currentParent);
            // Only children after the current one are checked, since later children draw on top;
            // children with alpha below 0.5 are skipped.
            for (int i = idnex + 1; i < currentParent.getChildCount(); i++) {
                Rect currentViewRect = new Rect();
                view.getGlobalVisibleRect(currentViewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (otherView.getAlpha() < 0.5f) {
                    continue;
                }
                // Rect.intersect replaces otherViewRect with the overlap, so the area tested next
                // is the overlapping area. For example, a visible area of 100x80 = 8000 with
                // hiddenSize 2000 and an overlap of 40x80 = 3200 gives 5200 >= 4000, so the view
                // is covered.
                if (otherViewRect.intersect(currentViewRect)) {
                    // 有交集认为是在上面
                    LogUtils.d(TAG, "isViewCovered view intersects its older brother(covered)");
                    if (otherViewRect.width() * otherViewRect.height() + hiddenSize >= currentViewRect.width() * currentViewRect.height() / 2) {
                        return true;
                    }
                }
            }
            currentView = currentParent;
        }

        return false;
    }

    /**
     * Returns getChildCount() when the view is not a child, so the caller's sibling loop runs zero
     * times.
     */
    private static int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }
}
