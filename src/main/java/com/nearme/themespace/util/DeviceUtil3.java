package com.nearme.themespace.util;

import com.nearme.common.util.AppUtil;

/** The build and region checks of {@link DeviceFeatures} under the name these callers use. */
public class DeviceUtil3 {

    public static DeviceFeatures getInstance() {
        return DeviceFeatures.getInstance();
    }

    /** Makes the feature checks ready before the first question. */
    public static void init() {
        DeviceFeatures.getInstance();
    }

    /** The export (overseas) build of the system. */
    public static boolean isExportVersion() {
        return DeviceFeatures.getInstance().isExpVersion(AppUtil.getAppContext());
    }

    /** Overseas themes are shown: the app runs in an overseas region. */
    public static boolean isOverseaTheme() {
        return DeviceFeatures.isOversea();
    }
}
