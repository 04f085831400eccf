/*
 * Turns a LogRecord into one-line JSON. Field "m" joins an optional prefix, the extras rendered as
 * "key:value, ...|", and the message; "t", "l", "p" and "pid" carry tag, level, process name and
 * process id. Any exception while building returns a "format exception:" string instead of JSON.
 */
package com.nearme.log.format;

import android.os.Process;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.log.collect.LogRecord;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class JsonLogFormatter implements LogFormatter {

    @Override
    public final String format(LogRecord record) {
        // A null record yields an empty string, not JSON.
        if (record == null) {
            return "";
        }

        try {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(record.prefix)) {
                builder.append(record.prefix).append("|");
            }
            // Example: prefix "A", extras {RAMSize=2097152}, message "hi" give m =
            // "A|RAMSize:2GB|hi".
            builder.append(formatExtras(record)).append(record.message);
            JSONObject obj = new JSONObject();
            obj.put("m", builder.toString());
            obj.put("t", record.tag);
            obj.put("l", record.level);
            obj.put("p", AppUtil.myProcessName(AppUtil.getAppContext()));
            obj.put("pid", Process.myPid());
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "format exception:" + e.toString();
        }
    }

    // extraKey:extraValue, extraKeyn:extraValuen|
    private static String formatExtras(LogRecord record) {
        StringBuilder builder = new StringBuilder();
        if (record.extras != null) {
            final Set<Map.Entry<String, String>> entries = record.extras.entrySet();
            final Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> next = iterator.next();
                String k = null;
                String v = null;
                try {
                    k = next.getKey();
                    v = next.getValue();
                } catch (Throwable t) {
                    continue;
                }

                // Entries with a null or empty key or value are dropped. The trailing "|" is still
                // appended whenever extras is non-null, so a map with only such entries yields
                // just "|".
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                    continue;
                }

                if ("RAMSize".equals(k)) {
                    v = toGigabytes(v) + "GB";
                }

                if ("InternalFreeSpace".equals(k)) {
                    v = toGigabytes(v) + "GB";
                }

                // Separator only between kept entries, never before the first.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(k).append(":").append(v);
            }
            builder.append("|");
        }
        return builder.toString();
    }

    /**
     * Unparseable input counts as 0 and gives "0". Otherwise the value is divided by 1048576 and
     * formatted with at most two decimals in the default locale, e.g. "3145728" gives "3" and
     * "1572864" gives "1.5".
     */
    private static String toGigabytes(String v) {
        long _v = 0;
        try {
            _v = Long.parseLong(v);
        } catch (Throwable t) {
        }
        return new DecimalFormat("##.##").format(_v / (1024f * 1024));
    }
}
