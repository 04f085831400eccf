package com.nearme.network.download2;

import com.nearme.network.download.ResponseByteInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadWriteManager {

    private DownloadEngine callback;
    private ExecutorService executor = null;
    private DownloadWriter[] writers = null;

    /**
     * Starts num writers, each on its own thread of a pool of the same size, because run never
     * returns. num must be at least 1 for dispatch to find a writer.
     */
    public DownloadWriteManager(int num) {
        executor = Executors.newFixedThreadPool(num, new NamedThreadFactory("Download Write Thread-"));
        writers = new DownloadWriter[num];

        for (int i = 0; i < num; i++) {
            writers[i] = new DownloadWriter(this);
            executor.execute(writers[i]);
        }

    }

    /**
     * Must be set before the first dispatch; writers read it for every chunk.
     */
    public final void setCallback(DownloadEngine callback) {
        this.callback = callback;
    }

    public final DownloadEngine getCallback() {
        return this.callback;
    }

    public final void dispatch(ResponseByteInfo info) {
        int i;
        // A writer that already holds this tag's file takes the chunk, keeping one file on one
        // thread.
        for (i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            if (writer.isFileOpen(info.tag)) {
                writer.enqueue(info);
                return;
            }
        }

        DownloadWriter downloadWriter = null;

        for (i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            // Otherwise the shortest queue wins, with ties going to the lowest index: sizes 3, 1,
            // 1 pick the second writer.
            if (downloadWriter == null || downloadWriter.queueSize() > writer.queueSize()) {
                downloadWriter = writer;
            }
        }

        downloadWriter.enqueue(info);
    }

    public final void cancel(final String key) {
        for (int i = 0; i < writers.length; i++) {
            DownloadWriter writer = writers[i];
            if (writer.isFileOpen(key)) {
                writer.removeTasks(key);
                try {
                    writer.closeFile(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only one writer holds a given file.
                break;
            }
        }
    }
}
