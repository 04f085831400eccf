/*
 * Routes downloaded chunks to a fixed set of writer threads so that every chunk of one tag lands
 * on the same writer and therefore on the same open file. The constructor starts one
 * DownloadWriter per pool thread. dispatch picks a writer through assign, and cancel drops a tag's
 * queued chunks and closes its file. The callback must be set before the first dispatch, because
 * writers reach the task map, logger and dispatcher through it.
 */
package com.nearme.network.download2;

import com.nearme.network.download.ResponseByteInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadWriteManager {

    private DownloadEngine callback;
    private ExecutorService executor = null;
    private DownloadWriter[] writers = null;
    private final Map<String, DownloadWriter> assignments = new HashMap<String, DownloadWriter>();

    public DownloadWriteManager(int num) {
        executor = Executors.newFixedThreadPool(num, new NamedThreadFactory("Download Write Thread-"));
        writers = new DownloadWriter[num];

        for (int i = 0; i < num; i++) {
            writers[i] = new DownloadWriter(this);
            executor.execute(writers[i]);
        }

    }

    public final void setCallback(DownloadEngine callback) {
        this.callback = callback;
    }

    public final DownloadEngine getCallback() {
        return this.callback;
    }

    public final void dispatch(ResponseByteInfo info) {
        // The chunk is queued outside the lock, because enqueue blocks while the writer's queue
        // is full.
        assign(info.tag).enqueue(info);
    }

    private synchronized DownloadWriter assign(String tag) {
        int i;
        // Once a tag is stored here it keeps its writer, and only cancel removes the entry.
        DownloadWriter assigned = assignments.get(tag);
        if (assigned != null) {
            return assigned;
        }
        for (i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            if (writer.isFileOpen(tag)) {
                return writer;
            }
        }

        DownloadWriter downloadWriter = null;

        // Otherwise the writer with the shortest queue wins, and because the comparison is strict,
        // ties go to the lowest index; for queue sizes 3, 1, 1 the writer at index 1 is chosen.
        for (i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            if (downloadWriter == null || downloadWriter.queueSize() > writer.queueSize()) {
                downloadWriter = writer;
            }
        }

        assignments.put(tag, downloadWriter);
        return downloadWriter;
    }

    public final void cancel(final String key) {
        DownloadWriter assigned;
        synchronized (this) {
            assigned = assignments.remove(key);
        }
        if (assigned != null) {
            assigned.removeTasks(key);
        }
        // A writer that holds the file open also has its queue cleared and the file closed, and
        // the search stops at the first such writer.
        for (int i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            if (writer.isFileOpen(key)) {
                writer.removeTasks(key);
                try {
                    writer.closeFile(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
