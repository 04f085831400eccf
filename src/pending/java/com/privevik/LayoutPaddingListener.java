/*
 * Global layout listener that pushes the container's content below the activity header by setting
 * its top padding to the header's measured height. It reads the height again on each layout pass.
 */
package com.privevik;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.oppo.uccreditlib.internal.BaseActivity;
import com.platform.usercenter.common.lib.utils.Version;

public class LayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity activity;
    public final boolean noPadding;
    public final ViewGroup container;

    public LayoutPaddingListener(BaseActivity localActivity, boolean isNoPadding
            , ViewGroup parentLayout) {
        activity = localActivity;
        noPadding = isNoPadding;
        container = parentLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Does nothing when noPadding is true or when Version.hasJellyBean is false.
        if (!noPadding) {
            // 内容区域顶部留出头部视图的高度
            if (Version.hasJellyBean()) {
                int top = activity.headerView.getMeasuredHeight();
                container.setPadding(0, top, 0, 0);
                // With clipping off, children still draw inside the padded area. A 120 px header
                // gives a 120 px inset that content can draw under.
                container.setClipToPadding(false);
            }
        }
    }
}
