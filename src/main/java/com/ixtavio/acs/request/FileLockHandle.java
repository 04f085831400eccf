/*
 * Implements LockHandle with an operating-system file lock. The constructor opens the file
 * read-write and keeps its channel, tryLock takes an exclusive lock on the whole file, and release
 * frees the lock and closes channel and file. Open failures are only logged, leaving the channel
 * null so tryLock returns false.
 */
package com.ixtavio.acs.request;

import com.ixtavio.acs.util.AcsLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

//基于文件锁的并发控制实现
public class FileLockHandle implements LockHandle {
    private static final String TAG = "f";
    private RandomAccessFile file;
    private FileLock lock;
    private FileChannel channel;
    private String filePath;

    public FileLockHandle(String filePath) {
        this.filePath = filePath;
        try {
            file = new RandomAccessFile(this.filePath, "rw");
            channel = file.getChannel();
        } catch (FileNotFoundException e) {
            AcsLogger.debug(TAG, "", e);
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }
    }

    @Override
    public boolean tryLock() {
        boolean ret = false;
        if (channel != null) {
            try {
                // FileChannel.lock waits until the exclusive lock is granted rather than returning
                // at once, so this call can block while another process holds the file.
                lock = channel.lock();
                ret = true;
            } catch (IOException e) {
                AcsLogger.debug(TAG, "", e);
            }
        }
        return ret;
    }

    @Override
    public void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (channel != null) {
                channel.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            AcsLogger.debug(TAG, "", e);
        }

    }

}
