/*
 * Gates automatic downloads on a set of conditions held by AutoDownloadConditions, and starts,
 * restarts or fails tasks from DownloadManager's task map as those conditions change.
 * startListening registers the conditions once, built from the manager's config, and sets this
 * object as listener; onManagerReady then receives the ConditionManager to evaluate. A task counts
 * as unfinished when it is PREPARE, STARTED, FAILED or RESERVED. Only FAILED and RESERVED tasks
 * are restarted, while STARTED and PREPARE tasks that no longer qualify are failed with a
 * NetworkException. When the map is empty or no unfinished task remains, the conditions are
 * cleared.
 */
package com.nearme.download.platform;

import android.content.Context;

import com.nearme.download.platform.CommonDownloadInfo.DownloadState;
import com.nearme.download.platform.condition2.DownloadConfig;
import com.nearme.download.platform.controller.AutoDownloadConditions;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ConditionCallback;
import com.nearme.download.platform.condition.ConditionDescriptor;
import com.nearme.download.platform.condition.ConditionManager;
import com.nearme.download.platform.util.log.Logger;
import com.nearme.network.error.NetworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AutoDownloadManager implements ConditionCallback {
    private AutoDownloadConditions controller;
    private DownloadManager taskProvider;

    public AutoDownloadManager(Context context, DownloadManager taskProvider) {
        this.taskProvider = taskProvider;
        this.controller = new AutoDownloadConditions(context);
    }

    /**
     * Does nothing while conditions are already registered, so repeated calls neither duplicate
     * conditions nor reset the listener. Both branches pass the config, possibly null, to the
     * DownloadConfig overload.
     */
    public final void startListening() {
        if (!this.controller.hasConditions()) {
            if (this.taskProvider.getConfig() != null) {
                this.controller.addConditions(this.taskProvider.getConfig());
            } else {
                this.controller.addConditions((DownloadConfig) null);
            }
            this.controller.setListener(this);
        }
    }

    /**
     * A task may start only when conditions are registered and none of them fails for it; with no
     * conditions registered this is false for every task.
     */
    public final boolean canStartTask(CommonDownloadInfo info) {
        return this.controller.hasConditions() && this.controller.getFailedCondition(info) == null;
    }

    /**
     * Clears conditions when the task map is null or empty, or when no task is in PREPARE,
     * STARTED, FAILED or RESERVED. For example, a map holding one FINISHED and one PAUSED task
     * clears them, while adding one FAILED task keeps them.
     */
    public final void clearConditionIfIdle() {
        Map<String, CommonDownloadInfo> downloadInfoMap = this.taskProvider.getDownloadInfoMap();
        if (downloadInfoMap != null && downloadInfoMap.size() != 0) {
            boolean hasUnfinishedTask = false;
            List<CommonDownloadInfo> infos = new ArrayList<>(downloadInfoMap.values());
            for (int i = 0; i < infos.size(); i++) {
                CommonDownloadInfo info = infos.get(i);
                if (info.getState() == DownloadState.PREPARE || info.getState() == DownloadState.STARTED || info.getState() == DownloadState.FAILED || isReserved(info)) {
                    hasUnfinishedTask = true;
                }
            }
            if (!hasUnfinishedTask) {
                this.controller.clearConditions();
                return;
            }
            return;
        }
        this.controller.clearConditions();
    }

    /**
     * Restarts unfinished tasks only when conditions exist and none is reported unfinished. An
     * unfinished condition is only logged, and nothing starts.
     */
    public final void checkCondition() {
        boolean hasCondition = this.controller.hasConditions();
        BaseCondition conditionNotFinished = this.controller.getUnfinishedCondition();
        boolean shouldRestartAll = hasCondition && conditionNotFinished == null;
        if (conditionNotFinished != null) {
            Logger.info("auto_download", "restartAllUnDownloadTask condition:" + conditionNotFinished.getConditionName() + "#not satisfied");
        }
        if (shouldRestartAll) {
            restartAllUnfinished();
        }
    }

    /**
     * Fails each STARTED or PREPARE task that canStartTask rejects, using the given exception;
     * tasks in other states are left alone. The loop walks a copy of the map's values.
     */
    private void pauseAllDownloads(NetworkException exception) {
        Logger.info("auto_download", "pauseAllDownloadTask for : " + exception.getMessage());
        Map<String, CommonDownloadInfo> downloadInfoMap = this.taskProvider.getDownloadInfoMap();
        if (downloadInfoMap != null && downloadInfoMap.size() != 0) {
            List<CommonDownloadInfo> infos = new ArrayList<>(downloadInfoMap.values());
            for (int i = 0; i < infos.size(); i++) {
                CommonDownloadInfo info = infos.get(i);
                if ((info.getState() == DownloadState.STARTED || info.getState() == DownloadState.PREPARE) && !canStartTask(info)) {
                    this.taskProvider.failDownload(info, exception);
                }
            }
            return;
        }
        Logger.debug("auto_download", "pauseDownloadTask not found task can be pause");
    }

    /**
     * Runs three passes over the map. Pass one notes whether any task is unfinished and looks only
     * at FAILED or RESERVED tasks: one whose id is in the running list and passes canStartTask
     * starts at once, one whose id is not in the reserved list is deferred, and the rest wait for
     * pass three. Pass two starts deferred tasks that are RESERVED or pass canStartTask. Pass
     * three starts every reserved id that is not running and is still in the map, with no
     * condition check.
     */
    private void restartAllUnfinished() {
        boolean hasUnfinishedTask = false;
        Logger.info("auto_download", "startAllUnFinishedDownloadInfo");
        Map<String, CommonDownloadInfo> downloadInfoMap = this.taskProvider.getDownloadInfoMap();
        if (downloadInfoMap != null && downloadInfoMap.size() != 0) {
            List<CommonDownloadInfo> infos = new ArrayList<>(downloadInfoMap.values());
            List<String> runningTaskIds = this.taskProvider.getRunningIds();
            // A copy, so pass three walks the reserved ids as they stood before any start in this
            // call.
            List<String> reservedTaskIds = new ArrayList<>();
            reservedTaskIds.addAll(this.taskProvider.getReservedIds());
            List<CommonDownloadInfo> tempStartList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                CommonDownloadInfo info = infos.get(i);
                if (info.getState() == DownloadState.PREPARE || info.getState() == DownloadState.FAILED || info.getState() == DownloadState.STARTED || isReserved(info)) {
                    hasUnfinishedTask = true;
                    if (info.getState() == DownloadState.FAILED || isReserved(info)) {
                        // Example: a FAILED task whose id is running but fails canStartTask, and
                        // that is not reserved, goes to the deferred list, where pass two checks
                        // canStartTask again.
                        if (runningTaskIds.contains(info.host) && canStartTask(info)) {
                            this.taskProvider.startIfNotFinished(info);
                        } else if (!reservedTaskIds.contains(info.host)) {
                            tempStartList.add(info);
                        }
                    }
                }
            }
            for (CommonDownloadInfo startInfo : tempStartList) {
                if (isReserved(startInfo) || canStartTask(startInfo)) {
                    this.taskProvider.startIfNotFinished(startInfo);
                }
            }
            for (String taskId : reservedTaskIds) {
                if (!runningTaskIds.contains(taskId) && downloadInfoMap.containsKey(taskId)) {
                    CommonDownloadInfo reservedInfo = downloadInfoMap.get(taskId);
                    this.taskProvider.startIfNotFinished(reservedInfo);
                }
            }
            if (!hasUnfinishedTask) {
                Logger.info("auto_download", "startAllUnFinishedDownloadInfo unfound clearCondition");
                this.controller.clearConditions();
                return;
            }
            return;
        }
        Logger.info("auto_download", "startAllUnFinishedDownloadInfo clearCondition");
        this.controller.clearConditions();
    }

    /**
     * A null info counts as not reserved.
     */
    private static boolean isReserved(CommonDownloadInfo info) {
        return info != null && info.getState() == DownloadState.RESERVED;
    }

    @Override
    public final void onManagerReady(ConditionManager manager) {
        NetworkException networkException = manager.findDisabledCondition();
        if (networkException != null) {
            Logger.info("auto_download", "common condition not satisfied : " + networkException.getMessage());
            pauseAllDownloads(networkException);
        } else if (this.controller.getUnfinishedCondition() == null) {
            Map<String, CommonDownloadInfo> downloadInfoMap = this.taskProvider.getDownloadInfoMap();
            Map<String, CommonDownloadInfo> activeTask = new HashMap<>();
            Map<String, NetworkException> unfinishedTask = new HashMap<>();
            if (downloadInfoMap != null) {
                for (String id : downloadInfoMap.keySet()) {
                    CommonDownloadInfo commonDownloadInfo = downloadInfoMap.get(id);
                    if (commonDownloadInfo != null) {
                        ConditionDescriptor unmetCondition = manager.findUnmetCondition(commonDownloadInfo);
                        NetworkException exception = ConditionManager.createFailure(unmetCondition, commonDownloadInfo);
                        if (exception == null) {
                            activeTask.put(id, commonDownloadInfo);
                        } else {
                            unfinishedTask.put(id, exception);
                        }
                    }
                }
            }
            List<CommonDownloadInfo> infos = new ArrayList<>(activeTask.values());
            List<String> runningTaskIds = this.taskProvider.getRunningIds();
            List<String> reservedTaskIds = new ArrayList<>();
            reservedTaskIds.addAll(this.taskProvider.getReservedIds());
            List<CommonDownloadInfo> tempStartList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                CommonDownloadInfo info = infos.get(i);
                if (info != null) {
                    // Only FAILED or RESERVED tasks pass, since the second clause requires one of
                    // those two states.
                    if ((info.getState() == DownloadState.PREPARE || info.getState() == DownloadState.FAILED || info.getState() == DownloadState.STARTED || isReserved(info)) && (info.getState() == DownloadState.FAILED || isReserved(info))) {
                        // No canStartTask check is made here, unlike in restartAllUnfinished;
                        // being in activeTask already means the manager found no unmet condition
                        // for the task.
                        if (runningTaskIds.contains(info.host)) {
                            this.taskProvider.startIfNotFinished(info);
                        } else if (!reservedTaskIds.contains(info.host)) {
                            tempStartList.add(info);
                        }
                    }
                }
            }
            for (CommonDownloadInfo startInfo : tempStartList) {
                this.taskProvider.startIfNotFinished(startInfo);
            }
            // A reserved id starts only if it is not running and passed the per-task check.
            for (String taskId : reservedTaskIds) {
                if (!runningTaskIds.contains(taskId) && activeTask.containsKey(taskId)) {
                    CommonDownloadInfo reservedInfo = activeTask.get(taskId);
                    this.taskProvider.startIfNotFinished(reservedInfo);
                }
            }
            // STARTED or PREPARE tasks with an unmet condition are failed with their own
            // exception, while tasks in other states keep their state. downloadInfoMap is non-null
            // here because unfinishedTask is only filled when it was.
            for (String unfinishedTaskId : unfinishedTask.keySet()) {
                CommonDownloadInfo unfinishedInfo = downloadInfoMap.get(unfinishedTaskId);
                if (unfinishedInfo != null && (unfinishedInfo.getState() == DownloadState.STARTED || unfinishedInfo.getState() == DownloadState.PREPARE)) {
                    this.taskProvider.failDownload(unfinishedInfo, unfinishedTask.get(unfinishedTaskId));
                }
            }
        }
    }
}
