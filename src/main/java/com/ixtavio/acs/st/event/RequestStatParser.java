/*
 * Converts a raw event map into a RequestStatistic, returning null when the map is null or when
 * building the statistic fails.
 */
package com.ixtavio.acs.st.event;

import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.cmn.biz.requeststatistic.RequestStatistic;

import java.util.Map;

public class RequestStatParser {

    public static RequestStatistic parse(Map event) {
        if (event != null) {
            // The result code stays -1 when "ret" is missing, empty or not a valid long; for
            // example "abc" throws NumberFormatException, which is logged, and parsing goes on
            // with -1.
            long ret = -1l;
            try {
                if (event.get("ret") != null && !"".equals((String) event.get("ret"))) {
                    ret = Long.valueOf((String) event.get("ret"));
                }
            } catch (Exception e) {
                // The parse is abandoned with null only if the logger itself throws.
                try {
                    AcsLogger.info("ErrorTag", "", e);
                } catch (Exception logError) {
                    return null;
                }
            }

            try {
                // Missing rt and mt default to 0 and a missing ct to the current time. A value
                // stored as a type other than Long throws ClassCastException, which the empty
                // catch below turns into a null result.
                long rt = event.get("rt") == null ? 0 : ((Long) event.get("rt"));
                long mt = event.get("mt") == null ? 0 : ((Long) event.get("mt"));
                long ct = event.get("ct") == null ? System.currentTimeMillis() : ((Long) event.get("ct"));
                String eventId = (String) event.get("evtId");
                String url = (String) event.get("url");
                String ext = (String) event.get("ext");
                String net = (String) event.get("net");
                String channel = (String) event.get("chn");

                return new RequestStatistic.Builder(eventId, url, ret, rt, mt, channel).setTime(ct).setExt(ext).setNet(net).build();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
