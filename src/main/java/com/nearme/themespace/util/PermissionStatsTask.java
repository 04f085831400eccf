/*
 * Sends one statistics event saying which permission groups a checkManifestPermissions call found
 * missing. execute() sets read_phone_state and/or read_or_write_storage to "1" in a map and passes
 * it to StatisticsUtil2.sendStat.
 */
package com.nearme.themespace.util;

import com.nearme.host.Task;
import com.nearme.themespace.ThemeApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PermissionStatsTask extends Task {
    final PermissionManager outer;
    final List permissions;

    PermissionStatsTask(PermissionManager permissionManager, List list) {
        outer = permissionManager;
        permissions = list;
    }

    @Override
    protected final Object execute() {
        Map<String, String> map = new HashMap<>();
        // Matches the literal permission strings, which equal the Manifest constants placed in the
        // list.
        if(permissions.contains("android.permission.READ_PHONE_STATE")) {
            map.put("read_phone_state", "1");
        }

        if(permissions.contains("android.permission.READ_EXTERNAL_STORAGE") ||
                permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            map.put("read_or_write_storage", "1");
        }

        StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1172", map, 2);

        return null;
    }
}
