/*
 * Starts and coordinates the per-segment DownloadThreads of each task on a shared
 * DownloadTaskExecutor, keyed by the task's cacheKey. startDownload makes threads for unfinished
 * segments, leaves the lowest-indexed one unpaused and pauses the rest, and adds a CountDownLatch
 * when there is more than one thread. An unpaused thread's successful response calls
 * updateAddresses to give spare hosts to waiting threads, then releaseDownload to open the latch.
 * finishDownload cancels the task's threads and opens any latch still held, so no waiting thread
 * stays blocked.
 */
package com.nearme.network.download;

import android.text.TextUtils;

import com.nearme.network.download2.DownloadTaskExecutor;
import com.nearme.network.download.state.SegmentedDownloadInfo;
import com.nearme.network.download.state.SegmentedDownloadInfo;
import com.nearme.network.transport.HttpRequester;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * ダウンロードスレッドを管理するクラス。セグメントごとのスレッドとリンクアドレスのスケジューリングを行う
 */
public final class DownloadThreadManager {

    private DownloadTaskExecutor threadPool; //スレッドプール
    private Map<String, CountDownLatch> latches;

    /**
     * Sorts threads by ascending segment index, so the lowest remaining segment comes first and is
     * the one started unpaused.
     */
    private Comparator<DownloadThread> comparator = new Comparator<DownloadThread>() {
        @Override
        public final int compare(DownloadThread object1, DownloadThread object2) {
            return object1.getThreadIndex() - object2.getThreadIndex();
        }
    };

    public DownloadThreadManager(int corePoolSize, int maximumPoolSize) {
        threadPool = DownloadTaskExecutor.create(corePoolSize, maximumPoolSize);
        // A concurrent map, because download threads read and remove latches while other callers
        // add them.
        latches = new ConcurrentHashMap<String, CountDownLatch>();
    }

    public final void startDownload(AbstractTaskJob task, SegmentedDownloadInfo segmentedInfo) {

        HttpRequester mClient = task.getLogger().getHttpClient();

        List<DownloadThread> threadList = new ArrayList<DownloadThread>();
        task.getLogger().getLogger().debug("DownloadThreadManager", "startDownload totalLength:" + task.offset);
        threadPool.setLogger(task.getLogger().getLogger());

        for (SegmentedDownloadInfo.DownloadSegment segment : segmentedInfo.segments) {
            // A segment is skipped once its position has passed its end. With an open-ended
            // segment (end 0), it is skipped only once its position reaches the total held in
            // task.offset. For example, 5000/4999 is skipped, while 5000 with end 0 and offset
            // 10000 gets a thread.
            if (segment.currentPos > segment.endPos && (0 != segment.endPos || segment.currentPos >= task.offset)) {
                //既にダウンロード済みのセグメントはスキップする
            } else {
                task.getLogger().getLogger().debug("DownloadThreadManager", "startDownload " + segment);
                threadList.add(new DownloadThread(task, mClient, segment, this));
            }
        }
        Collections.sort(threadList, comparator);

        // With a single thread there is no latch, and awaitDownload returns at once for that key.
        if (threadList.size() > 1) {
            latches.put(task.cacheKey, new CountDownLatch(1));
        }
        for (int i = 0; i < threadList.size(); i++) {
            DownloadThread t = threadList.get(i);
            if (i == 0) {
                //最初のスレッドのみ待機せずに実行する
                t.setPaused(false);
            } else {
                t.setPaused(true);
            }

            //スレッドプールに追加
            threadPool.addTask(task.cacheKey, t);
        }
    }

    public final void finishDownload(AbstractTaskJob task) {
        threadPool.cancelTasks(task.cacheKey);

        if (latches.containsKey(task.cacheKey)) {
            CountDownLatch latch = latches.get(task.cacheKey);
            if (latch != null) {
                latch.countDown();
            }
            latches.remove(task.cacheKey);
        }
    }

    /**
     * Consumes the given list. Each paused thread takes the next host, if any, as its backup and
     * is then unpaused. With two hosts and three waiting threads, the third gets no backup and
     * uses the task URL. An empty list returns before any thread is unpaused.
     */
    public final synchronized void updateAddresses(String key, String originUrl, String redirectUrl, List<String> addresses) {
        List<SoftReference<DownloadThread>> threads = threadPool.getTasks(key);
        if (threads == null || threads.size() == 0 || addresses == null || addresses.isEmpty()) {
            return;
        }
        //待機中のスレッドに残りのアドレスを先頭から1つずつ割り当てる
        for (SoftReference<DownloadThread> ref : threads) {
            DownloadThread t = ref.get();
            if (t != null && t.getPaused()) {
                String host = null;
                if (addresses.size() > 0) {
                    host = addresses.get(0);
                }

                if (addresses.size() > 0) {
                    addresses.remove(0);
                }

                if (!TextUtils.isEmpty(host)) {
                    t.setBackupAddress(new ChunkInfo(originUrl, redirectUrl, host));
                }
                t.setPaused(false);
            }
        }
    }

    /**
     * Blocks until the latch is opened. Returns immediately when the key has no latch.
     */
    public final void awaitDownload(String key) throws InterruptedException {
        CountDownLatch latch = latches.get(key);
        if (latch != null) {
            latch.await();
        }
    }

    /**
     * The latch is removed after it opens, so later calls from other threads do nothing.
     */
    public final void releaseDownload(String key) {
        CountDownLatch latch = latches.get(key);
        if (latch != null) {
            latch.countDown();
            latches.remove(key);
        }
    }

    public final void removeTask(AbstractTaskJob task) {
        threadPool.removeTasks(task.cacheKey);
    }
}
