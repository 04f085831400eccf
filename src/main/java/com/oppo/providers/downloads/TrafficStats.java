/*
 * Forwards thread traffic-accounting calls to the platform android.net.TrafficStats class through
 * reflection. Every method looks the class up by name on each call and invokes the static method
 * with matching parameter types. The tag and uid setters label network traffic done on the calling
 * thread, and the matching clear methods remove those labels. getFieldTagSystemDownload reads the
 * platform's TAG_SYSTEM_DOWNLOAD constant for use as a tag.
 */
package com.oppo.providers.downloads;

import com.oppo.providers.downloads.utils.ReflectHelp;

public class TrafficStats {
    
    private static final String CLASS_NAME = "android.net.TrafficStats";
    private static final String FIELD_TAG_SYSTEM_DOWNLOAD = "TAG_SYSTEM_DOWNLOAD";

    private static final String Method_setThreadStatsTag = "setThreadStatsTag";
    private static final String Method_clearThreadStatsTag = "clearThreadStatsTag";
    private static final String Method_setThreadStatsUid = "setThreadStatsUid";
    private static final String Method_clearThreadStatsUid = "clearThreadStatsUid";
    private static final String Method_incrementOperationCount = "incrementOperationCount";
    
    public static final long KB_IN_BYTES = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long MB_IN_BYTES = KB_IN_BYTES * 1024;
    
    public static void setThreadStatsTag(int tag) {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        // The parameter-type array names the primitive int.class so the int overload is matched;
        // the boxed argument is unboxed by reflection when invoked.
        ReflectHelp.invokeStatic(cls, Method_setThreadStatsTag, new Class[] { int.class},
                new Object[] { tag });
    }

    public static void clearThreadStatsTag() {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        // Null parameter types and null arguments select the no-argument overload.
        ReflectHelp.invokeStatic(cls, Method_clearThreadStatsTag, null, null);
    }

    public static void setThreadStatsUid(int uid) {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        ReflectHelp.invokeStatic(cls, Method_setThreadStatsUid, new Class[] { int.class },
                new Object[] { uid });
    }

    public static void clearThreadStatsUid() {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        ReflectHelp.invokeStatic(cls, Method_clearThreadStatsUid, null, null);
    }

    public static void incrementOperationCount(int operationCount) {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        ReflectHelp.invokeStatic(cls, Method_incrementOperationCount, new Class[] { int.class },
                new Object[] { operationCount });
    }

    public static int getFieldTagSystemDownload() {
        Class<?> cls = ReflectHelp.getClassFromName(CLASS_NAME);
        Object obj = ReflectHelp.getFieldValue(cls, null, FIELD_TAG_SYSTEM_DOWNLOAD);
        // The instanceof check rejects a null or non-Integer read, so the cast below cannot fail.
        if (obj != null && (obj instanceof Integer)) {
            return (Integer) obj;
        }
        // -255 is the fallback when the field cannot be read as an Integer; callers must treat it
        // as "no tag available".
        return -255;
    }
}
