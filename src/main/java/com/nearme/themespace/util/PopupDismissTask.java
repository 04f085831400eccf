/*
 * A Runnable that PermissionManager posts with a delay on its main-thread handler to dismiss the
 * permission tip popup.
 */
package com.nearme.themespace.util;

import android.widget.PopupWindow;

final class PopupDismissTask implements Runnable {
    final PermissionManager outer;
    final PopupWindow window;

    PopupDismissTask(PermissionManager permissionManager, PopupWindow popupwindow) {
        outer = permissionManager;
        window = popupwindow;
    }

    @Override
    public final void run() {
        window.dismiss();
    }
}
