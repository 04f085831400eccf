/*
 * Records uncaught exceptions. install makes this the process default handler and keeps the
 * previous one. On a crash it writes two "crash_info" records to the sink, the stack trace at
 * level 5 and the last 200 logcat lines at level 4, then passes the exception to the previous
 * handler.
 */
package com.nearme.log.collect.source;

import com.nearme.log.collect.LogRecord;
import com.nearme.log.record.RecordSink;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private RecordSink sink;

    public CrashHandler(RecordSink sink) {
        this.sink = sink;
    }

    public final void install() {
        // The previous default is saved before replacing it so it can still be called afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // With no sink the method returns before delegating, so the previous handler is not
        // called.
        if (sink == null) {
            return;
        }

        // Runs a logcat process synchronously on the crashing thread before the stack trace is
        // rendered.
        String logcat = readLogcat();

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        String exceptionContent = writer.toString();

        LogRecord record = new LogRecord("crash_info", exceptionContent, (byte) 5, null);
        LogRecord logcatRecord = new LogRecord("crash_info", logcat, (byte) 4, null);
        sink.write(record);
        sink.write(logcatRecord);

        // Delegation comes last, so the previous handler sees the exception only after both
        // records were handed to the sink.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * get the last 200 lines of logcat
     *
     * @return {@link String} logcat info
     */
    private static String readLogcat() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // "-t 200" prints the latest 200 lines and exits; "-v threadtime" adds date, time, pid
            // and tid. The read loop ends when the process closes its output.
            process = Runtime.getRuntime().exec("logcat -t 200 -v threadtime");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            return builder.toString();
        } catch (IOException ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
            // The process is destroyed in finally on both the success and failure paths.
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only when exec or reading throws; the logcat record then carries a null message.
        return null;
    }
}
