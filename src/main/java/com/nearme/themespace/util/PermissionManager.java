/*
 * Asks for the app's runtime permissions (phone state and storage) and reacts to the user's
 * answers. checkManifestPermissions requests whatever is missing with request code 1 and passes
 * the missing list to a stats task. checkStoragePermissions uses code 2 from an Activity; for
 * other contexts, or when app ops ignore an already granted permission, it starts
 * BackgroundActivity instead. The host Activity must forward its results to
 * handlePermissionResult, which clears the shared static requesting flag for code 1, notifies the
 * Activity if it implements PermissionCallback, shows a timed tip popup when phone state is
 * denied, and retries storage for code 2. Runtime checks are skipped below Android M.
 */
package com.nearme.themespace.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BackgroundActivity;
import com.nearme.themespace.activities.ThemeActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {

    /**
     * Bound to the main looper, so the delayed popup dismissal runs on the UI thread whichever
     * thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private PermissionManager() {
    }

    /**
     * Implemented by an Activity and found by an instanceof check in handlePermissionResult; the
     * granted list holds only the permissions granted in that one result, and the denied call
     * carries no list.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(List<String> permissions);

        void onPermissionsDenied();
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialised, which
     * happens on the first call here.
     */
    public static PermissionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns true only when at least one of the three permissions was missing and a request with
     * code 1 was sent. It returns false when ServerConfig.isDisabled() is true, below M, while an
     * earlier request is pending, or when all three are granted.
     */
    public final boolean checkManifestPermissions(Activity context) {
        boolean result = false;
        if(ServerConfig.isDisabled()) {
            return result;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TSpaceLog.logDebug("PermissionManager", "checkManifestPermissions, not running on M, skipping permission checks. " + Build.VERSION.SDK_INT);
            return result;
        }
        // While a request is waiting for its result (requesting is set), later calls return false
        // at once.
        if (requesting) {
            return result;
        }
        requesting = true;

        int readPhoneStatePermissionCheck = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int readExternalStoragePermissionCheck = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStoragePermissionCheck = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ArrayList<String> permissionList = new ArrayList<>();
        if (readPhoneStatePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (readExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The flag stays set only when a request goes out; with nothing missing it is cleared, so
        // the next call checks again. Otherwise only handlePermissionResult with code 1 clears it,
        // so if the Activity does not forward that result, every later call returns false.
        requesting = !permissionList.isEmpty();
        if(!permissionList.isEmpty()) {
            result = true;
            context.requestPermissions(permissionList.toArray(new String[0]), 1);

            if(!permissionList.isEmpty()) {
                // Passes the missing list to PermissionStatsTask, which sends one stats event
                // saying which groups were missing.
                new PermissionStatsTask(this, permissionList).submit();
            }
        }

        return result;
    }

    /**
     * Returns true if the storage permissions are missing or blocked by app ops,
     * in which case they are requested.
     */
    public static boolean checkStoragePermissions(ContextWrapper context) {
        // Traced cases: read missing from an Activity sends a code 2 request and returns true;
        // both granted but an op check returns MODE_IGNORED sets result and starts the storage
        // request path; both granted and allowed returns false with no request.
        boolean result = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TSpaceLog.logDebug("PermissionManager", "checkStorageManifestPermissions, " +
                    "not running on M, skipping permission checks. " + Build.VERSION.SDK_INT);
            return false;
        }

        int readExternalStoragePermissionCheck = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStoragePermissionCheck = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ArrayList<String> permissionList = new ArrayList<>();
        if (readExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            // Only an Activity can show the system dialog, and its answer comes back through
            // handlePermissionResult with code 2; other contexts go through
            // requestStoragePermission to BackgroundActivity.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(permissionList.toArray(new String[0]), 2);
            } else {
                requestStoragePermission(context);
            }
            return true;
        } else {
            // 权限已授予时，再通过 appOps 检查是否被忽略
            int appOpsModeForRead = AppOpsManager.MODE_ALLOWED;
            int appOpsModeForWrite = AppOpsManager.MODE_ALLOWED;
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            if (appOps != null) {
                // The op names come from permissionToOp. The uid and package are always taken from
                // the application context, not from the context passed in.
                String appOpsPermissionForRead = AppOpsManager.permissionToOp
                        (Manifest.permission.READ_EXTERNAL_STORAGE);
                String appOpsPermissionForWrite = AppOpsManager.permissionToOp
                        (Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ApplicationInfo info = ThemeApp.appContext.getApplicationContext().getApplicationInfo();
                try {
                    // Q and later use unsafeCheckOpRaw and earlier versions use checkOp. If a
                    // check throws, that mode stays MODE_ALLOWED, so an error alone never triggers
                    // a request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        appOpsModeForRead = appOps.unsafeCheckOpRaw(appOpsPermissionForRead,
                                info.uid, info.packageName);
                    } else {
                        appOpsModeForRead = appOps.checkOp(appOpsPermissionForRead,
                                info.uid, info.packageName);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    TSpaceLog.logError("PermissionManager",
                            "checkStorageManifestPermissions---check appOpsModeForRead, ", t);
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        appOpsModeForWrite = appOps.unsafeCheckOpRaw(appOpsPermissionForWrite,
                                info.uid, info.packageName);
                    } else {
                        appOpsModeForWrite = appOps.checkOp(appOpsPermissionForWrite,
                                info.uid, info.packageName);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    TSpaceLog.logError("PermissionManager",
                            "checkStorageManifestPermissions---check appOpsModeForWrite, ", t);
                }
                // Example: both permissions granted, read op ignored and write op allowed gives
                // true, so requestStoragePermission runs below.
                if (appOpsModeForRead == AppOpsManager.MODE_IGNORED
                        || appOpsModeForWrite == AppOpsManager.MODE_IGNORED) {
                    result = true;
                }
            }
        }

        // Reached with result true only on the app-ops path, because missing permissions already
        // returned at the branch above.
        if (result) {
            requestStoragePermission(context);
        }

        return result;
    }

    /**
     * The instance form of {@link #checkStoragePermissions}: true, with the permissions requested,
     * when storage may not be used yet.
     */
    public final boolean checkStorageManifestPermissions(ContextWrapper context) {
        return checkStoragePermissions(context);
    }

    /**
     * True only when both permissions pass hasPermission: granted, and the raw op mode is not 1.
     * Below M it is always true.
     */
    public static boolean hasStoragePermissions(ContextWrapper context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 检测一个权限是否到允许上
     */
    private static boolean hasPermission(ContextWrapper context, String permission) {
        // The false default also covers a throw from the op check, so an error counts as not
        // holding the permission.
        boolean result = false;
        // android 6.0 以下，没有动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permissionCheck = context.checkSelfPermission(permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            result = false;
        } else {
            // 通过 appOps 再次检测权限是否被忽略
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            String op = AppOpsManager.permissionToOp(permission);
            ApplicationInfo info = ThemeApp.appContext.getApplicationContext().getApplicationInfo();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // Needs a non-null AppOpsManager and a raw op mode other than 1; either
                    // failing gives false.
                    result = appOps != null && 1 !=
                            appOps.unsafeCheckOpRaw(op, info.uid, info.packageName);

                } else {

                    result = appOps != null && 1 !=
                            appOps.checkOp(op, info.uid, info.packageName);
                }
            } catch (Throwable e) {
                TSpaceLog.logError("PermissionManager",
                        "hasPermission, permission = " + permission, e);
            }
        }
        return result;
    }

    /**
     * For an Activity, BackgroundActivity is started unless the system reports that a rationale
     * should be shown for both read and write. Any other context always goes there.
     * startBackgroundActivity checks hasStoragePermissions again and starts nothing when both are
     * held.
     */
    private static void requestStoragePermission(ContextWrapper context) {
        // android 6.0 以下，没有动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (context instanceof Activity) {

            boolean showRequestPermissionR1 = ((Activity) context).shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean showRequestPermissionR2 = ((Activity) context).shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!showRequestPermissionR1 || !showRequestPermissionR2) {
                startBackgroundActivity(context);
            }
        } else {
            startBackgroundActivity(context);
        }
    }

    /**
     * permissions and grantResults are parallel arrays, and grantResults must be at least as long
     * as permissions. Code 1 clears the requesting flag before anything else, even when both
     * arrays are empty.
     */
    public final void handlePermissionResult(Activity activity,
                                             String permissions[], int[] grantResults, int requestCode) {

        if (requestCode == 1) {
            requesting = false;
        }
        List<String>    allowedPermissions = new ArrayList<>();
        List<String>    deniedPermissions = new ArrayList<>();

        // A result that is neither granted nor denied lands in neither list, so it triggers no
        // callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                TSpaceLog.logToFile("PermissionManager", "Permission Granted: " +
                        permissions[i]);
                allowedPermissions.add(permissions[i]);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                TSpaceLog.logToFile("PermissionManager", "Permission Denied: " +
                        permissions[i]);
                deniedPermissions.add(permissions[i]);
            }
        }

        PermissionCallback permissionCallback = null;
        if (activity instanceof PermissionCallback) {
            permissionCallback = (PermissionCallback) activity;
        }

        if (!allowedPermissions.isEmpty()) {
            if (null != permissionCallback) {
                permissionCallback.onPermissionsGranted(allowedPermissions);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            if (null != permissionCallback) {
                permissionCallback.onPermissionsDenied();
            }

            // The tip appears only for a denied phone-state permission and never on ThemeActivity.
            if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)
                    && !(activity instanceof ThemeActivity)) {
                // Inflated with the application context and a null root; the size comes from the
                // popup's WRAP_CONTENT settings below.
                LayoutInflater layoutInflater = (LayoutInflater)
                        ThemeApp.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = layoutInflater.inflate(R.layout.toast_layout_tips_permission_not_granted, null);
                // Tapping the tip opens this app's page in system settings.
                contentView.setOnClickListener(new TipClickListener(this));
                TextView summaryText = contentView.findViewById(R.id.summary_text);
                summaryText.setText(ThemeApp.appContext.getResources().getString(R.string
                        .snackbar_text_enable_permission_of_read_phone_state));
                final PopupWindow popupWindow = new PopupWindow(activity);
                popupWindow.setBackgroundDrawable(ThemeApp.appContext.getDrawable(R.drawable.toast_shape_tips_permission_not_granted));
                popupWindow.setContentView(contentView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(R.style.read_phone_permission_popup_window_anim_style);
                // 安全性判定Activity的可用性
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    View activityContentView = activity.findViewById(android.R.id.content);
                    if (activityContentView != null && activityContentView.getWindowToken() != null) {
                        try {
                            // Placed bottom-centre, 70 dp above the bottom edge, and dismissed
                            // 3000 ms later by PopupDismissTask on mainHandler.
                            popupWindow.showAtLocation(activityContentView,
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dp2px(70.0));
                            mainHandler.postDelayed(new PopupDismissTask(this, popupWindow), 3000);
                        } catch (Throwable t) {
                            TSpaceLog.logError("PermissionManager", "fail to showPopupWindow, " +
                                    "activity = " + activity, t);
                        }
                    } else {
                        TSpaceLog.logToFile("PermissionManager",
                                "showPopupWindow---activityContentView == null");
                    }
                } else {
                    TSpaceLog.logToFile("PermissionManager",
                            "fail to showPopupWindow, activity = " + activity);
                }
            }
            // A denial from a code 2 storage request falls back to requestStoragePermission, which
            // may start BackgroundActivity.
            if (requestCode == 2) {
                requestStoragePermission(activity);
            }
        }
    }

    /**
     * Opens the system details screen for this app's own package. FLAG_ACTIVITY_NEW_TASK is needed
     * because the start goes through the application context.
     */
    public static void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.fromParts("package", ThemeApp.appContext.getApplicationInfo().
                packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThemeApp.appContext.startActivity(intent);
    }

    /**
     * Starts through the application context rather than the given one, hence
     * FLAG_ACTIVITY_NEW_TASK. Returns false, starting nothing, when the storage permissions are
     * already there, and true when BackgroundActivity was started to ask for them.
     */
    public static boolean startBackgroundActivity(Context context) {
        if (context instanceof ContextWrapper && hasStoragePermissions((ContextWrapper) context)) {
            return false;
        }
        Intent intent = new Intent(context, BackgroundActivity.class);
        // BackgroundActivity receives key_business_type set to 1.
        intent.putExtra("key_business_type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThemeApp.appContext.startActivity(intent);
        return true;
    }

    /**
     * Shared across threads, so it is volatile for visibility; it is set in
     * checkManifestPermissions and cleared there or in handlePermissionResult.
     */
    private static volatile boolean requesting;

    private static final class SingletonHolder {
        private static PermissionManager instance = new
                PermissionManager();
    }
}
