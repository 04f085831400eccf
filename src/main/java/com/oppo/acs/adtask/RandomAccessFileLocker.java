/*
 * Implements FileLocker with a java.nio file lock on the file at the given path. The constructor
 * opens the file in read-write mode, which creates it if absent. If opening fails, the channel
 * stays null and both lock methods return false. release unlocks and closes the channel and file,
 * so a later lock attempt on the closed channel is caught and returns false.
 */
package com.oppo.acs.adtask;

import com.oppo.acs.util.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 文件锁.
 */
public class RandomAccessFileLocker implements FileLocker {

	private static final String TAG = "f";

	private RandomAccessFile file;
	private FileChannel channel;
	private String path;
	private FileLock lock;


	public RandomAccessFileLocker(String path) {
		this.path = path;
		try {
			file = new RandomAccessFile(this.path, "rw");
			channel = file.getChannel();
		} catch (Exception e) {
			Logger.d(TAG, "",e);
		}
	}

	@Override
	public boolean tryLock() {
		if(channel == null){
			return false;
		}
		try {
			// FileChannel.tryLock returns null when another program holds an overlapping lock, so
			// this gives false without waiting.
			lock = channel.tryLock();
			return lock != null;
		} catch (IOException e) {
			Logger.d(TAG, "", e);
		}
		return false;
	}

	@Override
	public boolean lock() {
		if(channel == null){
            return false;
        }
		try {
			// Blocks until the lock is acquired.
			lock = channel.lock();
			return true;
		} catch (IOException e) {
			Logger.d(TAG, "", e);
		}
		return false;
	}

	@Override
	public void release() {
		try {
			if (lock != null){
                lock.release();
            }
			if(channel != null){
                channel.close();
            }
			if(file != null){
                file.close();
            }
		} catch (IOException e) {
			Logger.d(TAG, "", e);
		}
	}
}
