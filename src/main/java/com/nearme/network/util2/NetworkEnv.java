package com.nearme.network.util2;

import android.content.Context;

import com.nearme.network.common.NetworkContentType;

/**
 * The type Network env.
 */
public final class NetworkEnv {

    /**
     * The Context.
     */
    private static Context context;
    /**
     * The Product name.
     */
    private static String productName;
    /**
     * The Version.
     */
    private static String version;
    /**
     * The Secure.
     */
    private static boolean secure = true;
    /**
     * The Debug flag.
     */
    private static Boolean debugFlag;
    /**
     * The constant enabled.
     */
    private static boolean enabled = true;

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    public static boolean isEnabled() {
        // Nothing in this class assigns enabled after its initializer, so this returns true.
        return enabled;
    }

    /**
     * Sets context.
     *
     * @param context the context
     */
    public static void setContext(Context context) {
        // Held in a static field for the life of the process.
        NetworkEnv.context = context;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        return NetworkEnv.context;
    }

    /**
     * Sets product name.
     *
     * @param productName the product name
     */
    public static void setProductName(String productName) {
        NetworkEnv.productName = productName;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public static void setVersion(String version) {
        NetworkEnv.version = version;
    }

    /**
     * Gets product name.
     *
     * @return the product name
     */
    public static String getProductName() {
        return NetworkEnv.productName;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public static String getVersion() {
        return NetworkEnv.version;
    }

    /**
     * Is secure boolean.
     *
     * @return the boolean
     */
    public static boolean isSecure() {
        // Nothing in this class assigns secure after its initializer, so this returns true.
        return secure;
    }

    /**
     * Get debug flag boolean.
     *
     * @return the boolean
     */
    public static Boolean getDebugFlag() {
        // Boxed and never assigned in this class, so this returns null. Check for null before
        // unboxing.
        return debugFlag;
    }

    public static void setUserAgent(String userAgent) {
        // This writes the shared field that SerializedBody and TypedRequest use for Content-Type
        // and Accept, so it changes those too.
        NetworkContentType.contentType = userAgent;
    }

    public static String getUserAgent() {
        return NetworkContentType.contentType;
    }
}
