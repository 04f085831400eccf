/*
 * Writes an Android Bitmap to disk as an uncompressed 24-bit BMP file. saveBitmapToBmpFile copies
 * the pixels into an int array and allocates one byte buffer for a 54-byte header plus padded
 * pixel rows. It fills that buffer in order: the 14-byte file header, the 40-byte info header,
 * then the pixel data from offset 54. It then writes the whole buffer in a single call. Alpha is
 * dropped, and failures are logged or printed rather than thrown.
 */
package com.coloros.wallpapersetter;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static final String TAG = "BitmapUtils";

    /**
     * Fills the 14-byte file header. Multi-byte fields are little-endian, so a file size of 300
     * (0x12C) is stored as 2C 01 00 00.
     */
    private static void addBMPImageHeader(byte[] buffer, int rgbLength) {
        buffer[0] = (byte) 'B';
        buffer[1] = (byte) 'M';
        // Total file size is the 54 header bytes plus the padded pixel data, e.g. 54 + 48 = 102
        // for a 5x3 image.
        buffer[2] = (byte) ((54 + rgbLength) >> 0);
        buffer[3] = (byte) ((54 + rgbLength) >> 8);
        buffer[4] = (byte) ((54 + rgbLength) >> 16);
        buffer[5] = (byte) ((54 + rgbLength) >> 24);
        // Reserved bytes, always zero.
        buffer[6] = (byte) 0;
        buffer[7] = (byte) 0;
        buffer[8] = (byte) 0;
        buffer[9] = (byte) 0;
        // Pixel data starts at offset 54, directly after the 14-byte file header and the 40-byte
        // info header.
        buffer[10] = (byte) 54;
        buffer[11] = (byte) 0;
        buffer[12] = (byte) 0;
        buffer[13] = (byte) 0;
    }

    private static void addBMPImageInfosHeader(byte[] buffer, int w, int h) {
        // The info header's own size is 40, so it fills offsets 14 to 53.
        buffer[14] = (byte) 40;
        buffer[15] = (byte) 0;
        buffer[16] = (byte) 0;
        buffer[17] = (byte) 0;
        buffer[18] = (byte) (w >> 0);
        buffer[19] = (byte) (w >> 8);
        buffer[20] = (byte) (w >> 16);
        buffer[21] = (byte) (w >> 24);
        // A positive height marks the rows as stored bottom-up, which is the order addBMP_RGB_888
        // writes them in.
        buffer[22] = (byte) (h >> 0);
        buffer[23] = (byte) (h >> 8);
        buffer[24] = (byte) (h >> 16);
        buffer[25] = (byte) (h >> 24);
        // One color plane, followed by 24 bits per pixel.
        buffer[26] = (byte) 1;
        buffer[27] = (byte) 0;
        buffer[28] = (byte) 24;
        buffer[29] = (byte) 0;
        // Compression 0 means uncompressed data.
        buffer[30] = (byte) 0;
        buffer[31] = (byte) 0;
        buffer[32] = (byte) 0;
        buffer[33] = (byte) 0;
        buffer[34] = (byte) 0;
        buffer[35] = (byte) 0;
        buffer[36] = (byte) 0;
        buffer[37] = (byte) 0;
        buffer[38] = (byte) -32;
        buffer[39] = (byte) 1;
        buffer[40] = (byte) 0;
        buffer[41] = (byte) 0;
        buffer[42] = (byte) 2;
        buffer[43] = (byte) 3;
        buffer[44] = (byte) 0;
        buffer[45] = (byte) 0;
        buffer[46] = (byte) 0;
        buffer[47] = (byte) 0;
        buffer[48] = (byte) 0;
        buffer[49] = (byte) 0;
        buffer[50] = (byte) 0;
        buffer[51] = (byte) 0;
        buffer[52] = (byte) 0;
        buffer[53] = (byte) 0;
    }

    // Rows are written bottom-up as BMP expects, each pixel as B, G, R.
    private static void addBMP_RGB_888(byte[] buffer, int[] pixel, int w, int h) {
        int len = pixel.length;
        int offset = 0;
        // i starts at the last pixel of each row, so rows go from the bitmap's bottom row to its
        // top, and the inner loop writes each row left to right; pixel.length must be exactly w*h.
        for (int i = len - 1; i >= 0; i -= w) {
            for (int j = (i - w) + 1; j <= i; j++) {
                // The lowest byte of the ARGB int is blue, then green, then red; the alpha byte is
                // never written.
                buffer[54 + offset] = (byte) (pixel[j] >> 0);
                buffer[(54 + offset) + 1] = (byte) (pixel[j] >> 8);
                buffer[(54 + offset) + 2] = (byte) (pixel[j] >> 16);
                offset += 3;
            }
            // Pad each row to a multiple of 4 bytes: w=5 gives 15 bytes and 1 zero pad byte; the
            // outer % 4 turns a pad of 4 into 0 when the row is already aligned.
            offset += (4 - (w * 3) % 4) % 4;
        }
    }

    public static void saveBitmapToBmpFile(Bitmap bitmap, String path) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[(w * h)];
            // Row stride rounded up to a multiple of 4, e.g. w=5 gives (15+3)&~3 = 16, times h;
            // this must match the padding skipped in addBMP_RGB_888.
            int rgbLength = ((w * 3 + 3) & ~3) * h;
            byte[] buffer = new byte[(54 + rgbLength)];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            addBMPImageHeader(buffer, rgbLength);
            addBMPImageInfosHeader(buffer, w, h);
            addBMP_RGB_888(buffer, pixels, w, h);
            FileOutputStream fos = null;
            // The method returns normally whether or not the write succeeded; close runs in
            // finally only if the stream was opened.
            try {
                fos = new FileOutputStream(path);
                fos.write(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        Log.d(TAG, "saveBitmapToBmpFile ex = " + ex);
                    }
                }
            }
        } else {
            Log.d(TAG, "saveBitmapToBmpFile bitmap = null");
        }
    }
}
