/*
 * Provides download helpers: getPercent rounds a byte ratio to one decimal place, and readFully
 * takes up to the first 8 KB of a stream for the head check.
 */
package com.nearme.network.download;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public final class DownloadUtils {
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.0");

    /**
     * For example, 1234 of 5000 gives 24.68, formatted as "24.7" and parsed back. A zero total
     * gives 0. If the formatted text does not parse, for instance with a decimal comma, the
     * unrounded value is returned. The lock exists because DecimalFormat is not thread-safe.
     */
    public static float getPercent(long bytes, long total) {
        if (total == 0) {
            return 0.0f;
        }

        float percent = bytes * 100.0f / total;
        if (!Float.isNaN(percent)) {
            try {
                String text;
                synchronized (PERCENT_FORMAT) {
                    text = PERCENT_FORMAT.format(percent);
                }
                percent = Float.valueOf(text);
            } catch (Exception e) {
                // 書式変換に失敗した場合は元の値を返す
            }
        }
        return percent;
    }

    /**
     * ストリームから最大8KBを読み込む
     *
     * @param stream 読むストリーム
     * @return 読み込んだバイト（ストリームが先に終われば8KB未満）
     * @throws IOException ストリームを読み取るときに例外が発生した場合
     */
    public static byte[] readFully(InputStream stream) throws IOException {
        final int count = 8 * 1024;
        byte[] res = new byte[count];
        int c = count;
        int offset = 0;
        int bytes;
        // A single read may return fewer bytes than asked, so the loop keeps reading until 8 KB
        // are in or the stream ends.
        while (c > 0 && -1 != (bytes = stream.read(res, offset, c))) {
            c -= bytes;
            offset += bytes;
        }
        // A short stream yields a trimmed copy, so the array length is the number of bytes
        // actually read.
        return offset < count ? java.util.Arrays.copyOf(res, offset) : res;
    }
}
