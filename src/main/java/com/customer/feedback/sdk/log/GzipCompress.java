/*
 * Gzips byte arrays, files or streams. Every overload ends in the stream version, which copies
 * input through a gzip writer.
 */
package com.customer.feedback.sdk.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompress {
    public static final String EXT = ".gz";

    public static final int BUFFER = 1024 * 5;

    /**
     * Compresses in memory. The result is read after the stream copy has already closed both
     * streams.
     */
    public static byte[] compress(byte[] datas) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(datas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        compress(bais, baos);

        byte[] output = baos.toByteArray();

        baos.flush();
        baos.close();

        bais.close();

        return output;
    }

    /**
     * Like the File overloads without a flag, this one deletes the source after compressing.
     */
    public static String compress(String pathName) throws Exception {
        return compress(pathName, true);
    }

    public static String compress(String pathName, boolean delete) throws Exception {
        File file = new File(pathName);
        return compress(file, delete);
    }

    public static String compress(File file) throws Exception {
        return compress(file, true);
    }

    public static String compress(File file, boolean delete) throws Exception {
        // Writes next to the source with ".gz" appended, so "logs/a.txt" becomes "logs/a.txt.gz".
        // An existing file of that name is overwritten.
        String targetName = file.getPath() + EXT;

        FileInputStream fis = new FileInputStream(file);
        FileOutputStream fos = new FileOutputStream(targetName);
        compress(fis, fos);
        fis.close();

        fos.flush();
        fos.close();

        if (delete) {
            file.delete();
        }
        return targetName;
    }

    /**
     * Copies in 5 KB chunks until read returns -1. Closing the gzip writer writes the trailer and
     * closes os too.
     */
    public static void compress(InputStream is, OutputStream os)
            throws Exception {

        GZIPOutputStream gos = new GZIPOutputStream(os);

        int count;
        byte data[] = new byte[BUFFER];
        while ((count = is.read(data, 0, BUFFER)) != -1) {
            gos.write(data, 0, count);
        }

        gos.close();

    }
}
