/*
 * Reads the ROM version code by reflection and defines ordered codes to compare it against;
 * getRomVersionCode loads a class through getRomClass and calls its static no-argument version
 * method.
 */
package com.oppo.uccreditlib.helper;

import java.lang.reflect.Method;

public class RomUtil {

    public  static final int UNKNOWN= 0 ;
    public static final int ColorOS_1_0 = 1;
    public static final int ColorOS_1_2 = 2;
    public static final int ColorOS_1_4 = 3;
    public static final int ColorOS_2_0 = 4;
    public static final int ColorOS_2_1 = 5;
    public static final int ColorOS_3_0 = 6;

    public static int getRomVersionCode() {
        int osversion = 0;
        try {
            Class coloros = getRomClass("com.calvofen.os.ColorBuild");
            if (coloros != null) {
                Method os = coloros.getDeclaredMethod("getColorOSVERSION");
                // The Class object is the invoke target, which a static method ignores; any
                // failure, such as a missing class or method, is logged and leaves 0 (UNKNOWN).
                osversion = (Integer) os.invoke(coloros);
            }
        } catch (Exception e) {
            LogUtil.e("getRomVersionCode failed. error = "+e.getMessage());
        }
        return osversion;
    }

    public static Class<?> getRomClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

}
