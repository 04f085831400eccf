/*
 * Buffers timestamped trace lines in memory and appends them to a file under the app's files
 * directory on demand. One shared instance holds the application context. info and error add lines
 * to a lazily created buffer, and stopTrace writes that buffer out in GBK and empties it. Before
 * writing, the file is rotated once it is large enough, so at most log_trace and log_trace1 exist.
 * Nothing reaches disk until stopTrace runs.
 */
package com.heytap.wallpaper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TraceUtil {
    /**
     * Declared volatile so that the double-checked lock in getInstance cannot publish a partly
     * built instance.
     */
    private static volatile TraceUtil instance = null;
    /**
     * Formats each line's prefix as month-day hour:minute:second.millis, using the US locale.
     */
    private SimpleDateFormat dateFormat;
    private StringBuilder logBuffer;
    public int pendingCount = 0;
    private Context context = null;

    /**
     * Throws for a null context. Only the application context is kept, so the singleton holds no
     * activity.
     */
    private TraceUtil(Context context) {
        this.dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        if (context == null) {
            throw new RuntimeException("TraceUtil, context is null!");
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call uses its context; later calls return the same instance and ignore their
     * argument.
     */
    public static TraceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceUtil.class) {
                if (instance == null) {
                    instance = new TraceUtil(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only logs when nothing has been buffered since the last successful write. On success the
     * buffer is dropped and pendingCount is reset. On an exception both are kept, so a later call
     * tries again with the same lines.
     */
    public final void stopTrace() {
        Log.d("TraceUtil", "stopTrace.");
        if (this.logBuffer == null) {
            Log.i("TraceUtil", "writeLogsToFile. The mStateTrace is null!");
        } else if (this.context == null) {
            Log.e("TraceUtil", "writeLogsToFile. The mContext is null!");
        } else {
            OutputStreamWriter writer = null;
            try {
                if (this.context == null) {
                    Log.e("TraceUtil", "deleteLogsFileIfNecessary. The mContext is null!");
                } else {
                    // Rotate the trace file once it reaches 512 KB
                    File cacheDir = new File(this.context.getFilesDir(), "wallpaper_setter_cache");
                    if (cacheDir.exists()) {
                        File traceFile = new File(cacheDir, "log_trace");
                        if (traceFile.exists()) {
                            long length = traceFile.length();
                            if (length >= 524288L) {
                                // With i = 1 the old backup log_trace1 is deleted first; then with
                                // i = 0 log_trace is renamed to log_trace1. This order means the
                                // rename never meets an existing file, and older lines are
                                // discarded.
                                for (int i = 1;; i--) {
                                    if (i < 0) {
                                        break;
                                    }
                                    File file;
                                    if (i == 0) {
                                        file = new File(cacheDir, "log_trace");
                                    } else {
                                        file = new File(cacheDir, "log_trace1");
                                    }
                                    if (file.exists()) {
                                        if (i == 1) {
                                            if (!file.delete()) {
                                                Log.w("TraceUtil", "deleteLogsFileIfNecessary. Delete launcher state trace file fail! The file is " + file);
                                            }
                                        } else {
                                            if (!file.renameTo(new File(cacheDir, "log_trace1"))) {
                                                Log.w("TraceUtil", "deleteLogsFileIfNecessary. Rename launcher state trace file fail! The file is " + file);
                                            }
                                        }
                                    } else {
                                        Log.d("TraceUtil", "deleteLogsFileIfNecessary. The launcher state trace file is not exist. The file is " + file);
                                    }
                                }
                            }
                        }
                    }
                }
                File logDir = new File(this.context.getFilesDir(), "wallpaper_setter_cache");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                File logFile = new File(logDir, "log_trace");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Append mode adds to the existing lines; after a rotation, writing starts a fresh
                // log_trace.
                FileOutputStream outputStream = new FileOutputStream(logFile, true);
                // Readers of the file must decode it as GBK.
                writer = new OutputStreamWriter(outputStream, Charset.forName("gbk"));
                writer.write(this.logBuffer.toString());
                writer.flush();
                this.logBuffer = null;
                this.pendingCount = 0;
                Log.d("TraceUtil", "writeLogsToFile success.");
            } catch (Exception e) {
                Log.e("TraceUtil", "writeLogsToFile. e is " + e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Appends one line of the form timestamp, I, tag, colon, message. The buffer is created on
     * first use, and nothing is written to disk here.
     */
    public final void info(String tag, String msg) {
        if (this.logBuffer == null) {
            this.logBuffer = new StringBuilder();
        }
        StringBuilder builder = this.logBuffer;
        int level = LogLevel.INFO;
        String line = this.dateFormat.format(new Date()) + " " + levelToString(level) + " " + tag + ": " + msg + "\n";
        builder.append(line);
    }

    public final void error(String tag, String msg) {
        if (this.logBuffer == null) {
            this.logBuffer = new StringBuilder();
        }
        StringBuilder builder = this.logBuffer;
        int level = TraceUtil.LogLevel.ERROR;
        String line = this.dateFormat.format(new Date()) + " " + levelToString(level) + " " + tag + ": " + msg + "\n";
        builder.append(line);
    }

    /**
     * Maps each LogLevel constant to its letter; any other value gives an empty string.
     */
    private static String levelToString(int level) {
        String letter = "";
        switch (level) {
            case LogLevel.INFO:
                letter = "I";
                break;
            case LogLevel.ERROR:
                letter = "E";
                break;
        }
        return letter;
    }

    public static final class LogLevel {
        public static final int INFO = 1;
        public static final int ERROR = 2;

        protected LogLevel() {
        }
    }
}
