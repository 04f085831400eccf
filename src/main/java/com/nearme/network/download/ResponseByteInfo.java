/*
 * Carries one chunk of downloaded bytes with its thread index, tag, file offset and valid length.
 * The buffer is preallocated at 8 KB, and falls back to 2 KB and then 1 KB when memory runs short.
 */
package com.nearme.network.download;

public final class ResponseByteInfo {
    /**
     * ByteBuffer。
     */
    public byte[] buffer;

    /**
     * スレッドインデックス。
     */
    public int threadIndex;

    /**
     * バイト-タスクアイデンティティ
     */
    public String tag;

    /**
     * ポインタ値。
     */
    public long offset;

    /**
     * バッファー長。
     */
    public int length;

    public ResponseByteInfo() {
        try {
            buffer = new byte[8 * 1024];
        } catch (OutOfMemoryError e) {
            try {
                buffer = new byte[2 * 1024];
            } catch (OutOfMemoryError e1) {
                buffer = new byte[1 * 1024];
            }
        }
    }
}
