package com.oppo.oaps.host.deeplink.base64;

import java.util.Arrays;

/**
 * Decodes data from Base64 notation.
 */
public final class Base64Codec {
	
	private static byte[] decodeTable;
	private static byte[] encodeTable;
    
	/**
     * Decodes data from Base64 notation.
     *
     * @param s the Base64 bytes to decode; bytes outside the alphabet are skipped
     * @return the decoded data
     */
    public static byte[] decode(byte[] s) {
    	// Remove any illegal chars
    	byte[] bytes = new byte[s.length];
    	int index = 0;
    	for (int i = 0; i < s.length; i++) {
            boolean ignore = s[i] == '=' || (s[i] >= 0 && decodeTable[s[i]] != -1);
            if (ignore) {
            	bytes[index++] = s[i];
            }
        }
    	byte[] array = new byte[index];
    	System.arraycopy(bytes, 0, array, 0, index);
    	s = array;
    	
    	
        // return new byte[0] to prevent 
        // java.lang.ArrayIndexOutOfBoundsException
        if (s.length == 0) {
        	return new byte[0];
        }

        // figure out how many == signs we have at the end
        int i;
        int len = s.length / 4;
        for (i = s.length; s[i - 1] == '=';) {
            if (--i == 0) {
            	return new byte[0];
            }
        }    // end for: each input equals sign

        byte[] outBuff = new byte[Math.min(len * 3, i - len)];    // Upper limit on size of output
        int outBuffPosn = 0;

        for (i = 0; i < len; i++) {
            byte sbiCrop = s[4 * i + 2];
            byte sbiDecode = s[4 * i + 3];
            byte b0 = decodeTable[s[4 * i]];
            byte b1 = decodeTable[s[4 * i + 1]];

            if (sbiCrop == '=' || sbiDecode == '=') {
                if (sbiCrop == '=') {
                	outBuff[outBuffPosn] = (byte) (b0 << 2 | b1 >> 4);
                } else if (sbiDecode == '=') {
                    byte b2 = decodeTable[sbiCrop];
                    outBuff[outBuffPosn] = (byte) (b0 << 2 | b1 >> 4);
                    outBuff[outBuffPosn + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                }
            } else {
                byte b2 = decodeTable[sbiCrop];
                byte b3 = decodeTable[sbiDecode];
                outBuff[outBuffPosn] = (byte) (b0 << 2 | b1 >> 4);
                outBuff[outBuffPosn + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                outBuff[outBuffPosn + 2] = (byte) (b2 << 6 | b3);
            }
            outBuffPosn += 3;
        }                          // end for: each piece of array

        return outBuff;
    }    // end decode
    
    /**
     * CRLF line separator.
     */
    static final byte[]  lineSeparator = "\r\n".getBytes();

    /* ********  B A S E 6 4   C H A R A C T E R   T Y P E   T A B L E  ******** */
    static {
        decodeTable = new byte[255];
        Arrays.fill(decodeTable, (byte) -1);
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
        	decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        encodeTable = new byte[64];
        for (int i = 0; i <= 25; i++) {
        	encodeTable[i] = (byte) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
        	encodeTable[i] = (byte) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
        	encodeTable[i] = (byte) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

}
