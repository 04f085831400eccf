package com.nearme.mcs.task;

import android.content.Context;
import android.os.Bundle;

import com.nearme.mcs.callback.AppInfoTrackCallback;
import com.nearme.mcs.callback.ExpLogTrackCallback;
import com.nearme.mcs.callback.FetchMsgCallback;
import com.nearme.mcs.callback.HolidayTask;
import com.nearme.mcs.callback.MessageTask;
import com.nearme.mcs.callback.RetryTask;
import com.nearme.mcs.database.DatabaseHelper;
import com.nearme.mcs.request.NetTask;
import com.nearme.mcs.request.RequestFactory;
import com.nearme.mcs.request.RequestType;
import com.nearme.mcs.util.McsLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs what the push service is started for, one request at a time on its own thread: each op
 * type builds its request (RequestFactory) and hands the outcome to its callback.
 * <ul>
 * <li>4: pull the strategy (its holidays go to HolidayTask); 5: pull messages; 6: report the
 * message statistics (a failure reports again later);</li>
 * <li>7: a new host app starts: pull the strategy and the messages;</li>
 * <li>8: report the apps' info; 9: report the exception log;</li>
 * <li>others (0-3: read/cancel acknowledgements, message distribution, database update): the
 * start bundle itself goes to MessageTask.</li>
 * </ul>
 */
public final class TaskDispatcher implements TaskListener {
    private static final String TAG = "TaskDispatcher";
    private static volatile TaskDispatcher instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskDispatcher(Context context) {
        this.context = context.getApplicationContext();
        TaskFactory.getInstance().setContext(this.context);
    }

    public static TaskDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher(context);
                }
            }
        }
        return instance;
    }

    public void handleOpType4() {
        dispatch(RequestType.FETCH_STRATEGY, 4, new HolidayTask(context, this));
    }

    public void handleOpType5() {
        dispatch(RequestType.FETCH_MSG, 5, new FetchMsgCallback(context, this));
    }

    public void handleOpType6(int reqCode) {
        dispatch(RequestType.EVENT_TRACKER, 6, new RetryTask(context, this), reqCode, null);
    }

    public void handleOpType7() {
        handleOpType4();
        handleOpType5();
    }

    public void handleOpType8() {
        dispatch(RequestType.APP_INFO_TRACKER, 8, new AppInfoTrackCallback(context, this));
    }

    public void handleOpType9() {
        dispatch(RequestType.EXP_LOG_TRACKER, 9, new ExpLogTrackCallback(context, this));
    }

    public void handleDefault(Bundle bundle) {
        int opType = bundle.getInt("MCSServiceOpType", Integer.MIN_VALUE);
        int reqCode = bundle.getInt("reqCode", Integer.MIN_VALUE);
        dispatch(RequestType.NORMAL, opType, new MessageTask(context, this), reqCode, bundle);
    }

    /**
     * The database is closed once the requests queued so far have run.
     */
    public void finish() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.closeDatabase();
            }
        });
    }

    @Override
    public void onTaskFinished(NetTask<?> task) {
        McsLogger.logDebug(TAG, "task finished: " + task.getClass().getSimpleName());
    }

    private void dispatch(RequestType type, int taskType, BaseTask callback) {
        dispatch(type, taskType, callback, taskType, null);
    }

    private void dispatch(final RequestType type, final int taskId, final BaseTask callback, final int taskType,
                          final Bundle bundle) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                NetTask<Object> request = (NetTask<Object>) RequestFactory.getInstance(context).createRequest(type);
                if (request == null) {
                    return;
                }
                if (bundle != null) {
                    request.setArgs(context, taskType, bundle);
                } else {
                    request.setArgs(context, taskType);
                }
                if (!request.canRun()) {
                    McsLogger.logDebug(TAG, type + " can not run now");
                    callback.defer(taskId, null);
                    return;
                }
                try {
                    request.onResponse(request.request(), taskId, callback);
                } catch (RuntimeException e) {
                    McsLogger.logWarn(TAG, type + " failed", e);
                    callback.fail(taskId, null);
                }
            }
        });
    }
}
