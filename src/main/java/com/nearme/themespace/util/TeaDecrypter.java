/*
 * Decrypts input made of 8-byte blocks with a 16-byte key, using a 16-round routine over two
 * 32-bit halves. Each block is chained with the input bytes around it. decrypt checks the length,
 * then takes a padding count from the low three bits of the first decrypted byte. It skips that
 * padding plus two more bytes, copies the content into plainOutput, and returns null if any
 * checked trailing byte is not zero. Instance fields hold the cursor state shared by decrypt and
 * decryptNextBlock, so one instance must not run two decrypts at once.
 */
package com.nearme.themespace.util;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public final class TeaDecrypter {
    private static Random random = new Random();
    private byte[] block;
    private byte[] key;
    private byte[] plainOutput;
    private ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(8);
    private boolean headerPending = true;
    private int byteIndex;
    private int blockIndex;
    private int dataOffset;
    private int prevOffset;
    private int processedBytes;

    // 按大端序读取4字节无符号整数
    private static long readUnsignedInt(byte[] bytes, int offset) {
        long l = 0L;
        int i = offset + 4;

        for (int j = offset; j < i; ++j) {
            l = l << 8 | 0xFF & bytes[j];
        }

        return l >>> 32 | 0xFFFFFFFFL & l;
    }

    private byte[] decryptBlock(byte[] input) {
        // Each of the 16 rounds first updates the second half from the first using key words 2 and
        // 3, then updates the first half from the second using key words 0 and 1, and then steps
        // the round value down. The masks keep all the arithmetic in unsigned 32 bits.
        int bits = 16;
        long l1 = readUnsignedInt(input, 0);
        long l2 = readUnsignedInt(input, 4);
        long l3 = readUnsignedInt(this.key, 0);
        long l4 = readUnsignedInt(this.key, 4);
        long l5 = readUnsignedInt(this.key, 8);
        long l6 = readUnsignedInt(this.key, 12);

        long l7 = 3816266640L;

        while (true) {
            int tmp = bits;
            bits -= 1;
            if (tmp <= 0) {
                break;
            }

            l2 = l2 - ((l1 << 4) + l5 ^ l1 + l7 ^ (l1 >>> 5) + l6) & 0xFFFFFFFFL;
            l1 = l1 - ((l2 << 4) + l3 ^ l2 + l7 ^ (l2 >>> 5) + l4) & 0xFFFFFFFFL;
            l7 = l7 - 2654435769L & 0xFFFFFFFFL;
        }

        // The shared outBuffer is reset first, so each call returns exactly the 8 bytes of the two
        // halves, written big-endian.
        this.outBuffer.reset();
        writeBigEndianInt((int) l1);
        writeBigEndianInt((int) l2);
        return this.outBuffer.toByteArray();
    }

    public final byte[] decrypt(byte[] inputData, int length, byte[] keyBytes) {
        if (keyBytes == null) {
            return null;
        }

        this.dataOffset = 0;
        this.prevOffset = 0;
        this.key = keyBytes;
        byte[] decrypted = new byte[8];

        // The input must be whole 8-byte blocks, at least two of them: length 24 passes, while 20
        // or 8 return null.
        if (length % 8 != 0 || length < 16) {
            return null;
        }

        this.block = decryptBlock(inputData);
        this.byteIndex = this.block[0] & 0x7;
        // The padding count and 10 fixed bytes (one header byte, two skipped bytes and seven
        // trailing bytes) are taken from the total; for example, length 24 with low bits 3 leaves
        // 24 - 3 - 10 = 11 content bytes.
        int contentLength = length - this.byteIndex - 10;

        if (contentLength < 0) {
            return null;
        }

        for (int i = 0; i < 8; ++i) {
            decrypted[i] = 0;
        }

        this.plainOutput = new byte[contentLength];
        this.prevOffset = 0;
        this.dataOffset = 8;
        this.processedBytes = 8;
        this.byteIndex += 1;
        this.blockIndex = 1;

        int outputIndex = 0;

        // Skips two bytes after the padding, moving to the next block whenever byteIndex reaches
        // the end of the current 8 bytes.
        while (this.blockIndex <= 2) {
            if (this.byteIndex < 8) {
                this.byteIndex += 1;
                this.blockIndex += 1;
            }

            if (this.byteIndex == 8) {
                decryptNextBlock(inputData, length);
                decrypted = inputData;
            }
        }

        // Each output byte is the decrypted block byte XORed with the input byte at the same
        // position in the earlier block, whose start prevOffset records.
        while (contentLength != 0) {
            if (this.byteIndex < 8) {
                this.plainOutput[outputIndex] = (byte) (decrypted[this.prevOffset + 0 + this.byteIndex] ^ this.block[this.byteIndex]);
                contentLength -= 1;
                this.byteIndex += 1;
                outputIndex += 1;
            }

            if (this.byteIndex == 8) {
                this.prevOffset = this.dataOffset - 8;
                decryptNextBlock(inputData, length);
                decrypted = inputData;
            }
        }

        this.blockIndex = 1;

        // Each checked trailing position must XOR to zero; one non-zero byte makes the whole
        // decrypt return null.
        while (this.blockIndex < 8) {
            if (this.byteIndex < 8) {
                if ((decrypted[this.prevOffset + 0 + this.byteIndex] ^ this.block[this.byteIndex]) != 0) {
                    return null;
                }
                this.byteIndex += 1;
            }

            if (this.byteIndex == 8) {
                this.prevOffset = this.dataOffset;
                decryptNextBlock(inputData, length);
                decrypted = inputData;
            }

            this.blockIndex += 1;
        }

        return this.plainOutput;
    }

    /**
     * XORs the next 8 input bytes into the current block and decrypts the result, then advances
     * dataOffset and processedBytes by 8. If the input ends first, it returns early without
     * decrypting, with byteIndex left where it stopped.
     */
    private boolean decryptNextBlock(byte[] data, int totalLength) {
        this.byteIndex = 0;

        while (this.byteIndex < 8) {
            if (this.processedBytes + this.byteIndex >= totalLength) {
                return true;
            }
            this.block[this.byteIndex] = (byte) (this.block[this.byteIndex] ^ data[0 + this.dataOffset + this.byteIndex]);
            this.byteIndex += 1;
        }

        this.block = decryptBlock(this.block);
        this.processedBytes += 8;
        this.dataOffset += 8;
        this.byteIndex = 0;
        return true;
    }

    /**
     * ByteArrayOutputStream.write keeps only the low 8 bits, so each shift writes one byte of the
     * value, highest first.
     */
    private void writeBigEndianInt(int value) {
        this.outBuffer.write(value >>> 24);
        this.outBuffer.write(value >>> 16);
        this.outBuffer.write(value >>> 8);
        this.outBuffer.write(value);
    }
}
