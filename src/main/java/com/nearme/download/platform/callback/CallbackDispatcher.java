/*
 * Sits between the download engine and one listener, and forwards every DownloadCallback event to
 * the current delegate. Before forwarding, most events are logged, and the CommonDownloadInfo
 * state is brought in line with the event where needed. With an Executor the delegate runs inside
 * a posted Runnable; without one it runs on the reporting thread. With no delegate, only the local
 * bookkeeping happens. Pause and success events then ask the AutoDownloadManager taken from the
 * DownloadManager to clear its condition when idle, while start and failure events tell it to
 * start listening. setDelegate can swap the delegate and executor at any time.
 */
package com.nearme.download.platform.callback;

import com.nearme.download.platform.AutoDownloadManager;
import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.CommonDownloadInfo.DownloadState;
import com.nearme.download.platform.DownloadManager;
import com.nearme.download.platform.util.log.Logger;
import com.nearme.network.download.ChunkInfo;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 回调分发器，用于在不同线程之间分发下载状态变化的回调。
 * 通过这个类，可以将下载状态变化的回调交给指定的执行器执行。
 */
public final class CallbackDispatcher implements DownloadCallback {

    // 代理的DownloadCallback对象，实际处理下载状态变化的回调。
    private DownloadCallback delegate;

    // 用于在代理线程中执行回调任务的Executor对象。
    private Executor executor;

    // 用于自动管理下载状态的AutoDownloadManager对象。
    private AutoDownloadManager statistics;

    /**
     * 构造方法，用于初始化回调分发器的代理对象、执行器和自动下载管理器。
     *
     * @param manager
     *            下载管理器，从中获取自动下载管理器。
     * @param callback
     *            代理的DownloadCallback对象。
     * @param executor
     *            用于在代理线程中执行回调任务的Executor对象。
     */
    public CallbackDispatcher(DownloadManager manager, DownloadCallback callback, Executor executor) {
        // The callback is stored as given and may be null. Every event method checks the field
        // before dispatching, so a dispatcher without a delegate still updates state, logs and
        // informs the statistics object.
        this.delegate = callback;
        // manager is dereferenced here, so it must not be null. The AutoDownloadManager obtained
        // now is kept for the dispatcher's whole life: setDelegate does not replace it, and the
        // pause, start, success and failure handlers call it directly.
        this.statistics = manager.getConditions();
        // A null executor selects synchronous delivery, where each handler calls the delegate on
        // the thread that reported the event.
        this.executor = executor;
    }

    /**
     * 设置代理的DownloadCallback对象和执行器。
     *
     * @param delegate
     *            代理的DownloadCallback对象。
     * @param executor
     *            用于在代理线程中执行回调任务的Executor对象。
     */
    public final void setDelegate(DownloadCallback delegate, Executor executor) {
        // Runnables already handed to the old executor read the delegate field when they run, not
        // when they were posted. They are therefore delivered to this new delegate, or dropped if
        // it is null.
        this.delegate = delegate;
        // The new executor applies only to events reported after this call.
        this.executor = executor;
    }

