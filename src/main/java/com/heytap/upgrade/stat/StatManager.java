/*
 * Static statistics front end: report checks its arguments, merges the shared common parameters
 * into the caller's map, and in debug builds logs the whole event as bracketed key:value pairs at
 * warn level; no reporter is called and the result is always false. The common parameters live in
 * one ConcurrentHashMap that the add, merge and put methods fill, and a later value replaces an
 * earlier one for the same key.
 */
package com.heytap.upgrade.stat;

import android.text.TextUtils;

import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.util.Utils2;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StatManager {

    private static StatCallback sink = new NoopStatCallback();
    private static String statTag = "upgrade_stat";
    //统计通用信息 如果每次统计都需要携带的参数  那么过来统计的时候，这些参数会被加到每次统计的参数中
    private static Map<String, String> commonParams = new ConcurrentHashMap<String, String>();

    /**
     * 上报统计值
     * @param category 统计类别
     * @param name 统计名
     * @param attributes 统计kv值
     * @return 始终返回 false
     */
    public static boolean report(String category, String name, Map<String, String> attributes) {
        if(TextUtils.isEmpty(category) || TextUtils.isEmpty(name) || attributes == null){
            return false;
        }

        try {
            // Mutates the caller's map; if the map is unmodifiable the exception is ignored and
            // the event is still logged.
            attributes.putAll(commonParams);
        } catch (Exception ignore) {
        }

        if (Utils2.isDebug()) {
            //测试模式用log打印出来统计
            StringBuilder sb = new StringBuilder();
            sb.append("[").append("category").append(":").append(category).append("]");
            sb.append("[").append("name").append(":").append(name).append("]");
            sb.append("[").append("value").append(":").append("]");
            if (attributes != null) {
                Set<String> keys = attributes.keySet();
                for (String key : keys) {
                    sb.append("[").append(key).append(":").append(attributes.get(key)).append("]");
                }
            }
            UpgradeLog.warn(statTag, sb.toString());

        }
        return false;
    }

    /**
     * 上报统计值
     * @param name 统计key
     * @return 始终返回 false
     */
    public static boolean reportStat(final String name) {
        // Passes commonParams itself as the attribute map, so report merges the map into itself
        // and the event carries only the common parameters.
        return report(StatKeys.category, name, commonParams);
    }

    /**
     * 添加通用统计参数
     * @param attrs 统计参数
     */
    public static void addCommonParams(Map<String, String> attrs) {
        try {
            commonParams.putAll(attrs);
        } catch (Exception ignore) {
        }
    }

    /**
     * 与已有的通用统计参数合并
     * @param attrs 统计参数
     */
    public static void mergeCommonParams(Map<String, String> attrs) {
        try {
            // Performs the same putAll as addCommonParams; a null map throws and is ignored.
            commonParams.putAll(attrs);
        } catch (Exception ignore) {
        }
    }

    /**
     * 将 预置统计参数加入到统计字段中
     * @param key 参数名
     * @param value 参数值
     */
    public static void putCommonParam(String key, String value) {
        try {
            commonParams.put(key, value);
        } catch (Exception ignore) {
        }
    }
}
