package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.heytap.msp.sdk.common.utils.MiitHelper;
import com.nearme.common.util.AppUtil;

/**
 * What the app reports and checks about the phone: its identities (for request headers and the
 * licence check of downloads), the ColorOS and theme engine versions, and the status bar. The
 * identities and versions are read by {@link SystemUtility}; the calls without a Context use
 * the application's.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private static volatile String sOaid;
    private static volatile boolean sOaidRequested;
    private static Boolean sFlipFontSupported;

    private static Context appContext() {
        return AppUtil.getAppContext();
    }

    public static boolean isColorOs() {
        return DeviceFeatures.isColorOs();
    }

    /** A phone with ColorOS itself, as opposed to one where the app only uses its folders. */
    public static boolean isColorOsDevice() {
        return SystemUtil.getColorOsVersion() > 0;
    }

    public static String getColorOsVersion() {
        return SystemUtility.getColorOS(appContext());
    }

    public static String getColorOSVersion() {
        return getColorOsVersion();
    }

    public static int getColorOsVersionCode() {
        return SystemUtil.getColorOsVersion();
    }

    public static int getColorOSVersionCode() {
        return getColorOsVersionCode();
    }

    public static String getThemeOsVersion() {
        return SystemUtility.getThemeOsVersion(appContext());
    }

    public static String getThemeOSVersion() {
        return getThemeOsVersion();
    }

    public static String getProductBrand() {
        return SystemUtility.getProductBrand(appContext());
    }

    public static String getRegion() {
        return SystemUtility.getThemeRegion(appContext());
    }

    public static String getMobileName() {
        return SystemUtility.getModel();
    }

    public static String getDeviceModel() {
        return SystemUtility.getModel();
    }

    public static int getVersionCode(Context context) {
        return SystemUtility.getVersionCode(context);
    }

    public static int getAppVersionCode(Context context) {
        return SystemUtility.getVersionCode(context);
    }

    /** The height of the system's status bar, 25dp where the system does not tell. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtil.dpToPx(25.0);
    }

    /** "-1" when the phone gives no id. */
    public static String getDeviceId(Context context) {
        return SystemUtility.getImei(context);
    }

    public static String getImei(Context context) {
        return SystemUtility.getReflectImei(context);
    }

    public static String getImeiSlot1(Context context) {
        return SystemUtility.getGeminiImei1(context);
    }

    public static String getImeiSlot2(Context context) {
        return SystemUtility.getGeminiImei2(context);
    }

    public static String getMeid(Context context) {
        return SystemUtility.getMeid(context);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber(Context context) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            LogUtil.w(TAG, "getSerialNumber, e = " + e);
            return Build.UNKNOWN;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id of the phone's identifier service. The service answers asynchronously:
     * the first call asks it and gets null; later calls get the id it gave, if any.
     */
    public static String getOaid(Context context) {
        if (!sOaidRequested) {
            sOaidRequested = true;
            MiitHelper.getDeviceIds(context.getApplicationContext(), new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
                    if (isSupport) {
                        sOaid = oaid;
                    }
                }
            });
        }
        return sOaid;
    }

    /** Whether the framework switches fonts itself (the flip-font field of the configuration). */
    public static boolean isFlipFontSupported() {
        if (sFlipFontSupported == null) {
            boolean supported;
            try {
                Configuration.class.getField("mOppoExtraConfiguration");
                supported = true;
            } catch (NoSuchFieldException e) {
                supported = false;
            }
            sFlipFontSupported = supported;
        }
        return sFlipFontSupported;
    }

    /** Fonts go through the framework here, so the font service of older systems is not needed. */
    public static boolean isSupported() {
        return isFlipFontSupported();
    }

    public static boolean shouldKeepIconFiles() {
        return SystemUtil.isSystemThemeProtected();
    }

    /** Dark status bar text for flag 1, light text otherwise. */
    public static void applyStatusTextColor(Context context, int flag) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (flag == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** A permission denied for good can only be granted again in the app's page of the settings. */
    public static void handlePermanentlyDeniedPermissions(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(TAG, "handlePermanentlyDeniedPermissions, e = " + e);
        }
    }
}