    /**
     * 实现DownloadCallback接口的方法，用于下载状态变化的回调。
     * 这里会根据下载状态进行相应的处理，并在代理线程中执行回调任务。
     */
    @Override
    public final void onDownloadPrepared(CommonDownloadInfo downloadInfo) {
        // The state check below dereferences downloadInfo, so this handler needs a non-null info,
        // unlike onDownloadProgress.
        Logger.log("download_callback:", "onDownloadPrepared#" + Logger.describe(downloadInfo));
        // The state is written before dispatch, so the delegate on any thread reads PREPARE from
        // the info it receives. setStrategy is called only when the state differs, which leaves an
        // already-prepared info untouched.
        if (downloadInfo.getState() != DownloadState.PREPARE) {
            downloadInfo.setStrategy(DownloadState.PREPARE);
        }
        if (this.delegate != null) {
            if (this.executor != null) {
                // The Runnable holds the same downloadInfo reference that was passed in, so a
                // later event on that info can change its state before this delivery runs on the
                // executor.
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadPrepared(downloadInfo);
                        }
                    }
                });
            } else {
                // Without an executor the delegate runs inline, so any exception it throws
                // propagates to whoever reported the event.
                this.delegate.onDownloadPrepared(downloadInfo);
            }
        }
    }

    /**
     * Mirrors onDownloadPrepared and forces RESERVED before the delegate is told that the task is
     * waiting.
     */
    @Override
    public final void onReserveDownload(CommonDownloadInfo downloadInfo) {
        Logger.log("download_callback:", "onReserveDownload#" + Logger.describe(downloadInfo));
        if (downloadInfo.getState() != DownloadState.RESERVED) {
            downloadInfo.setStrategy(DownloadState.RESERVED);
        }
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onReserveDownload(downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onReserveDownload(downloadInfo);
            }
        }
    }

    /**
     * Pause leaves the info's state as it is, unlike the other lifecycle events here. After
     * dispatch it asks the statistics object to clear its condition when idle.
     */
    @Override
    public final void onDownloadPause(CommonDownloadInfo downloadInfo) {
        Logger.log("download_callback:", "onDownloadPause#" + Logger.describe(downloadInfo));
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadPause(downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadPause(downloadInfo);
            }
        }

        // On the executor path this call runs on the reporting thread and may finish before the
        // delegate has seen the pause. Only the synchronous path guarantees the order delegate
        // first, statistics second.
        statistics.clearConditionIfIdle();
    }

    /**
     * Forces CANCEL before dispatch; unlike pause and success, cancelling does not touch the
     * statistics object.
     */
    @Override
    public final void onDownloadCanceled(CommonDownloadInfo downloadInfo) {
        Logger.log("download_callback:", "onDownloadCanceled#" + Logger.describe(downloadInfo));
        if (downloadInfo.getState() != DownloadState.CANCEL) {
            downloadInfo.setStrategy(DownloadState.CANCEL);
        }
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadCanceled(downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadCanceled(downloadInfo);
            }
        }

    }

    /**
     * Forces STARTED before dispatch, then tells the statistics object to start listening, the
     * same follow-up used after a failure.
     */
    @Override
    public final void onDownloadStart(CommonDownloadInfo downloadInfo) {
        Logger.log("download_callback:", "onDownloadStart#" + Logger.describe(downloadInfo));
        if (downloadInfo.getState() != DownloadState.STARTED) {
            downloadInfo.setStrategy(DownloadState.STARTED);
        }
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadStart(downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadStart(downloadInfo);
            }
        }
        statistics.startListening();
    }

    /**
     * Progress is not logged and accepts a null info. Only a task still in PREPARE is promoted, so
     * the first progress report on a prepared task moves it to STARTED.
     */
    @Override
    public final void onDownloadProgress(CommonDownloadInfo downloadInfo, long startOffset, long currentLength, long
            totalLength, String path, float progress) {
        if (downloadInfo != null && downloadInfo.getState() == DownloadState.PREPARE) {
            downloadInfo.setStrategy(DownloadState.STARTED);
            // currentLength is copied only on that promotion. For example, an info in PREPARE
            // receiving 4096 becomes STARTED with currentLength 4096, and a second report of 8192
            // leaves it at 4096 in this method while still forwarding 8192.
            downloadInfo.currentLength = currentLength;
        }
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadProgress(downloadInfo, startOffset, currentLength, totalLength, path,
                                    progress);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadProgress(downloadInfo, startOffset, currentLength, totalLength, path, progress);
            }
        }
    }

    /**
     * Finished is forwarded without logging, state change or statistics call; in this class,
     * FINISHED is set by onDownloadSuccess.
     */
    @Override
    public final void onDownloadFinished(CommonDownloadInfo downloadInfo) {
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadFinished(downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadFinished(downloadInfo);
            }
        }
    }

    /**
     * Arguments are forwarded in the positions they arrived in. The parameter names here differ
     * from the interface's, but nothing is reordered.
     */
    @Override
    public final void onDownloadSuccess(String cacheKey, long contentLength, String md5, String hostUrl,
                                        CommonDownloadInfo downloadInfo, Map<String, ChunkInfo> chunkInfoMap) {
        Logger.log("download_callback:", "onDownloadSuccess#" + Logger.describe(downloadInfo));
        // FINISHED is set before the delegate hears of success. Afterwards the statistics object
        // is asked to clear its condition when idle, as after a pause.
        if (downloadInfo.getState() != DownloadState.FINISHED) {
            downloadInfo.setStrategy(DownloadState.FINISHED);
        }

        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadSuccess(cacheKey, contentLength, md5, hostUrl,
                                    downloadInfo, chunkInfoMap);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadSuccess(cacheKey, contentLength, md5, hostUrl,
                        downloadInfo, chunkInfoMap);
            }
        }
        statistics.clearConditionIfIdle();
    }

    /**
     * Failure forces FAILED, forwards url, info, realUrl and throwable unchanged, then tells the
     * statistics object to start listening.
     */
    @Override
    public final void onDownloadFailed(String url, CommonDownloadInfo downloadInfo, String realUrl,
                                       Throwable throwable) {
        // The exception text is appended only when a throwable is given, so a null throwable is
        // allowed. A null realUrl is printed as the word null by string concatenation.
        Logger.log("download_callback:", "downloadFailed#" + Logger.describe(downloadInfo)
                + (throwable != null ? "#exception:" + throwable.getMessage() : "") + "#realurl:" + realUrl);

        if (downloadInfo.getState() != DownloadState.FAILED) {
            downloadInfo.setStrategy(DownloadState.FAILED);
        }

        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadFailed(url, downloadInfo, realUrl, throwable);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadFailed(url, downloadInfo, realUrl, throwable);
            }
        }
        statistics.startListening();
    }

    /**
     * Status changes, module exceptions, chunk reports and retries are pure relays: no state is
     * changed and the statistics object is not called.
     */
    @Override
    public final void onDownloadStatusChanged(String cacheKey, CommonDownloadInfo downloadInfo) {
        Logger.log("download_callback:", "onDownloadStatusChanged#" + Logger.describe(downloadInfo));
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadStatusChanged(cacheKey, downloadInfo);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadStatusChanged(cacheKey, downloadInfo);
            }
        }
    }

    @Override
    public final void onModuleException(Exception e, String cacheKey) {
        // e is dereferenced for its message, so it must not be null for dispatch to be reached.
        Logger.log("download_callback:", "onDownloadModuleExceptionHappened#" + e.getMessage());
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onModuleException(e, cacheKey);
                        }
                    }
                });
            } else {
                this.delegate.onModuleException(e, cacheKey);
            }
        }
    }

    /**
     * Chunk reports are neither logged nor checked; cacheKey, index and md5 reach the delegate
     * exactly as received.
     */
    @Override
    public final void onChunkDownloaded(String cacheKey, long index, String md5) {
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onChunkDownloaded(cacheKey, index, md5);
                        }
                    }
                });
            } else {
                this.delegate.onChunkDownloaded(cacheKey, index, md5);
            }
        }
    }

    /**
     * Retry notices are relayed without logging, so the dispatcher's log has no entry for them.
     */
    @Override
    public final void onDownloadRetry(String cacheKey, long retryCount, long currentLength, String reason) {
        if (this.delegate != null) {
            if (this.executor != null) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // 在代理线程中执行回调任务
                        DownloadCallback target = delegate;
                        if (target != null) {
                            target.onDownloadRetry(cacheKey, retryCount, currentLength, reason);
                        }
                    }
                });
            } else {
                this.delegate.onDownloadRetry(cacheKey, retryCount, currentLength, reason);
            }
        }
    }

}
