/*
 * Forwards statistics events from the account SDK to the app's NearMe statistics reporting,
 * logging each event first.
 */
package com.nearme.themespace.vip.usercenter;

import android.util.Log;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.nearme.themespace.ThemeApp;

import java.util.Map;

public final class VipStatisticsDispatcher implements UCIStatisticsDispatcher {

    @Override
    public void onStatistics(String systemId, String categoryId, String eventId,
                             Map<String, String> hashMap) {
        // hashMap must be non-null, since toString is called on it outside the try block.
        Log.d("StatisticsUtil", "systemID " + systemId + ",categoryID" + categoryId + ",eventID" + eventId
                + ",hashMap" + hashMap.toString());
        try{
            // systemId must parse as an integer. Otherwise the exception is caught and the event
            // is dropped with no further logging.
            NearMeStatistics.onCommon(ThemeApp.appContext,
                    Integer.valueOf(systemId).intValue(), categoryId, eventId, hashMap);
        }catch (Exception e){}
    }
}
