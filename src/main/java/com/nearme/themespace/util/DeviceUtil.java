package com.nearme.themespace.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The phone checks of {@link com.nearme.common.util.DeviceUtil} under the name these callers
 * use, with whether the phone is a low-end one, for which the pages load fewer and smaller
 * pictures.
 */
public class DeviceUtil extends com.nearme.common.util.DeviceUtil {

    /** Phones with less memory than this count as low-end. */
    private static final long LOW_END_TOTAL_MEMORY = 3L * 1024 * 1024 * 1024;

    private static Boolean sLowEnd;

    public static boolean isLowEndDevice(Context context) {
        if (sLowEnd == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean lowEnd = false;
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                lowEnd = manager.isLowRamDevice() || (info.totalMem > 0 && info.totalMem < LOW_END_TOTAL_MEMORY);
            }
            sLowEnd = lowEnd;
        }
        return sLowEnd;
    }

    public static boolean isLowEnd(Context context) {
        return isLowEndDevice(context);
    }

    public static boolean isLimitedDevice(Context context) {
        return isLowEndDevice(context);
    }

    public static boolean isLowPerformance(Context context) {
        return isLowEndDevice(context);
    }
}
