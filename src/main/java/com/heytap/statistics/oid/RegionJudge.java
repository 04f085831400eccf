/*
 * Sets the base class's region flags at construction from system properties: Europe from a boolean
 * build property read through reflection, overseas from the OEM region property, and the
 * in-version flag only for overseas builds.
 */
package com.heytap.statistics.oid;

import android.content.Context;
import android.util.Log;

import com.heytap.statistics.helper.VersionChecker;
import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.reflect.ReflectionCache;
import com.heytap.statistics.util.LogUtil;

import java.lang.reflect.Method;

public class RegionJudge extends RegionJudgeBase {
    public RegionJudge(Context context) {
        try {
            Class<?> systemPropertiesClass = ReflectionCache.build().forName("android.os.SystemProperties");
            Method getBooleanMethod = ReflectionCache.build().getMethod(systemPropertiesClass, "getBoolean", String.class, boolean.class);
            // Any reflection or invocation failure sets the Europe flag to false instead of
            // throwing.
            mIsEurope = (Boolean) getBooleanMethod.invoke(null, "ro.build.eu", Boolean.FALSE);
        } catch (Exception e) {
            LogUtil.e("SystemPropertiesReflect", e);
            mIsEurope = false;
        }
        mIsWxVersion = "OverSeas".equalsIgnoreCase(NetworkPolicy.getSystemProperty("persist.sys.oem.region", "CN"));
        if (mIsWxVersion) {
            // For a non-overseas region this flag is not assigned here.
            mIsInVersion = VersionChecker.isInVersion(context);
        }

        Log.i("OneRegionJudge", String.format("init mIsEurope = %s, mIsWxVersion = %s, mIsInVersion = %s", mIsEurope, mIsWxVersion, mIsInVersion));
    }
}
