/*
 * Lazily creates one process-wide instance. On construction it loads an SDK class whose name is
 * decoded when this class loads, initializes that class with the application context, and records
 * whether it reports itself supported. Each getter looks up a static method on that class by
 * reflection and calls it with the application context. A getter returns an empty string when
 * support is off or when the call throws.
 */
package com.heytap.statistics.identifier;

import android.content.Context;

import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.g.ApplicationContextProvider;
import com.heytap.statistics.reflect.ReflectionCache;
import com.heytap.statistics.util.LogUtil;

import java.lang.reflect.Method;

/**
 * IdentifierManager用于通过反射调用oid SDK获取安全唯一ID
 */
public class IdentifierManager {
    private static final String TAG = "IdentifierManager";
    /**
     * The class name is stored encoded and decoded once, during static initialization.
     */
    public static final String oidSdkClassName = NetworkPolicy.decode("Y29tLmhleXRhcC5vcGVuaWQuc2RrLkhleXRhcElEU0RL");

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile IdentifierManager sManager;
    public Class<?> sdkClass;
    public boolean isSupport = false;

    public static IdentifierManager getInstance() {
        if (sManager == null) {
            synchronized (IdentifierManager.class) {
                if (sManager == null) {
                    sManager = new IdentifierManager();
                }
            }
        }

        return sManager;
    }

    /**
     * Any failure leaves isSupport false, including a missing class, a missing method, init
     * throwing or isSupported returning null. With isSupport false, every getter returns an empty
     * string without touching the SDK.
     */
    public IdentifierManager() {
        try {
            sdkClass = ReflectionCache.build().forName(oidSdkClassName);
            if (sdkClass != null) {
                Method method = ReflectionCache.build().getMethod(sdkClass, "init", Context.class);
                // The receiver is null, so init, isSupported and the getters are called as static
                // methods.
                method.invoke(null, ApplicationContextProvider.getContext());
                Method methodSupport = ReflectionCache.build().getMethod(sdkClass, "isSupported");
                isSupport = (Boolean)methodSupport.invoke(null);
            } else {
                LogUtil.e(TAG, "You hasn't contain the oid jar in your apk yet!");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Oid init fail = %s", e);
        }
    }

    public String getOuid() {
        try {
            // sdkClass is non-null whenever isSupport is true, because isSupport is only set after
            // the class was found.
            if (isSupport) {
                Method method = ReflectionCache.build().getMethod(sdkClass, "getOUID", Context.class);
                Context context = ApplicationContextProvider.getContext();
                return (String)method.invoke(null, context);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getOUID fail = %s", e);
        }

        return "";
    }

    /**
     * 获取GUID
     */
    public String getGuid() {
        try {
            if (isSupport) {
                Method method = ReflectionCache.build().getMethod(sdkClass, "getGUID", Context.class);
                Context context = ApplicationContextProvider.getContext();
                return (String)method.invoke(null, context);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getGUID fail = %s", e);
        }

        return "";
    }

    public String getDuid() {
        try {
            if (isSupport) {
                Method method = ReflectionCache.build().getMethod(sdkClass, "getDUID", Context.class);
                Context context = ApplicationContextProvider.getContext();
                return (String)method.invoke(null, context);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getDUID fail = %s", e);
        }

        return "";
    }

}
