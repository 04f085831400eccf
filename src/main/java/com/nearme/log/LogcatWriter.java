/*
 * Writes entries at or above the writer's level. The JSON-formatted message goes to the core log
 * sink, and when printLog is set, the raw content is also printed to logcat.
 */
package com.nearme.log;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.log.core.LogApi;
import com.nearme.log.format.JsonSimpleFormatter;
import com.nearme.log.format.TaggedFormatter;
import com.nearme.log.record.BaseLogWriter;

public final class LogcatWriter extends BaseLogWriter {

    private TaggedFormatter formatter;

    private LogApi sink;

    public LogcatWriter(LogApi sink) {
        this.sink = sink;
        formatter = new JsonSimpleFormatter();
    }

    @Override
    public final void write(String tag, String content, boolean printLog, byte level) {
        // An empty tag or empty content drops the entry entirely, including the logcat copy.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }
        // Example: with threshold 4, a level 3 entry returns here, so neither the sink nor logcat
        // sees it.
        if (level < getLevel()) {
            return;
        }
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
            String message = content;
            if (formatter != null) {
                message = formatter.format(tag, content, level);
            }
            if (sink != null) {
                sink.log(message, 101);
            }
        }
        if (printLog) {
            // Levels 1 to 5 map to verbose, debug, info, warn and error; any other level is stored
            // but not printed.
            switch (level) {
                case 1:
                    Log.v(tag, content);
                    break;
                case 2:
                    Log.d(tag, content);
                    break;
                case 3:
                    Log.i(tag, content);
                    break;
                case 4:
                    Log.w(tag, content);
                    break;
                case 5:
                    Log.e(tag, content);
                    break;
                default:
                    break;
            }
        }
    }

}
