/*
 * Applies one resource (theme, font, ring, live wallpaper or video ring) by checking its params,
 * choosing an ApplyManager for the target, and passing the work through up to two interceptors
 * before it runs on a background thread. The chain is pre-authorize intercept, then engine
 * intercept, then apply on the target's single-thread executor, then the optional append task. An
 * interceptor that returns true takes the runnable, and this class does not run it itself. Status
 * goes to PENDING at start and to FINISHED when the checks fail or when the apply ends. Executors
 * are static and kept per target, so applies for one target run one after another while different
 * targets can overlap.
 */
package com.nearme.themespace.resourcemanager.apply;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.themestore.util.ThemeStoreUtil;
import com.nearme.themespace.resourcemanager.apply.model.ApplyParams;
import com.nearme.themespace.resourcemanager.apply.model.LiveWPBundleParamsWrapper;
import com.nearme.themespace.resourcemanager.apply.model.ThemeParamsWrapper;
import com.nearme.themespace.resourcemanager.apply.model.VideoParamsWrapper;
import com.nearme.themespace.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Resource apply task,which runs task and checks status of task.
 */
public class ResourceApplyTask {
    /**
     * Held weakly so a queued task does not keep the context alive; get() may return null once the
     * context is collected, and that null is passed on to managers and interceptors.
     */
    private final WeakReference<Context> contextRef;
    private final ApplyParams params;
    /**
     * Shared by every task and run on the main thread; it only reacts to MSG_STOP_VISIT_URL, by
     * clearing the visit-url flag.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_STOP_VISIT_URL:
                    ThemeStoreUtil.setVisitUrl(false);
                    break;
            }
        }
    };
    private final ApplyCallback callback;
    private static Map<ApplyParams.Target, Executor> executors;
    private Status status = Status.NONE;
    Runnable appendTask;

    public final ResourceApplyTask setAppendTask(Runnable appendTask) {
        this.appendTask = appendTask;
        return this;
    }

    /**
     * Returning true means the interceptor has taken over the given runnable and is responsible
     * for running it; false lets the caller run it at once.
     */
    public interface Intercept {
        boolean intercept(Context context, ApplyParams params, Runnable task);
    }

    public enum Status {
        // 未开始运行
        NONE,
        // 任务就绪，等待执行
        PENDING,
        // 任务执行中
        RUNNING,
        // 任务执行完毕
        FINISHED
    }

    public ResourceApplyTask(Context context, ApplyParams params) {
        contextRef = new WeakReference<>(context);
        this.params = params;
        // Default toString minus the class name leaves the identity suffix, e.g.
        // "com.nearme.themespace.resourcemanager.apply.ResourceApplyTask@1b2c3d" gives "@1b2c3d",
        // which tells tasks apart in the logs.
        tag = this.toString().replace(ResourceApplyTask.class.getName(), "");
        callback = new ApplyCallback() {
            @Override
            public void onApplyStart() {
                ResourceApplyTask.this.setStatus(Status.PENDING);
                LogUtil2.debug("ApplyTask",
                        tag + " onApplyStart " + ResourceApplyTask.this.params.target + " "
                                + ResourceApplyTask.this.params.productKey);
            }

            @Override
            public void onApplyFinish() {
                ResourceApplyTask.this.setStatus(Status.FINISHED);
                LogUtil2.debug("ApplyTask",
                        tag + " onApplyFinish " + ResourceApplyTask.this.params.target + " "
                                + ResourceApplyTask.this.params.productKey);
                // Removing the pending message first means several finishes close together reset
                // the visit-url flag only once, 100 ms after the last.
                mainHandler.removeMessages(MSG_STOP_VISIT_URL);
                mainHandler.sendEmptyMessageDelayed(MSG_STOP_VISIT_URL, 100);
            }
        };
    }

    /**
     * Synchronized because status is written on the calling thread at start and on the executor
     * thread at the end.
     */
    private synchronized void setStatus(Status status){
        this.status = status;
    }

    private static final int MSG_STOP_VISIT_URL = 1;

    /**
     * 任务拦截器，用于在apply操作前做一些任务
     */
    private Intercept engineIntercept;
    /**
     * Both stay null unless checkParams sets them: a THEME target gets both, a LIVE_WALLPAPER
     * target only an engine intercept. Once set, they are reused by later execute2 calls on this
     * task.
     */
    private Intercept preAuthorizeIntercept;

    ApplyManager applyManager;

    final String tag;

