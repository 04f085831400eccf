/*
 * Turns a record's extras map into a key:value text block for message formatting, scaling two size
 * fields into GB figures; a null map yields an empty string.
 */
package com.nearme.log.appender.format;

import android.text.TextUtils;

import com.nearme.log.collect.LogRecord;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

/**
 * 字符串格式化器
 * 
 */
public abstract class BaseFormatter {

    protected static String formatExtras(LogRecord record) {
        StringBuilder sBuilder = new StringBuilder();

        if (record.getExtras() != null) {

            Iterator<Map.Entry<String, String>> iterator = record.getExtras().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                String value = null;
                String key = null;
                try {
                    key = item.getKey();
                    value = item.getValue();
                } catch (Throwable e) {

                }

                // 空key和value不记log
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                // 换算容量大小并加单位
                if ("RAMSize".equals(key)) {
                    // formatSize divides by 1024 twice, e.g. 3145728 becomes 3GB and 1572864
                    // becomes 1.5GB.
                    value = formatSize(value) + "GB";
                }
                if ("InternalFreeSpace".equals(key)) {
                    value = formatSize(value) + "GB";
                }

                sBuilder.append(key).append(":").append(value);

                if (iterator.hasNext()) {
                    sBuilder.append(", ");
                }

            }

            // The bar is added whenever the map is non-null, even if every entry was skipped, and
            // separates the extras from the message data.
            sBuilder.append("|");
        }

        return sBuilder.toString();
    }

    private static String formatSize(String value) {
        long size = 0;
        try {
            // Unparsable text leaves size 0, so the output is 0; the pattern keeps at most two
            // decimals and drops trailing zeros.
            size = Long.parseLong(value);
        } catch (Throwable e) {

        }

        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(size / (1024f * 1024f));
    }

}
