/*
 * Buffers timestamped trace lines in memory and appends them to a file under the app's files
 * directory when stopTrace is called. One shared instance is used process-wide. info and error
 * append to a single StringBuilder that is created lazily, and stopTrace writes it out and then
 * drops it. Before writing, a trace file of 512 KB or more is rotated, so at most one older file
 * is kept beside the current one.
 */
package com.heytap.wallpapersetter;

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

/**
 * 日志打印
 */
public class TraceUtil {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TraceUtil instance;
    public int logCount = 0;
    private Context context = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Holds lines not yet written. It is null before the first log call and after a successful
     * flush, and stopTrace treats null as nothing to write.
     */
    private StringBuilder buffer;

    public enum TraceLevel {
        INFO,
        ERROR,
    }

    private TraceUtil(Context context) {
        // A null context fails fast, since every file path in stopTrace is derived from it.
        if (context == null) {
            throw new RuntimeException("TraceUtil, context is null!");
        } else {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold an Activity alive.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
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

    public final void stopTrace() {

        Log.d("TraceUtil", "stopTrace.");
        if (this.buffer == null) {
            Log.i("TraceUtil", "writeLogsToFile. The mStateTrace is null!");
            return;
        } else if (this.context == null) {
            Log.e("TraceUtil", "writeLogsToFile. The mContext is null!");
            return;
        }
        OutputStreamWriter osw = null;

        try {
            // Rotate the trace file into "log_trace1" once it has reached 512 KB
            if (this.context == null) {
                Log.e("TraceUtil", "deleteLogsFileIfNecessary. The mContext is null!");
            } else {
                File cacheDir = new File(this.context.getFilesDir(), "wallpaper_setter_cache");
                if (cacheDir.exists()) {
                    File traceFile = new File(cacheDir, "log_trace");
                    // Rotation runs only when log_trace exists and is at least 524288 bytes (512 ×
                    // 1024).
                    if (traceFile.exists() && traceFile.length() >= 524288L) {
                        // Counts down so that the old backup log_trace1 is deleted at i = 1 before
                        // log_trace is renamed onto that name at i = 0, which frees the name
                        // before the rename runs.
                        for (int i = 1; i >= 0; i--) {
                            File oldFile;
                            if (i == 0) {
                                oldFile = new File(cacheDir, "log_trace");
                            } else {
                                oldFile = new File(cacheDir, "log_trace1");
                            }
                            if (oldFile.exists()) {
                                if (i == 1) {
                                    if (!oldFile.delete()) {
                                        Log.w("TraceUtil", "deleteLogsFileIfNecessary. Delete launcher state trace file fail! The file is " + oldFile);
                                    }
                                } else if (!oldFile.renameTo(new File(cacheDir, "log_trace1"))) {
                                    Log.w("TraceUtil", "deleteLogsFileIfNecessary. Rename launcher state trace file fail! The file is " + oldFile);
                                }
                            } else {
                                Log.d("TraceUtil", "deleteLogsFileIfNecessary. The launcher state trace file is not exist. The file is " + oldFile);
                            }
                        }
                    }
                }
            }
            // The directory is created here as well, because the rotation step above only runs
            // when it already exists.
            File file = new File(this.context.getFilesDir(), "wallpaper_setter_cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, "log_trace");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opens the file in append mode, so each flush adds to the end of the current file;
            // the text is encoded as GBK.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            osw = new OutputStreamWriter(fileOutputStream, Charset.forName("gbk"));
            osw.write(this.buffer.toString());
            osw.flush();
            // Cleared only after a successful write. If anything above throws, the buffer is kept,
            // and its lines are written together with later ones on the next stopTrace.
            this.buffer = null;
            this.logCount = 0;
            Log.d("TraceUtil", "writeLogsToFile success.");
        } catch (Exception e) {
            Log.e("TraceUtil", "writeLogsToFile. e is " + e);
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void info(String tag, String log) {
        if (this.buffer == null) {
            this.buffer = new StringBuilder();
        }
        // Each line is the timestamp in MM-dd HH:mm:ss.SSS form, the level letter, then the tag
        // and message, e.g. "<time> I Setter: done" followed by a newline.
        this.buffer.append(this.dateFormat.format(new Date()) + " " + levelTag(TraceLevel.INFO) + " " + tag + ": " + log + "\n");
    }

    public final void error(String tag, String log) {
        if (this.buffer == null) {
            this.buffer = new StringBuilder();
        }
        this.buffer.append(this.dateFormat.format(new Date()) + " " + levelTag(TraceLevel.ERROR) + " " + tag + ": " + log + "\n");
    }

    /**
     * Maps INFO to "I" and ERROR to "E" for the level column of each line.
     */
    private static String levelTag(TraceLevel level) {
        String tag = "";
        switch (level) {
            case INFO:
                tag = "I";
                break;
            case ERROR:
                tag = "E";
                break;
            default:
                break;
        }
        return tag;
    }

}
