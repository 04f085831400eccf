package com.nearme.themespace.util;

/** The region checks under the name these callers use; they are those of {@link DeviceFeatures}. */
public class OverseasUtil {

    public static DeviceFeatures getInstance() {
        return DeviceFeatures.getInstance();
    }

    /** Makes the feature checks ready before the first question. */
    public static void init() {
        DeviceFeatures.getInstance();
    }

    public static boolean isOversea() {
        return DeviceFeatures.isOversea();
    }
}
