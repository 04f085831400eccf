/*
 * Click handler for the permission tip popup; it opens this app's page in system settings.
 */
package com.nearme.themespace.util;

import android.view.View;

final class TipClickListener implements View.OnClickListener {
    final PermissionManager outer;

    TipClickListener(PermissionManager permissionManager) {
        outer = permissionManager;
    }

    @Override
    public final void onClick(View view) {
        PermissionManager.openAppSettings();
    }
}
