/*
 * Reads and writes the feedback log as one UTF-8 text file per day, named yyyyMMdd.log, in a given
 * folder. writeIntoFile appends to or replaces a day's file. logFromFile walks the day files from
 * the start date to the end date and keeps the lines whose JSON time (FbLogData.timeOf) lies in
 * the range, up to a byte limit.
 */
package com.customer.feedback.sdk.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The feedback log on disk: one file a day (yyyyMMdd.log) in the log folder.
 */
public class FbLogFile {
    private static final String EXT = ".log";

    public static void writeIntoFile(String text, String dir, String date, boolean append) {
        File folder = new File(dir);
        // If the folder is missing and cannot be made, the text is dropped without any error.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            // With append false the day's file is overwritten.
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, date + EXT), append), "UTF-8");
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The lines written between startTime and endTime, oldest first, at most maxSize bytes (no
     * limit when it is not positive).
     */
    public static String logFromFile(String dir, long startTime, long endTime, long maxSize) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startTime);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(endTime);
        // yyyyMMdd strings sort in date order, so the compare at the end of the loop stops after
        // the end day; the start day is always read, even when startTime is after endTime.
        String lastDate = format.format(last.getTime());
        long size = 0;
        while (true) {
            String date = format.format(day.getTime());
            File file = new File(dir, date + EXT);
            if (file.isFile()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        long time = FbLogData.timeOf(line);
                        // Lines that are not JSON get the time -1, so they are skipped whenever
                        // startTime is not negative.
                        if (time < startTime || time > endTime) {
                            continue;
                        }
                        // Counts the UTF-8 bytes plus one for the newline. Example: with maxSize
                        // 100 and lines of 60 bytes, the first line makes size 61 and is kept, the
                        // second makes 122, and the result holds only the first line.
                        size += line.getBytes("UTF-8").length + 1;
                        if (maxSize > 0 && size > maxSize) {
                            return sb.toString();
                        }
                        sb.append(line).append('\n');
                    }
                } catch (IOException e) {
                    // An IO error drops the rest of this file only; the next day's file is still
                    // read.
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (date.compareTo(lastDate) >= 0) {
                break;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return sb.toString();
    }

    public static boolean deleteFileByPath(String path) {
        File file = new File(path);
        // Returns false when the file does not exist or cannot be deleted.
        return file.exists() && file.delete();
    }
}
