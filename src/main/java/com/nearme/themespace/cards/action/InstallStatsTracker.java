/*
 * Records which resource IDs were last clicked for download on a list page and on a detail page,
 * so a later install can be checked against the latest click. recordInstallSource adds IDs
 * according to their r_from flag. checkAutoInstall compares an ID with the tail of the matching
 * list and empties that list on a match. Both lists are static and both methods are static
 * synchronized, so every caller shares one state under one lock.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;

import com.nearme.themespace.util.TSpaceLog;

import java.util.LinkedList;
import java.util.Map;

public final class InstallStatsTracker {
    
    // 保存安装来源的资源ID列表
    private static LinkedList<String> listResIds = new LinkedList<>();  // 列表页点击的资源ID
    /**
     * Each list holds an ID at most once, because recordInstallSource removes it before adding it.
     */
    private static LinkedList<String> detailResIds = new LinkedList<>(); // 详情页点击的资源ID
    
    /**
     * 记录准备下载的产品信息（预存来源信息）
     * 
     * @param modelId 资源ID
     * @param statParams 统计参数，包含来源标识
     */
    public static synchronized void recordInstallSource(String modelId, Map<String, String> statParams) {
        if (statParams == null) {
            return;
        }
        
        // Only "2" and "1" are acted on; any other value, including a missing key, changes
        // nothing.
        String fromFlag = statParams.get("r_from");

        if ("2".equals(fromFlag)) {
            // 列表页点击的资源
            listResIds.remove(modelId);
            if (!listResIds.contains(modelId)) {
                // A repeated click moves the ID to the end. With [A, B], clicking A again gives
                // [B, A], so A is the last entry.
                listResIds.offer(modelId);
                TSpaceLog.logDebug("InstallUtils", "FROM_LIST:" + modelId);
            }
        } else if ("1".equals(fromFlag)) {
            // 详情页点击的资源
            detailResIds.remove(modelId);
            if (!detailResIds.contains(modelId)) {
                // 进入详情页时清空列表页点击记录
                listResIds.clear();
                detailResIds.offer(modelId);
                TSpaceLog.logDebug("InstallUtils", "FROM_DETAIL:" + modelId);
            }
        }
    }
    
    /**
     * 判断是否自动安装下的资源
     * 
     * @param modelId 资源ID
     * @param productType 来源类型（1:列表页，2:详情页）
     * @param activity 当前Activity
     * @return 是否安装的是最后一个点击的资源
     */
    public static synchronized boolean checkAutoInstall(String modelId, int productType, Activity activity) {
        TSpaceLog.logDebug("InstallUtils", "isAutoInstallLastRes:" + modelId + " type:" + productType);
        
        // 页面未显示时不处理
        if (activity == null || !activity.isResumed()) {
            return false;
        }
        
        // The productType codes are not the r_from flags. Type 1 checks the list records filled by
        // r_from "2", and type 2 checks the detail records filled by r_from "1". Example:
        // recording "X" with r_from "2" and then calling checkAutoInstall("X", 1, a resumed
        // activity) returns true and empties the list, so a second check returns false.
        switch (productType) {
        case 1:
            // 如果在列表中存在并且是最后点击的，清空记录
            if (listResIds.contains(modelId) && modelId.equals(listResIds.getLast())) {
                listResIds.clear();
                TSpaceLog.logDebug("InstallUtils", "isAutoInstallLastRes List:" + modelId);
                return true;
            }
            break;
        case 2:
            // 如果在详情页记录中存在并且是最后点击的，清空记录
            if (detailResIds.contains(modelId) && modelId.equals(detailResIds.getLast())) {
                detailResIds.clear();
                TSpaceLog.logDebug("InstallUtils", "isAutoInstallLastRes Detail:" + modelId);
                return true;
            }
            break;
        default:
            break;
        }
        
        return false;
    }
}
