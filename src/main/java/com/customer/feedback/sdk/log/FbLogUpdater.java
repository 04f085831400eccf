/*
 * Keeps one shared logger that queues log entries and writes them to files in a folder from a
 * single background thread. The first call to add starts that thread. It waits on mLock while the
 * queue is empty or no folder is set, and setPath and add wake it. Reads and deletions take the
 * same mLock, so they never overlap a write. The folder can be set only once.
 */
package com.customer.feedback.sdk.log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FbLogUpdater {
    private static FbLogUpdater mLogOperator = new FbLogUpdater();
    private  String path = null;
    private Object mLock = new Object();
    private Thread mUpdaterThread = null;

    private FbLogUpdater() {
        concurrentLinkedQueue = new ConcurrentLinkedQueue<FbLogData>();
    }

    private ConcurrentLinkedQueue<FbLogData> concurrentLinkedQueue;

    public synchronized void setPath(String path){
        // Only the first call takes effect and later calls are ignored; a missing trailing slash
        // is added, so "/logs" becomes "/logs/".
        if (this.path==null){
            if (!path.endsWith("/")){
                path += "/";
                this.path = path;
            }else{
                this.path = path;
            }
            // Wakes the writer, which may be waiting for a folder while entries are already
            // queued.
            synchronized (mLock){
                mLock.notify();
            }

        }
    }
    /**
     * the log folder, null until it is set
     */
    public String getPath() {
        return path;
    }

    public static FbLogUpdater getInstance() {
        return mLogOperator;
    }

    /**
     * add data to cache, will save to log file later.
     */
    public void add(FbLogData data) {
        // Double-checked start under the instance lock, so concurrent first calls create only one
        // writer thread.
        if (mUpdaterThread == null) {
            synchronized (FbLogUpdater.this) {
                if (mUpdaterThread == null) {
                    mUpdaterThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop never exits, so the writer lives for the life of the
                            // process.
                            while (true) {
                                synchronized (mLock) {
                                    // An if rather than a while: after waking, the poll below may
                                    // still find nothing, which is why the write is guarded by a
                                    // null check.
                                    if (concurrentLinkedQueue.isEmpty()||(path==null)) {
                                        mLock.notify();
                                        try {
                                            mLock.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    FbLogData data = concurrentLinkedQueue.poll();
                                    if (data!=null&&path!=null){
                                        // Each entry becomes one line of JSON text; the folder and
                                        // the entry's date are passed so the file code can choose
                                        // where to write.
                                        FbLogFile.writeIntoFile(data.toJsonString()+"\n",path, data.getDate(),true);
                                    }
                                }

                            }
                        }
                    });
                    mUpdaterThread.start();
                }
            }

        }
        // Enqueued after the thread exists, then the notify wakes the writer in case it is waiting
        // on an empty queue.
        concurrentLinkedQueue.add(data);
        synchronized (mLock){
            mLock.notify();
        }

    }

    public String readLogFromCache(final long startTime, final long endTime, final long maxSize) {
        String logText = "";
        // Holding mLock keeps the writer from appending while files are read; an empty string is
        // returned until the folder is set.
        synchronized (mLock) {
            if (path!=null){
                logText = FbLogFile.logFromFile(path,startTime,endTime,maxSize);
            }
        }
        return logText;
    }

    /**
     * Each call starts its own thread; the delete still waits for any write in progress because
     * both take mLock.
     */
    public void deleteFileByPathAsyn(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    FbLogFile.deleteFileByPath(filePath);
                }
            }
        }).start();
    }
}
