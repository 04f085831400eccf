package com.nearme.network.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers download events on the given looper's thread by turning each posted message into one
 * abstract callback. Payloads travel in msg.obj as an Object[] whose element order each post
 * method fixes.
 */
public abstract class TaskEventHandler extends Handler {

    /**
     * 收到服务器端返回的数据
     */
    public static final int EVENT_DATA = 0;
    /**
     * 下载结束
     */
    public static final int EVENT_FINISH = 2;
    /**
     * 下载完成
     */
    public static final int EVENT_COMPLETE = 3;
    /**
     * 写入文件中的位移
     */
    public static final int EVENT_FILE_INFO = 4;

    public static final int EVENT_BYTES_READ = 5;
    /**
     * 下载恢复
     */
    public static final int EVENT_RESUMED = 6;
    /**
     * 下载速度
     */
    public static final int EVENT_SPEED = 7;
    /**
     * 子任务失败
     */
    public static final int EVENT_SUB_TASK_FAILED = 8;
    /**
     * 任务状态变化
     */
    public static final int EVENT_STATE_CHANGED = 9;

    /**
     * 错误
     */
    public static final int EVENT_ERROR = 1;

    public TaskEventHandler(Looper looper) {
        super(looper);
    }

    protected final void postBytesRead(int chunkId, long offset) {
        // The payload is [chunk id, offset]. handleMessage forwards only the offset, and only when
        // the array has exactly two elements.
        sendMessage(obtainMessage(EVENT_BYTES_READ, new Object[]{chunkId, offset}));
    }

    /**
     * The total length and final url of the file, handed to onFileInfo on the handler's thread.
     */
    protected final void postFileInfo(long totalLength, String url) {
        sendMessage(obtainMessage(EVENT_FILE_INFO, new Object[]{totalLength, url}));
    }

    /**
     * Hands the bytes to onDataReceived at once, on the reading thread, because the caller reuses
     * the buffer for its next read.
     */
    protected final void postDataReceived(int chunkId, byte[] buffer, int length, long position) {
        onDataReceived(chunkId, buffer, length, position);
    }

    public final void postError(Throwable occurredException, final String message) {
        sendMessage(obtainMessage(EVENT_ERROR, new Object[]{occurredException, message}));
    }

    protected final void postData(int chunkId, byte[] buffer) {
        // Any EVENT_DATA still queued is dropped first, so at most one data event waits at a time.
        removeMessages(EVENT_DATA);
        sendMessage(obtainMessage(EVENT_DATA, new Object[]{chunkId, buffer}));
    }

    /**
     * 子任务失败
     *
     * @param taskId task id
     */
    public final void postTaskError(int taskId, AbstractTaskJob task, Throwable throwable) {
        sendMessage(obtainMessage(EVENT_SUB_TASK_FAILED, new Object[]{taskId, task, throwable}));
    }

    public final void postFinish() {

        // This sends EVENT_COMPLETE, which reaches onComplete. EVENT_FINISH is a different code
        // and reaches onCancelled.
        sendMessage(obtainMessage(EVENT_COMPLETE));
    }

    @Override
    public void handleMessage(Message msg) {
        final Object[] objs;
        // objs is null unless obj is an Object[]. Every case except RESUMED, FINISH, COMPLETE and
        // BYTES_READ indexes objs, so those events must carry an array or a NullPointerException
        // is thrown.
        if (null != msg.obj && msg.obj instanceof Object[]) {
            objs = (Object[]) msg.obj;
        } else {
            objs = null;
        }
        switch (msg.what) {
            case EVENT_DATA:
                // EVENT_DATA only triggers onSuccess. The first element must still be an Integer,
                // or the cast fails.
                int index = (Integer) objs[0];
                onSuccess();
                break;

            case EVENT_ERROR:
                // A null message is replaced by "error". The throwable may reach onError as null.
                if (null != (objs[0]) && null != (objs[1])) {
                    onError((Throwable) (objs[0]), objs[1].toString());
                } else if (null == (objs[1])) {
                    onError(((Throwable) (objs[0])), "error");
                } else if (null == (objs[0])) {
                    onError(null, objs[1].toString());
                } else {
                    onError(null, "error");
                }
                break;

            case EVENT_RESUMED:
                onResumed();
                break;

            case EVENT_FILE_INFO:
                onFileInfo((long) objs[0], (String) objs[1]);
                break;

            case EVENT_FINISH:
                onCancelled();
                break;

            case EVENT_STATE_CHANGED:
                // The state must be boxed as an Integer, or the unboxing cast throws.
                onStateChanged((int)objs[0]);
                break;
            case EVENT_COMPLETE:
                onComplete();
                break;

            case EVENT_BYTES_READ:
                // A message without a payload reports offset 0. An array of any length other than
                // two is ignored.
                if (msg.obj == null) {
                    onOffsetChanged(0);
                } else if (objs != null && objs.length == 2) {
                    int i = (int) objs[0];
                    onOffsetChanged((long) objs[1]);
                }
                break;

            case EVENT_SPEED:
                // The payload must be exactly three Long values followed by a Float in this order.
                // Other boxed types throw ClassCastException.
                onSpeedUpdate((long) objs[0], (long) objs[1], (long) objs[2], (float) objs[3]);
                break;
            case EVENT_SUB_TASK_FAILED:
                // The throwable may be absent, and onTaskFailed then receives null.
                Throwable throwable = objs[2] != null ? (Throwable) objs[2] : null;
                onTaskFailed((int) objs[0], throwable);
                break;

        }
    }

    /**
     * @param index      region index
     * @param bytes      readed bytes
     * @param totalBytes total bytes
     */
    public abstract void onProgress(int index, long bytes, long totalBytes);

    /**
     * @param downloaded      downloaded
     * @param bytesPerSeconds bytesPerSeconds
     * @param speed           speed
     * @param current         current
     */
    public abstract void onSpeedUpdate(long downloaded, long bytesPerSeconds, long speed, float current);

    /**
     * @param fileMd5       file md5
     * @param contentLength content length
     */
    public abstract void onFileInfo(long fileMd5, String contentLength);

    /**
     * 下载取消
     */
    public abstract void onCancelled();

    /**
     * @param occurredException occurredException
     * @param msg               msg
     */
    protected abstract void onError(Throwable occurredException, String msg);

    /**
     * 下载恢复
     */
    protected abstract void onResumed();

    /**
     * 下载成功
     */
    public abstract void onSuccess();

    /**
     * 下载完成
     */
    public abstract void onComplete();


    /**
     * @param state state
     */
    protected abstract void onStateChanged(int state);


    /**
     * @param taskId    task id
     * @param throwable throwable
     */
    protected abstract void onTaskFailed(int taskId, Throwable throwable);

    /**
     * @param direct direct
     * @param seek   seek
     */
    public abstract void onDataReceived(int direct, byte dst[], int offset, long seek);

    /**
     * @param offset offset
     */
    public abstract void onOffsetChanged(long offset);


}
