/*
 * Turns Base64-style text bytes into raw bytes using a lookup table built once in the static
 * initializer. decode first drops every byte the table does not know, keeping '=' as well. It then
 * strips trailing '=' and expands each whole group of four input bytes into up to three output
 * bytes.
 */
package com.oppo.oaps.host.deeplink.codec;

public final class Base64Codec {

    /**
     * Maps a byte code to its 6-bit value, or -1 when the code is outside the alphabet. It has 255
     * slots, so only codes 0–254 can be looked up.
     */
    private static byte[] decodeTable = new byte[255];

    static final byte[] CRLF = "\r\n".getBytes();

    private static byte[] encodeTable = new byte[64];

    static {
        int i;
        // Every slot starts at -1. Codes 65–90, 97–122 and 48–57 then get values 0–25, 26–51 and
        // 52–61, and codes 43 and 47 get 62 and 63.
        for (i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte)(i - 65);
        }
        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte)((i - 97) + 26);
        }
        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte)((i - 48) + 52);
        }
        decodeTable[43] = (byte)62;
        decodeTable[47] = (byte)63;
        // encodeTable is the inverse mapping: value v holds the byte code that decodeTable maps to
        // v.
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (byte)(65 + i);
        }
        i = 0;
        for (int index = 26; index <= 51; index++) {
            encodeTable[index] = (byte)(97 + i);
            i++;
        }
        i = 0;
        for (int index = 52; index <= 61; index++) {
            encodeTable[index] = (byte)(48 + i);
            i++;
        }
        encodeTable[62] = (byte)43;
        encodeTable[63] = (byte)47;
    }

    /**
     * data must not be null. An input that is empty, or empty after filtering, returns an empty
     * array.
     */
    public static byte[] decode(byte[] data) {
        int i = 0;
        byte[] filtered = new byte[data.length];
        int size = 0;
        // 只保留 Base64 字符和填充符 '='
        for (int index = 0; index < data.length; index++) {
            boolean keep;
            if (data[index] != (byte)61) {
                // Negative bytes are dropped before they are used as an index, so the table lookup
                // never sees a negative index.
                if (data[index] >= 0 && decodeTable[data[index]] != (byte)-1) {
                    keep = true;
                } else {
                    keep = false;
                }
            } else {
                keep = true;
            }
            if (keep) {
                filtered[size] = data[index];
                size++;
            }
        }
        byte[] tmp = new byte[size];
        System.arraycopy(filtered, 0, tmp, 0, size);
        data = tmp;

        if (data.length != 0) {
            // Only whole 4-byte groups of the filtered input are decoded; a trailing partial group
            // of 1–3 bytes is ignored.
            int segmentCount = data.length / 4;
            int unpaddedLength = data.length;
            // Counts the length without trailing '='. An input made only of '=' returns an empty
            // array.
            do {
                if (data[unpaddedLength - 1] != (byte)61) {
                    break;
                }
                unpaddedLength--;
            } while (unpaddedLength != 0);
            if (unpaddedLength == 0) {
                return new byte[0];
            }
            // Output size example: 8 filtered bytes ending in one '=' give 2 groups and an
            // unpadded length of 7, so the size is min(6, 5) = 5.
            byte[] bDecoded = new byte[Math.min(segmentCount * 3, unpaddedLength - segmentCount)];
            int j = 0;
            while (i < segmentCount) {
                int position = i * 4;
                byte b3 = data[position + 2];
                byte b4 = data[position + 3];
                byte b1 = decodeTable[data[position]];
                byte b2 = decodeTable[data[position + 1]];
                // A group with '=' in the third slot writes one byte. A group with '=' only in the
                // fourth slot writes two bytes.
                if (b3 == (byte)61 || b4 == (byte)61) {
                    if (b3 == (byte)61) {
                        bDecoded[j] = (byte)(b1 << 2 | b2 >> 4);
                    } else if (b4 == (byte)61) {
                        byte b3Decoded = decodeTable[b3];
                        bDecoded[j] = (byte)(b1 << 2 | b2 >> 4);
                        bDecoded[j + 1] = (byte)(b2 << 4 | (b3Decoded >> 2) & 15);
                    }
                } else {
                    byte b3Decoded = decodeTable[b3];
                    byte b4Decoded = decodeTable[b4];
                    // Four 6-bit values are split 6+2, 4+4 and 2+6 bits across three bytes.
                    bDecoded[j] = (byte)(b1 << 2 | b2 >> 4);
                    bDecoded[j + 1] = (byte)((b2 & 15) << 4 | (b3Decoded >> 2) & 15);
                    bDecoded[j + 2] = (byte)(b3Decoded << 6 | b4Decoded);
                }
                // j advances by three for every group, padded or not.
                j += 3;
                i++;
            }
            return bDecoded;
        }
        return new byte[0];
    }

}
