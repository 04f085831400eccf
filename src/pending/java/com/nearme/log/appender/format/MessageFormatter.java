package com.nearme.log.appender.format;

import android.text.TextUtils;

import com.nearme.log.collect.LogRecord;

public final class MessageFormatter extends BaseFormatter {

    /**
     * Output is "tag|" (only when the tag is not empty), then the extras, then the data, e.g.
     * "net|k:v|hello".
     */
    public static String format2(LogRecord obj) {
        StringBuilder sBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(obj.getTag())) {
            sBuilder.append(obj.getTag()).append("|");
        }
        sBuilder.append(formatExtras(obj));
        sBuilder.append(obj.getData());
        return sBuilder.toString();
    }
}
