package com.heytap.webview.extension.jsapi;

/**
 * Wait for {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])} callback.
 */
public interface IWaitForPermissionObserver {

    /**
     * Receives the permissions and grant results forwarded from onRequestPermissionsResult.
     */
    void onResult(String[] permissions, int[] grantResults);
}
