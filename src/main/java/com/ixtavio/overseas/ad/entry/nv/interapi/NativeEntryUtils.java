/*
 * Generates a random UUID string for use as a request id and logs it; if generation throws, the
 * error is logged and an empty string is returned.
 */
package com.ixtavio.overseas.ad.entry.nv.interapi;

import com.ixtavio.cmn.base.log.Logger;

import java.util.UUID;

public class NativeEntryUtils {

    private static String TAG = "NativeEntryUtils";

    public static String getUUID(){
        String reqId = "";
        try {
            reqId = UUID.randomUUID().toString();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getUUID=" + reqId);
        return reqId;
    }
}
