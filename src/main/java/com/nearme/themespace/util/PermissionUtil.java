package com.nearme.themespace.util;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * The runtime permission checks of {@link PermissionManager} under the name these callers use.
 */
public class PermissionUtil {

    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /** Makes the permission manager ready before the first check. */
    public static void init() {
        PermissionManager.getInstance();
    }

    /**
     * Requests the phone and storage permissions the app needs that are not granted yet; true
     * when a request was made.
     */
    public boolean checkAndRequestPermissions(Activity activity, boolean fromUser) {
        return PermissionManager.getInstance().checkManifestPermissions(activity);
    }

    /** True when the storage permissions are missing, in which case they are requested. */
    public boolean checkStorageManifestPermissions(ContextWrapper context) {
        return PermissionManager.checkStoragePermissions(context);
    }

    public static boolean checkStoragePermission(ContextWrapper context) {
        return PermissionManager.checkStoragePermissions(context);
    }

    public static boolean needRequestPermission(ContextWrapper context) {
        return PermissionManager.checkStoragePermissions(context);
    }

    public static boolean requestPermissionIfNeeded(ContextWrapper context) {
        return PermissionManager.checkStoragePermissions(context);
    }

    /** Hands the answer of a permission request on; the activity hears of it as a callback. */
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults,
            int requestCode) {
        PermissionManager.getInstance().handlePermissionResult(activity, permissions, grantResults, requestCode);
    }
}
