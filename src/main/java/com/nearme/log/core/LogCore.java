/*
 * Keeps log lines on disk through one background thread. init() stores the config and queues
 * folder creation and expiry cleanup. log() queues each line and returns at once. flush() queues a
 * flush and blocks its caller until the flush has run. Every task runs on the WRITER thread in
 * submission order, so the open writer, current file and day are only touched there. The status
 * listener hears about init, new files, lack of space and failures.
 */
package com.nearme.log.core;

import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes the log lines to files on a thread of its own: one file a day named
 * name_yyyyMMdd[_n].dog in logDir (subDir below it when set), each line AES-encrypted and Base64
 * encoded, a new file once one reaches maxFileSize, files older than retentionDays deleted, nothing
 * written while the disk has less than minFreeSpace free.
 */
public final class LogCore {
    public static final int STATUS_INIT = 1;
    public static final int STATUS_WRITE_FAILED = -1;
    public static final int STATUS_NO_SPACE = -2;
    public static final int STATUS_NEW_FILE = 2;

    private static final String SUFFIX = ".dog";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A single thread keeps lines in call order and lets the writer state below go unsynchronised.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private static volatile CoreConfig config;
    private static volatile StatusListener statusListener;
    /**
     * Touched only from WRITER tasks. writer is null until the first write, and again after a
     * failure, until ensureWriter reopens it.
     */
    private static BufferedWriter writer;
    private static File currentFile;
    private static String currentDay;

    private LogCore() {
    }

    public static void init(CoreConfig coreConfig) {
        config = coreConfig;
        // The listing and cleanup run on the writer thread, so they cannot overlap with a write.
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                File dir = directory();
                if (dir != null) {
                    dir.mkdirs();
                    deleteExpired(dir);
                    status("init " + dir.getAbsolutePath(), STATUS_INIT);
                }
            }
        });
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public static void log(final String message, final int status) {
        // Lines logged before init() are dropped, not queued.
        if (config == null || message == null) {
            return;
        }
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                write(message, status);
            }
        });
    }

    /** Waits until what was logged before is written out to the file. */
    public static void flush() {
        // Because the executor runs tasks one at a time in order, this flush runs only after every
        // line queued before it has been written.
        Future<?> flushed = WRITER.submit(new Runnable() {
            @Override
            public void run() {
                if (writer != null) {
                    try {
                        writer.flush();
                    } catch (IOException e) {
                        status("flush " + e, STATUS_WRITE_FAILED);
                    }
                }
            }
        });
        try {
            // Blocks the caller until the queued flush finishes. An interruption or execution
            // failure is reported as STATUS_WRITE_FAILED.
            flushed.get();
        } catch (Exception e) {
            status("flush " + e, STATUS_WRITE_FAILED);
        }
    }

    private static File directory() {
        CoreConfig c = config;
        if (c == null || TextUtils.isEmpty(c.logDir)) {
            return null;
        }
        // Returns null when there is no logDir, which turns both init cleanup and every write into
        // a no-op.
        return TextUtils.isEmpty(c.subDir) ? new File(c.logDir) : new File(c.logDir, c.subDir);
    }

    private static void status(String message, int status) {
        StatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatus(message, status);
        }
    }

    private static void deleteExpired(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // The 24L forces long arithmetic. For example, 7 days is 604,800,000 ms back from now, and
        // older .dog files by last-modified time are deleted.
        long limit = System.currentTimeMillis() - config.retentionDays * 24L * 60 * 60 * 1000;
        for (File file : files) {
            if (file.getName().endsWith(SUFFIX) && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    private static void write(String message, int status) {
        File dir = directory();
        if (dir == null) {
            return;
        }
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StatFs stat = new StatFs(dir.getAbsolutePath());
            // While free space is below minFreeSpace (50 MB by default), each line is dropped and
            // STATUS_NO_SPACE is reported for each one.
            if (stat.getAvailableBytes() < config.minFreeSpace) {
                status("no space", STATUS_NO_SPACE);
                return;
            }
            ensureWriter(dir);
            // Each line is stored as "status:payload", for example "3:" followed by the Base64
            // ciphertext.
            writer.write(status + ":" + encrypt(message));
            writer.newLine();
        } catch (Exception e) {
            // Closing on any failure makes the next write reopen a file through ensureWriter.
            closeWriter();
            status("write " + e, STATUS_WRITE_FAILED);
        }
    }

    private static void ensureWriter(File dir) throws IOException {
        // The day uses the default time zone, and Locale.US keeps the digits ASCII in file names.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The open file is kept while the day is unchanged and its on-disk length is under
        // maxFileSize. That length counts only bytes already flushed out of the buffer.
        if (writer != null && day.equals(currentDay) && currentFile.length() < config.maxFileSize) {
            return;
        }
        closeWriter();
        String base = config.name + "_" + day;
        File file = new File(dir, base + SUFFIX);
        int index = 1;
        // Names are tried in order name_<day>.dog, name_<day>_1.dog, _2 and so on, until one is
        // missing or below the limit. For example, if the base file and _1 are both full, _2 is
        // used.
        while (file.exists() && file.length() >= config.maxFileSize) {
            file = new File(dir, base + "_" + index + SUFFIX);
            index++;
        }
        currentFile = file;
        currentDay = day;
        // Append mode lets a reopened file for the same day continue where it stopped.
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), UTF8));
        status("file " + file.getName(), STATUS_NEW_FILE);
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static String encrypt(String message) throws Exception {
        CoreConfig c = config;
        // If either the key or the IV is missing, the line is written as plain text.
        if (c.encryptKey == null || c.encryptIv == null) {
            return message;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(c.encryptKey, "AES"), new IvParameterSpec(c.encryptIv));
        // Each line is encrypted on its own, and NO_WRAP keeps the Base64 on one text line, so the
        // newLine separators still split entries.
        return Base64.encodeToString(cipher.doFinal(message.getBytes(UTF8)), Base64.NO_WRAP);
    }
}