    /**
     * Everything up to the executor hand-off runs on the calling thread; the apply itself always
     * runs later, on the target's executor thread.
     */
    public final void execute2() {

        // 通知任务开始
        callback.onApplyStart();

        // 检查参数是否正确
        boolean success = checkParams();
        // A failed check still reports both start and finish, so the status ends at FINISHED and
        // the visit-url reset is scheduled.
        if (!success) {
            // 通知任务结束
            callback.onApplyFinish();
            return;
        }

        // 构建apply任务
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.debug("ApplyTask", tag + " EXECUTOR execute task");
                        // 执行真正的任务
                        Executor executor =
                                ResourceApplyTask.getExecutor(ResourceApplyTask.this.params.target);
                        // One thread per target: a second THEME apply queued now waits until the
                        // first has returned.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil2.debug("ApplyTask",
                                        ResourceApplyTask.this.tag + " EXECUTOR runnable start");
                                // The finally marks FINISHED even if apply throws, but the
                                // exception then leaves this runnable and the append task is
                                // skipped.
                                try {
                                    ResourceApplyTask.this.applyManager.apply();
                                } finally {
                                    // 任务执行完毕
                                    ResourceApplyTask.this.setStatus(Status.FINISHED);
                                }
                                // The append task runs on the executor thread, only after apply
                                // returned normally.
                                if (ResourceApplyTask.this.appendTask != null) {
                                    LogUtil2.debug("ApplyTask",
                                            ResourceApplyTask.this.tag
                                                    + " EXECUTOR runnable - appendTask run");
                                    ResourceApplyTask.this.appendTask.run();
                                }
                                LogUtil2.debug("ApplyTask",
                                        ResourceApplyTask.this.tag + " EXECUTOR runnable - end");
                            }
                        });
                    }
                };
                // The engine intercept receives r, whose only job is to submit the apply to the
                // executor.
                if (!runIntercept(engineIntercept, r)) {
                    r.run();
                } else {
                    LogUtil2.debug("ApplyTask", tag + " execute EngineIntercept success");
                }

            }
        };
        // Pre-authorization gets the whole task, so the engine intercept is reached only when the
        // task runs, either here or later from the interceptor.
        if (!runIntercept(preAuthorizeIntercept, task)) {
            task.run();
        } else {
            LogUtil2.debug("ApplyTask", tag + " execute preAuthorizeIntercept success");
        }
    }

    /**
     * 检查参数是否正确<br/>
     *
     * @return 是否通过检查
     */
    private boolean checkParams() {
        boolean checked = false;
        // Only the reference object is checked here, not the context it holds; an empty productKey
        // fails the check.
        if (contextRef != null && params != null && !TextUtils.isEmpty(params.productKey)) {
            switch (params.target) {
                case THEME:
                    // THEME needs a ThemeParamsWrapper and installs pre-authorize and engine
                    // intercepts only where none are set yet.
                    if (params.extras instanceof ThemeParamsWrapper) {
                        applyManager =
                                new ResourceApplyHelper(contextRef.get(), params, callback);
                        if (preAuthorizeIntercept == null) {
                            preAuthorizeIntercept = new PreAuthorizeIntercept();
                        }
                        if (engineIntercept == null) {
                            engineIntercept = new EngineIntercept();
                        }
                        checked = true;
                    } else {
                        LogUtil2.warn("ApplyTask", tag + " checkParams mParams wrapper wrong");
                    }
                    break;
                case FONT:
                    if (params.extras != null) {
                        applyManager = new FontApplyManager(contextRef.get(), params, callback);
                        checked = true;
                    } else {
                        LogUtil2.warn("ApplyTask", tag + " checkParams mParams wrapper null");
                    }
                    break;
                case SELF_RING:
                    // SELF_RING is accepted without looking at extras.
                    applyManager = new SelfRingApplyManager(contextRef.get(), params, callback);
                    checked = true;
                    break;
                case LIVE_WALLPAPER:
                    if (params.extras instanceof LiveWPBundleParamsWrapper) {
                        applyManager = new ApplyStateUtil(contextRef.get(), params, callback);
                        if (engineIntercept == null) {
                            // A live wallpaper gets LiveWallpaperIntercept as its engine intercept
                            // and no pre-authorize step.
                            engineIntercept = new LiveWallpaperIntercept();
                        }
                        checked = true;
                    } else {
                        LogUtil2.warn("ApplyTask", tag + " checkParams mParams wrapper wrong");
                    }
                    break;
                case VIDEO_RING:
                    if (params.extras instanceof VideoParamsWrapper) {
                        applyManager = new VideoRingApplyManager(contextRef.get(), params, callback);
                        checked = true;
                    } else {
                        LogUtil2.warn("ApplyTask", tag + " checkParams mParams wrapper wrong");
                    }
                    break;
                // Any other target fails the check without creating a manager.
                default:
                    LogUtil2.warn("ApplyTask", tag + " checkParams target  wrong");
                    break;
            }
            if (checked && applyManager == null) {
                LogUtil2.warn("ApplyTask", tag + " checkParams applyManager null");
                checked = false;
            }
        } else {
            LogUtil2.warn("ApplyTask", tag + " checkParams context or packageName null");
            checked = false;
        }
        return checked;
    }

    /**
     * A null interceptor counts as not intercepting, so the caller runs the task itself.
     */
    private boolean runIntercept(Intercept i, Runnable task) {
        return i != null && i.intercept(contextRef.get(), this.params, task);
    }

    /**
     * Example: the first call for THEME creates the map and an executor whose thread is named
     * "THEME-apply-thread"; each later THEME call returns that same executor.
     */
    public static synchronized Executor getExecutor(ApplyParams.Target target) {
        Executor executor = null;
        if (executors == null) {
            executors = new HashMap<>();
        } else {
            executor = executors.get(target);
        }
        if (executor == null) {
            final String name = target.name();
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, name + "-apply-thread");
                }
            });
            executors.put(target, executor);
        }
        return executor;
    }
}
