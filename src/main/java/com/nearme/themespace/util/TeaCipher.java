/*
 * Decrypts a padded, block-chained TEA format and returns the plaintext, or null when the key is
 * null, the length is invalid or the closing check fails. decrypt decodes the first block to learn
 * the padding length, skips the padding and two salt bytes, then XORs each decrypted block with
 * the previous ciphertext block to get plaintext, and finally requires seven zero bytes.
 * readNextBlock and decryptBlock move cursor fields shared by the instance, so one instance must
 * not run two decryptions at once.
 */
package com.nearme.themespace.util;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Decrypts data enciphered with 16-round TEA.
 */
public final class TeaCipher {
    
    /**
     * Reads four bytes big-endian as an unsigned 32-bit value; e.g. bytes FF 00 00 01 give
     * 0xFF000001 as a positive long.
     */
    private static long unsignedInt(byte[] n, int start) {
        long unsignedInt = 0l;
        for (int i = start; i < start + 4; i++) {
            unsignedInt <<= 8;
            unsignedInt |= n[i] & 0xFF;
        }
        unsignedInt |= (unsignedInt >>> 32);
        return unsignedInt & 0xffffffffl;
    }
    
    private byte[] key;
    private byte[] block;
    
    private byte[] plainText;

    private int round;
    private int blockIndex;
    private int blockPos;
    private int bufferBase;
    private int blockCount;
    
    private byte[] decryptBlock(byte[] tmp) {
        long y = unsignedInt(tmp, 0);
        long z = unsignedInt(tmp, 4);
        long k0 = unsignedInt(key, 0);
        long k1 = unsignedInt(key, 4);
        long k2 = unsignedInt(key, 8);
        long k3 = unsignedInt(key, 12);
        int t = 16;
        long delta = 0x9e3779b9l;
        // Decryption starts from the sum after 16 rounds, delta times 16 modulo 2^32, and steps
        // back one delta per round.
        long sum = (delta << 4) & 0xffffffffl;
        
        while (t-- > 0) {
            z -= ((y << 4) + k2)^(y + sum)^((y >>> 5) + k3);
            // Masking after each step makes the long arithmetic match unsigned 32-bit wraparound.
            z &= 0xffffffffl;
            y -= ((z << 4) + k0)^(z + sum)^((z >>> 5) + k1);
            y &= 0xffffffffl;
            sum -= delta;
            sum &= 0xffffffffl;
        }
        
        // The shared stream is reset so each call returns exactly this block's 8 bytes,
        // big-endian.
        output.reset();
        writeInt((int) y);
        writeInt((int) z);
        return output.toByteArray();
    }

    public byte[] decrypt(byte[] tmp, byte[] key) {
        byte[] out;
        int p, n;

        n = tmp.length;
        if (key == null) {
            return null;
        }
        bufferBase = blockPos = 0;
        // The key needs at least 16 bytes; a shorter one throws ArrayIndexOutOfBoundsException in
        // decryptBlock.
        this.key = key;
        out = new byte[8];

        // Input must be whole 8-byte blocks, at least two of them.
        if ((n % 8 != 0) || (n < 16)) {
            return null;
        }
        block = decryptBlock(tmp);
        // The low three bits of the first plaintext byte give the padding length, 0 to 7.
        blockIndex = (block[bufferBase + 0] & 0x07);
        // Plaintext length is the total minus the padding and ten fixed bytes: one header byte,
        // two salt bytes and seven zero bytes; e.g. 24 bytes with padding 5 leave 9.
        n = n - blockIndex - 10;
        if (n < 0) {
            return null;
        }
        int i = 0;
        while (i < out.length) {
            out[i] = 0;
            i++;
        }
        plainText = new byte[n];
        bufferBase = 0;
        blockPos = 8;
        blockCount = 8;
        // Moves past the header byte, so blockIndex now points just after the padding.
        blockIndex++;
        // Skips the two salt bytes, loading the next block whenever the current one is used up.
        for (round = 1; round <= 2;) {
            if (blockIndex < 8) {
                blockIndex++;
                round++;
            }
            if (blockIndex == 8) {
                out = tmp;
                if (!readNextBlock(tmp, tmp.length)) {
                    return null;
                }
            }
        }            
        p = 0;
        while(n != 0) {
            if (blockIndex < 8) {
                // Each plaintext byte is the decrypted byte XOR the previous ciphertext block,
                // which bufferBase points to.
                plainText[p] =  (byte) (out[bufferBase+0+blockIndex] ^ block[blockIndex]);
                p++;
                n--;
                blockIndex++;
            }
            
            if(blockIndex == 8) {
                bufferBase = blockPos - 8;
                out = tmp;
                if(!readNextBlock(tmp, tmp.length)) {
                    return null;
                }
            }
        }
        
        // The last seven bytes must decode to zero; any other value means a wrong key or corrupt
        // data, and null is returned.
        for (round = 1; round < 8; round++) {
            if(blockIndex < 8) {
                if((out[bufferBase+0+blockIndex] ^ block[blockIndex]) != 0) {
                    return null;
                }
                blockIndex++;
            }        
            if(blockIndex == 8) {
                bufferBase = blockPos;
                out = tmp;
                if(!readNextBlock(tmp, out.length)) {
                    return null;
                }
            }
        }
        return plainText;
    }

    /**
     * XORs the next ciphertext block into the previous decrypted block, decrypts the result and
     * moves the cursors on by 8; if the block would reach past n bytes it stops before decrypting.
     */
    private boolean readNextBlock(byte[] in, int n) {
        blockIndex = 0;
        while(blockIndex < 8) {
            if (blockCount + blockIndex >= n) {
                return true;
            }
            block[blockIndex] ^= in[blockPos + 0 + blockIndex];
            blockIndex ++;
        }        
        block = decryptBlock(block);
        blockCount += 8;
        blockPos += 8;
        blockIndex = 0;
        return true;
    }

    private void writeInt(int n) {
        // ByteArrayOutputStream.write keeps only the low 8 bits, so these four calls write n
        // big-endian.
        output.write(n >>> 24);
        output.write(n >>> 16);
        output.write(n >>> 8);
        output.write(n);
    }

    private boolean ready = true;

    private ByteArrayOutputStream output;

    public TeaCipher() {
        // Initial capacity of 8 fits one decrypted block.
        output = new ByteArrayOutputStream(8);
    }

    private static Random random = new Random();

}
