package com.customer.feedback.sdk.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Gathers the log of a time span into a gzip file for upload.
 */
public class FbLogReader {

    /**
     * @return the path of the gzip file, "" when there is no log folder or the file cannot be
     *         written
     */
    public static String getLogByTimeSize(long startTime, long endTime, long maxSize) {
        String dir = FbLogUpdater.getInstance().getPath();
        if (dir == null) {
            return "";
        }
        String text = FbLogUpdater.getInstance().readLogFromCache(startTime, endTime, maxSize);
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".log");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
            out = null;
            return GzipCompress.compress(file, true);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
