/*
 * Collects the download conditions used for automatic downloads and reacts when any of them
 * changes. addConditions obtains each condition from the shared ConditionFactory and registers
 * this group through the ConditionGroup base. On every change it logs the first disabled
 * condition, then passes a ConditionManager built from the current list to the listener.
 */
package com.nearme.download.platform.controller;

import android.content.Context;

import com.nearme.download.platform.condition2.DownloadConfig;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ConditionCallback;
import com.nearme.download.platform.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自动下载条件组
 * 下载条件变化时，将当前所有下载条件复制为 ConditionManager 转发给回调
 */
public final class AutoDownloadConditions extends ConditionGroup {

    private Context context;
    private ConditionCallback listener;

    /**
     * constructor
     * @param context Context
     */
    public AutoDownloadConditions(Context context) {
        this.context = context;
    }

    /**
     * 设置条件变化回调
     *
     * @param listener ConditionCallback
     */
    public final void setListener(ConditionCallback listener) {
        this.listener = listener;
    }

    /**
     * 添加下载条件
     * @param config 下载配置
     */
    public final void addConditions(DownloadConfig config) {
        // A new single-thread executor is made per call, but the factory caches conditions by
        // type, so a condition created earlier keeps the executor it was first built with.
        ExecutorService exe = Executors.newSingleThreadExecutor();
        // device storage
        addCondition(ConditionFactory.getInstance(context).getCondition(6, exe));
        // game status
        if (config != null) {
            addCondition(ConditionFactory.getInstance(context).getCondition(7, exe));
        }
        // network, always added
        addCondition(ConditionFactory.getInstance(context).getCondition(4, exe));
        // device power
        if (config != null && config.isCacheEnabled()) {
            addCondition(ConditionFactory.getInstance(context).getCondition(5, exe));
        }
        // screen off
        if (config != null && config.isResumeSupported()) {
            addCondition(ConditionFactory.getInstance(context).getCondition(2, exe));
        }
    }

    @Override
    public void onConditionChanged(BaseCondition condition) {
        // Without a listener a change is ignored entirely, including the log lines.
        if (listener != null) {
            // 回调信息给上层，控制所有任务状态
            Logger.warn("auto_download", "Condition change condition:" + condition.getConditionName()
                    + "#status:" + condition.describe());
            // Logging only: the listener gets the conditions on every change, whether or not all
            // are enabled.
            BaseCondition failedCondition = this.getUnfinishedCondition();
            if (failedCondition == null) {
                Logger.warn("auto_download", "common condition satisfied");
            } else {
                Logger.warn("auto_download",
                        "common condition not satisfied reason : " + failedCondition);
            }
            listener.onManagerReady(copyConditions());
        }
    }
}
