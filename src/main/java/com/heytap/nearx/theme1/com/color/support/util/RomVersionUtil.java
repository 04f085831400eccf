/*
 * Reads a ROM version number by reflectively calling a static method on a class. The class and
 * method names are built from byte arrays. The result is 0 whenever the lookup, the call or the
 * cast fails, and FontUtil treats that 0 as an old version.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * @Description Rom版本号获取工具
 */

public final class RomVersionUtil {

    /**
     * 获取Rom版本号
     *
     * @return Rom版本号
     */
    public static int getVersion() {
        int version = 0;
        try {
            Class<?> build = Class.forName(new String(new byte[]{}, StandardCharsets.UTF_8));
            if (build == null) {
                return version;
            }
            Method get = build.getDeclaredMethod(new String(new byte[]{}, StandardCharsets.UTF_8));
            // The call is passed the Class object as its receiver. A non-Integer result throws a
            // cast exception, and a null result throws during unboxing. Both are caught and leave
            // version at 0.
            version = (Integer) get.invoke(build);
        } catch (Exception e) {
            final StringBuilder sb = new StringBuilder();
            sb.append("HeytapVersionUtil failed. error = ");
            sb.append(e.getMessage());
        }
        return version;
    }

}
