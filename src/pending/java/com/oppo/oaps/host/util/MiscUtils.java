package com.oppo.oaps.host.util;

import android.content.Context;
import android.database.MatrixCursor;

import com.oppo.oaps.host.HostContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Some miscellaneous methods collection.
 */
public final class MiscUtils {

    /**
     * Pass the parameters to the host's configured handler; false when none is set.
     */
    public static Object invokeHost(final Context context, final Map params) {
        if (HostContext.getInstance().getConfigReader() != null) {
            return HostContext.getInstance().getConfigReader().invoke(context, params);
        }
        return false;
    }

    /**
     * Translate the map to cursor.
     *
     * @param map a map whose Integer, Float, String and byte array values become cursor columns.
     * @return MatrixCursor instance
     */
    public static MatrixCursor mapToCursor(final Map<String, Object> map) {
        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        List<String> listVal = new ArrayList<String>();
        List<Object> listObj = new ArrayList<Object>();
        while (iterator.hasNext()) {
            Entry<String, Object> val = iterator.next();
            if (null != val && null != val.getValue()) {
                Object value = val.getValue();
                if (value instanceof Integer
                        || value instanceof Float
                        || value instanceof String
                        || value instanceof byte[] || value instanceof Byte[]) {
                    listVal.add(val.getKey());
                    listObj.add(val.getValue());
                }
            }

        }
        MatrixCursor cursor = new MatrixCursor(listVal.toArray(new String[listVal.size()]));
        cursor.addRow(listObj.toArray(new Object[listObj.size()]));
        return cursor;
    }

    /**
     * Convert an exceptions stack trace into a string.
     * @param exception exception to analyze
     * @return exceptions stack trace info of {@code exception}
     */
    public static String stackTraceToString(final Throwable exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            exception.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pw.close();
        }
        return null;
    }
}
