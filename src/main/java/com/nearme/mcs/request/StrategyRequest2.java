/*
 * NetTask that fetches the message-sending strategy. request() runs fetchStrategy, which executes
 * the strategy transfer task only when the stored pull time has arrived and the network is up;
 * otherwise it returns null. onResponse runs handleResponse, which on result code 200 saves the
 * returned delays, ping limits and next cycle time to McsSettings and passes the holiday list to
 * the callback as its result. Every other outcome reports failure, and the listener is always told
 * the task finished. A class-wide lock serialises requests and responses.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.proto.MCSProto$Transfer$Holiday;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.BaseTransferTask;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 拉取策略的代码逻辑
 *
 */
public class StrategyRequest2 extends NetTask {
    private static final String TAG = "i";
    /**
     * Static, so every instance shares it and a response cannot overlap a request.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private BaseTransferTask request = null;

    @Override
    public void onResponse(Object response, int requestCode, BaseTask callback) {
        handleResponse((MCSProto$Transfer$TransferResponse) response, requestCode, callback);
    }

    @Override
    public Object request() {
        return fetchStrategy();
    }

    /**
     * 拉取策略请求发起
     *
     * 判断是否到了拉取策略的时间且有网络，符合则发起请求
     */
    public MCSProto$Transfer$TransferResponse fetchStrategy() {
        try {
            lock.lock();
            McsLogger.logDebug(TAG, "request lock!!!");
            // The pull-time check runs before the network check; if either fails, no transfer task
            // is created and null is returned.
            if (needPullStrategy() && McsUtils.isNetworkConnected(context)) {
                request = TaskFactory.getInstance().createTask(TaskType.FETCH_STRATEGY.getLabel());
                request.setContext(context);
                return request.execute();
            } else {
                McsLogger.logDebug(TAG, "no net or not arrive the time...set retry alarm");
            }
        } finally {
            lock.unlock();
            McsLogger.logDebug(TAG, "request unlock!!!");
        }
        return null;
    }

    /**
     * 拉取策略响应处理
     */
    public void handleResponse(MCSProto$Transfer$TransferResponse response, int requestCode, BaseTask callback) {
        try {

            lock.lock();
            McsLogger.logDebug(TAG, "response lock!!!");

            // A null response and a response without an entity are both reported as failures.
            if (response != null) {
                MCSProto$Transfer$ResponseEntity responseEntity = response.getResponseEntity();
                if (responseEntity != null) {
                    handleStrategy(responseEntity, requestCode, callback);
                } else {
                    callback.onTaskFailed(requestCode, null);
                }
            } else {
                callback.onTaskFailed(requestCode, null);
            }

            // Reached after success and failure alike, so the listener is notified exactly once
            // per response.
            if (null != callback.listener) {
                callback.listener.onTaskFinished(this);
            }

        } finally {
            lock.unlock();
            McsLogger.logDebug(TAG, "response unlock!!!");
        }
    }

    /**
     * 消息发送策略处理
     *
     * @param responseEntity
     * @param requestCode
     * @param callback
     */
    private void handleStrategy(MCSProto$Transfer$ResponseEntity responseEntity, int requestCode, BaseTask callback) {
        McsLogger.logDebug(" lshxjtu ",
            "doPullStrategySuccess.reqPullStrategy success!,responseEntity.getResultCode():"
                + responseEntity.getResultCode());
        // Only result code 200 stores anything. Any other code leaves the saved settings as they
        // were and reports failure.
        if (200 == responseEntity.getResultCode()) {
            boolean needNextTimes = responseEntity.getNeedNextTimes();
            int pullStategyDelayDays = responseEntity.getPullStategyDelayDays();
            int pullMsgDelayHours = responseEntity.getPullMsgDelayHour();
            int pingMaxTimes = responseEntity.getPingMaxTimes();
            int pingPeriod = responseEntity.getPingPeriod();

            McsLogger.logDebug(TAG, "needNextTimes:" + needNextTimes + " pullStrategyDelayDays:"
                + pullStategyDelayDays + "     pullMsgDelayHours:" + pullMsgDelayHours + "pingMaxTimes:"
                + pingMaxTimes + "pingPeriod:" + pingPeriod);
            // The 24L makes the product long arithmetic. For example, 30 days is 30×86 400 000 = 2
            // 592 000 000 ms, which is past the int range.
            long nextCycleTime = System.currentTimeMillis() + pullStategyDelayDays * 24L * 60 * 60 * 1000;
            McsLogger.logDebug(TAG, "nextCycle:" + McsUtils.formatTime(nextCycleTime));

            // All six values are saved in one call, including nextCycleTime, the absolute
            // wall-clock time computed above.
            McsSettings.setRecessionStrategy(needNextTimes, pullStategyDelayDays, nextCycleTime, pullMsgDelayHours,
                pingMaxTimes, pingPeriod);

            List<MCSProto$Transfer$Holiday> holidays = responseEntity.getHolidaysList();
            if (null != holidays) {
                McsLogger.logDebug(TAG, "holidays:" + holidays);
            }
            // The holiday list is the completion result and is passed even when null; the null
            // check above only controls logging.
            callback.onTaskCompleted(requestCode, holidays, taskType);
        } else {
            McsLogger.logDebug(" lshxjtu ", "doPullStrategySuccess responseEntity.getResultCode() !=200");
            callback.onTaskFailed(requestCode, null);
        }
    }

    @Override
    public boolean canRun() {
        // Time and network are not checked here; fetchStrategy checks them when the request
        // actually runs.
        boolean canRun = McsSettings.isGlobalSwitchOn() &&
            McsUtils.isHostApp(context) &&
            McsUtils.hasAnyAppRegistered(context) &&
            !McsUtils.isOverseasRegion(context);
        return canRun;
    }

    /**
     * 判断是否到了拉取策略的时间
     */
    private boolean needPullStrategy() {
        // The checker keeps no state, so building a new one per call changes nothing.
        PullTimeChecker mChecker = new PullTimeChecker();
        boolean needPullStrategy = mChecker.isPullTime();
        McsLogger.logDebug(TAG, "need pull strategy?" + needPullStrategy);
        return needPullStrategy;
    }

}
