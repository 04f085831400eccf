/*
 * Base class that holds a list of download conditions and receives their change events as their
 * listener. Subclasses add conditions, query the first unsatisfied or disabled one, and hand the
 * list to a ConditionManager. The copy-on-write list lets these scans run while conditions are
 * added or cleared from other threads.
 */
package com.nearme.download.platform.controller;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ConditionListener;
import com.nearme.download.platform.condition.ConditionManager;
import com.nearme.download.platform.condition.Enableable;
import com.nearme.download.platform.util.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载条件管理器
 *
 */
public abstract class ConditionGroup implements ConditionListener {

    // 下载多条件
    private CopyOnWriteArrayList<BaseCondition> conditions = new CopyOnWriteArrayList<>();

    /**
     * 添加下载条件
     * @param condition 下载条件
     */
    public final void addCondition(BaseCondition condition) {
        // contains uses equals, so a condition added twice stays listed once, though addListener
        // is still called each time.
        if (!conditions.contains(condition)) {
            conditions.add(condition);
        }
        Logger.debug("auto_download", "addCondition:" + condition);
        condition.addListener(this);
    }

    /**
     * 清除下载条件
     */
    public final void clearConditions() {
        Logger.debug("auto_download", "clearCondition");
        // Listeners are removed before the list is cleared, so cleared conditions stop calling
        // onConditionChanged on this group.
        for (BaseCondition condition : conditions) {
            if (condition != null) condition.removeListener(this);
        }
        conditions.clear();
    }

    /**
     * 是否设置了下载条件
     * @return 下载条件状态
     */
    public final boolean hasConditions() {
        return !conditions.isEmpty();
    }

    /**
     * 获取不满足的下载条件
     * @param info 下载信息
     * @return 不满足的下载条件
     */
    public final BaseCondition getFailedCondition(CommonDownloadInfo info) {
        // Checked in insertion order, returning the first that rejects the info; null means all
        // passed or the list is empty.
        for (BaseCondition condition : conditions) {
            if (condition == null) continue;
            if (!condition.isSatisfied(info)) {
                return condition;
            }
        }
        return null;
    }

    /**
     * 获取未完成的下载条件
     * 下载条件实现了Enable接口，按照接口实现判断是否完成
     * @return 未完成的下载条件
     */
    public final BaseCondition getUnfinishedCondition() {
        // Only conditions implementing Enableable are checked; any others never count as
        // unfinished.
        for (BaseCondition condition : conditions) {
            if (condition instanceof Enableable) {
                Enableable enableable = (Enableable)condition;
                if (!enableable.isEnabled()) {
                    return condition;
                }
            }
        }
        return null;
    }

    /**
     * 复制设置了下载条件之后的ConditionManager
     * @return 复制的ConditionManager
     */
    protected final ConditionManager copyConditions() {
        // The current list is handed to a new ConditionManager each time this is called.
        return new ConditionManager(conditions);
    }

}
