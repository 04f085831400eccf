/*
 * Builds the text of one record as tag, bar, extras block, then data; for example tag net, extras
 * a:1 and data hi give net|a:1|hi.
 */
package com.nearme.log.appender.format;

import android.text.TextUtils;

import com.nearme.log.collect.LogRecord;

public final class MessageFormatter extends BaseFormatter {

    public static String format2(LogRecord record) {
        StringBuilder sBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(record.getTag())) {
            sBuilder.append(record.getTag()).append("|");
        }
        sBuilder.append(formatExtras(record));
        sBuilder.append(record.getData());
        return sBuilder.toString();
    }
}
