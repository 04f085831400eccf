/*
 * Writes downloaded chunks into each task's temp file on its own thread. Producer threads call
 * enqueue, which opens the task's file on the first chunk and blocks while the bounded queue is
 * full. run takes chunks one at a time, writes each at its offset and counts the bytes. When the
 * count reaches the task's total, run closes the file, runs the task's validator, moves the temp
 * file to its final path, deletes the saved state and posts finish; otherwise it posts progress.
 * Failures go through reportError or failTask, and every taken chunk is handed back to the
 * dispatcher for recycling. openFiles is shared between producers and the writer thread, hence the
 * concurrent map.
 */
package com.nearme.network.download2;

import android.text.TextUtils;

import com.nearme.network.error.FileNotExistException;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.NoStoragePermissionException;
import com.nearme.network.error.TextMessageException;
import com.nearme.network.download.state.DownloadFileUtils;
import com.nearme.network.download.state.DownloadStateStore;
import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.download.DownloadTask;
import com.nearme.network.download.ResponseByteInfo;
import com.nearme.network.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represent the thread who write the downloaded data into output file
 *
 */
public final class DownloadWriter implements Runnable {

    private static final String LOG_TAG = "Download-Write";

    /**
     * Capacity 1000: put blocks producers once this many chunks are waiting, which throttles
     * downloads to the disk speed.
     */
    private BlockingQueue<ResponseByteInfo> taskQueue = new ArrayBlockingQueue<ResponseByteInfo>(1000);
    /**
     * Keyed by task tag; an entry exists from the first enqueued chunk until completion, cancel or
     * close.
     */
    private Map<String, RandomAccessFile> openFiles = new ConcurrentHashMap<String, RandomAccessFile>();
    private DownloadWriteManager manager;

    public DownloadWriter(DownloadWriteManager manager) {
        this.manager = manager;
    }

    public final boolean isFileOpen(String key) {
        return openFiles.containsKey(key);
    }

    public final void enqueue(ResponseByteInfo info) {
        RandomAccessFile fOut;
        // The file is opened on the producer's thread, so an open failure is reported before the
        // chunk is queued.
        if (!openFiles.containsKey(info.tag)) {
            try {
                fOut = openFile(info.tag);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(info.tag, e);
                return;
            }
            // A null result means the tag has no task in the task map, and the chunk is dropped
            // without an error.
            if (fOut == null) {
                return;
            } else {
                openFiles.put(info.tag, fOut);
            }
        }

        try {
            // An interrupted put leaves the chunk unqueued and marks the task failed.
            taskQueue.put(info);
        } catch (InterruptedException e) {
            reportError(info.tag, e);
        }
    }

    public final void closeFile(String key) throws IOException {
        RandomAccessFile fOut = openFiles.remove(key);
        if (fOut != null) {
            try {
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works only on chunks still waiting in the queue; a chunk that run has already taken is still
     * written.
     */
    final void removeTasks(String key) {
        if (taskQueue != null) {
            List<ResponseByteInfo> removeList = new ArrayList<ResponseByteInfo>();

            for (ResponseByteInfo info : taskQueue) {
                if (info.tag.equals(key)) {
                    removeList.add(info);
                }
            }
            taskQueue.removeAll(removeList);
        }
    }

    public final int queueSize() {
        return this.taskQueue.size();
    }

    private RandomAccessFile openFile(String key) throws Exception {
        // Returning null for an unknown tag lets enqueue drop the chunk quietly instead of
        // reporting an error.
        AbstractTaskJob task = manager.getCallback().getTaskMap().get(key);
        RandomAccessFile fOut = null;
        if (task == null) {
            return null;
        }
        // mkdir creates only the last path level, while the .tmp folder below uses mkdirs for the
        // whole chain.
        File tempFolder = new File(task.directory);
        if (!tempFolder.exists()) {
            tempFolder.mkdir();
        }

        if (TextUtils.isEmpty(task.filePath)) {
            throw new IllegalArgumentException("task file path is null!");
        }

        String tempDirectory = task.directory + File.separator + ".tmp";
        File tempFileDir = new File(tempDirectory);

        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }

        String tempFilePath = DownloadFileUtils.getDownloadFilePath(task.directory, task.fileName);
        // The temp path is stored on the task because the validator, the final move and failTask
        // all read it from there.
        task.tempFilePath = tempFilePath;

        File tempFile = new File(tempFilePath);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                manager.getCallback().getLogger().warn(LOG_TAG, e.getMessage());
                PermissionHelper.grantStoragePermissions(manager.getCallback().getContext());
                if (!PermissionHelper.hasStoragePermission(manager.getCallback().getContext())) {
                    throw new NoStoragePermissionException();
                }
                tempFile.createNewFile();
            }
        }

        try {
            fOut = new RandomAccessFile(tempFile, "rw");
        } catch (java.io.FileNotFoundException e) {
            // Only a permission-denied message gets the grant-and-retry path; any other
            // FileNotFoundException leaves fOut null, which leads to the IOException below.
            if (e.getMessage().contains("Permission denied")) {
                manager.getCallback().getLogger().warn(LOG_TAG, e.getMessage());
                PermissionHelper.grantStoragePermissions(manager.getCallback().getContext());
                if (!PermissionHelper.hasStoragePermission(manager.getCallback().getContext())) {
                    throw new NoStoragePermissionException();
                }
                fOut = new RandomAccessFile(tempFile, "rw");
            }
        }

        if (fOut == null) {
            throw new IOException("create RandomAccessFile failed.");
        }
        return fOut;
    }

