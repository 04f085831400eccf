/*
 * Turns a RequestStatistic into a key-to-value map and passes it to STManager.reportError. Each
 * field goes under the matching ErrorContants key. The instance is a lazily made singleton,
 * created with double-checked locking on a volatile field.
 */
package com.ixtavio.cmn.biz.requeststatistic;

import com.oppo.acs.st.STManager;
import com.oppo.acs.st.utils.ErrorContants;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求统计管理: hands each request statistic to the statistics manager as a request error record,
 * under the keys a request statistic is read back from.
 */
public final class RequestStatisticManager {

    private static volatile RequestStatisticManager sInstance;

    private RequestStatisticManager() {
    }

    public static RequestStatisticManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestStatisticManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestStatisticManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null statistic is dropped without reporting anything.
     */
    public void report(RequestStatistic statistic) {
        if (statistic == null) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ErrorContants.KEY_CHANNEL, statistic.channel);
        map.put(ErrorContants.KEY_EVENT_ID, statistic.eventId);
        map.put(ErrorContants.KEY_URL, statistic.url);
        // ret goes in as a String, while rt, mt and the time go in as Long values. This split must
        // be kept wherever the record is read back.
        map.put(ErrorContants.KEY_RET, String.valueOf(statistic.ret));
        map.put(ErrorContants.KEY_RT, Long.valueOf(statistic.rt));
        map.put(ErrorContants.KEY_MT, Long.valueOf(statistic.mt));
        // The statistic's time field is stored under the CT key.
        map.put(ErrorContants.KEY_CT, Long.valueOf(statistic.time));
        // ext and net may be null, and HashMap keeps null values under their keys.
        map.put(ErrorContants.KEY_EXT, statistic.ext);
        map.put(ErrorContants.KEY_NET, statistic.net);
        // Passes no context; only the map goes to the statistics manager.
        STManager.getInstance().reportError(null, map);
    }
}