    /**
     * The content of Thread. Write downloaded data into output file
     */
    @Override
    public final void run() {
        // The loop never exits; InterruptedException from take is only logged, and the thread
        // keeps taking chunks.
        while (true) {
            ResponseByteInfo info = null;
            try {
                // will block
                info = taskQueue.take();
                String tag = info.tag;
                AbstractTaskJob task = manager.getCallback().getTaskMap()
                        .get(tag);
                // Chunks for tasks that are unknown, already finished or at state 6 or higher are
                // skipped without writing, but the finally block still recycles them.
                if (task != null && task.getState() < 6
                        && !task.isFinished()) {
                    RandomAccessFile fOut = openFiles.get(info.tag);
                    if (fOut == null) {
                        if (DownloadTask.DEBUG) {
                            task.getLogger().getLogger().warn(LOG_TAG, "fOut is null.");
                        }
                        // This continue and the others below still run the finally block, so the
                        // chunk is recycled.
                        continue;
                    }

                    if (task != null && !task.canStart()) {
                        failTask(task, new FileNotExistException(task.tempFilePath));
                        continue;
                    }

                    // Seeking to the chunk's own offset lets chunks from several download threads
                    // arrive in any order and still land in place.
                    fOut.seek(info.offset);
                    fOut.write(info.buffer, 0, info.threadIndex);    // threadIndex->length
                    task.addDownloadedBytes(info.threadIndex);

                    if (DownloadTask.DEBUG) {
                        manager.getCallback()
                                .getLogger()
                                .warn(LOG_TAG,
                                        "download write:" + info.tag + "#" + info.offset + "#" + info.threadIndex + "#" + task.downloadedBytes
                                                + "#" + task.offset + "#" + info.length);
                    }

                    boolean isFinish = false;
                    // task.offset acts as the expected total: with offset 1000, chunks of 600 then
                    // 400 bring the count to 1000, which marks the download finished and closes
                    // the file.
                    if (task.getDownloadedBytes() >= task.offset) {
                        isFinish = true;
                        // Removing the file before closing it means a later chunk for this tag
                        // finds no open file and is skipped at the null check above.
                        fOut = openFiles.remove(info.tag);
                        if (fOut != null) {
                            fOut.close();
                        }
                    }

                    NetworkException exception = null;
                    try {
                        if (task.getConfigReader() != null) {
                            // The validator runs on every chunk, but the full MD5 check acts only
                            // when isFinish is true, so a mismatch surfaces after the file is
                            // closed.
                            task.getConfigReader().verify(task, isFinish);
                        }
                    } catch (NetworkException e) {
                        exception = e;
                    }
                    if (exception != null) {
                        manager.getCallback().getLogger()
                                .warn(LOG_TAG, "download write check exception:" + exception.getMessage() + "#" + describeTask(info.tag) + "#"
                                        + task.getRequest().checkCode);
                        // failTask deletes the temp file and resets the byte count, so a failed
                        // check discards the whole download.
                        failTask(task, exception);
                        continue;
                    }

                    if (isFinish) {
                        // A failed move is reported as an error and the saved state is kept.
                        if (!task.getRequest().keepTempFile) {
                            try {
                                File f = new File(task.tempFilePath);
                                File newFile = new File(task.filePath);
                                DownloadFileUtils.moveFile(f, newFile);
                                DownloadFileUtils.deleteDownloadFile(task.directory, task.fileName);
                            } catch (Exception exc) {
                                manager.getCallback().getLogger().warn(LOG_TAG, exc.getMessage());
                                reportError(info.tag, exc);
                                continue;
                            }
                        }
                        // remove the saved download state
                        DownloadStateStore.deleteStateV4(task.directory, task.fileName);
                        // A task at state 5 completes here without a finish callback.
                        if (task.getHandler() != null && task.getState() != 5) {
                            task.getHandler().postFinish();
                        }
                    } else {
                        if (task.getHandler() != null) {
                            // Progress carries info.length, the offset and the bytes just written,
                            // which come from the threadIndex field.
                            task.getHandler().onProgress(info.length, info.offset, info.threadIndex);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                manager.getCallback().getLogger()
                        .warn(LOG_TAG, "download write InterruptedException:" + taskQueue.size() + "#" + (info != null ? describeTask(info.tag) : "NULL") + "#" + e.getMessage());
            } catch (IOException e) {
                manager.getCallback().getLogger()
                        .warn(LOG_TAG, "download write IOException:" + e.getMessage() + "#" + describeTask(info.tag) + "#" + "Queue Size:" + taskQueue.size());
                // A full disk is reported to the task with the available space; other IO errors
                // are reported as they are.
                if (e.getMessage().contains("No space")) {
                    reportError(info.tag, new TextMessageException(
                            String.format("SD inefficient Error, %s", StorageUtils.formatAvailableSpace()) + "#" + e.getMessage()));
                } else {
                    reportError(info.tag, e);
                }
            } catch (Exception ex) {
                // Failures thrown by failTask itself, such as from the storage handler, also end
                // up here and are reported through reportError.
                manager.getCallback().getLogger().warn(LOG_TAG, "download write Exception:" + taskQueue.size() + "#" + describeTask(info.tag) + "#" + ex.getMessage());
                reportError(info.tag, ex);
            } finally {
                if (info != null) {
                    manager.getCallback().getDispatcher().recycle(info);
                }
            }
        }
    }

    /**
     * Runs on the writer thread, so the one-second sleep stalls writing for every task queued on
     * this writer.
     */
    private static void failTask(AbstractTaskJob task, NetworkException exception) throws NetworkException {
        task.cancel();
        // wait all task stop;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task.finish();
        if (!TextUtils.isEmpty(task.tempFilePath)) {
            File f = new File(task.tempFilePath);
            if (f.exists()) {
                f.delete();
            }
        }
        // Resetting the count to zero keeps a retried download from reaching the finish threshold
        // with stale bytes.
        task.setDownloadedBytes(0);
        // The error is delivered only if isFinished is false after finish(); storage slot 1
        // handles it when present, otherwise the task moves to state 6 and the handler gets
        // postError.
        if (!task.isFinished()) {
            if (task.getStorage(1) != null) {
                task.getStorage(1).handleError(task, exception);
            } else {
                task.setState(6);
                task.getHandler().postError(exception, exception.getMessage());
            }
        }
    }


    /**
     * Builds the text taskId#url#checkCode for log lines, or NULL when the tag has no task.
     */
    private String describeTask(String key) {
        AbstractTaskJob task = manager.getCallback().getTaskMap().get(key);
        if (task != null) {
            return new StringBuilder(task.getTaskId()).append("#").append(task.getUrl()).append("#").append(task.getRequest().checkCode).toString();
        } else {
            return "NULL";
        }
    }

    private void reportError(String key, Exception e) {
        AbstractTaskJob task = manager.getCallback().getTaskMap().get(key);
        // Only the first error is posted: once state is 6, later errors for the same task are
        // ignored.
        if (task != null && task.getState() < 6) {
            task.setState(6);
            task.getHandler().postError(e, e.getMessage());
        }
    }
}
