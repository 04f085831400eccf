package com.ixtavio.cmn.third.id;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.heytap.openid.sdk.HeytapIDSDK;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;

/**
 * The device ids the ad requests carry: the maker's open ids (OUID, DUID, GUID, from its open id
 * service SDK, where the phone supports them) and Google's advertising id. Reading them may block, so refreshIds reads
 * them on a pool thread and keeps them; a getter called off the main thread before that reads at
 * once. An id that cannot be had is "".
 */
public final class IdUtils {
    private static final String TAG = "IdUtils";

    private static volatile String sOuId;
    private static volatile String sDuId;
    private static volatile String sGuId;
    private static volatile String sGaId;

    private IdUtils() {
    }

    public static void refreshIds(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        ThreadPoolTool.execute(new Runnable() {
            @Override
            public void run() {
                readOpenIds(appContext);
                readGaId(appContext);
            }
        });
    }

    public static String getOuId(Context context) {
        if (sOuId == null && context != null && canBlock()) {
            readOpenIds(context.getApplicationContext());
        }
        return sOuId == null ? "" : sOuId;
    }

    public static String getDuId(Context context) {
        if (sDuId == null && context != null && canBlock()) {
            readOpenIds(context.getApplicationContext());
        }
        return sDuId == null ? "" : sDuId;
    }

    public static String getGuId(Context context) {
        if (sGuId == null && context != null && canBlock()) {
            readOpenIds(context.getApplicationContext());
        }
        return sGuId == null ? "" : sGuId;
    }

    public static String getGaId(Context context) {
        if (sGaId == null && context != null && canBlock()) {
            readGaId(context.getApplicationContext());
        }
        return sGaId == null ? "" : sGaId;
    }

    private static boolean canBlock() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    private static void readOpenIds(Context context) {
        try {
            HeytapIDSDK.init(context);
            if (!HeytapIDSDK.isSupported()) {
                sOuId = "";
                sDuId = "";
                sGuId = "";
                return;
            }
            sOuId = HeytapIDSDK.getOUID(context);
            sDuId = HeytapIDSDK.getDUID(context);
            sGuId = HeytapIDSDK.getGUID(context);
        } catch (Throwable e) {
            Logger.warn(TAG, "readOpenIds", e);
        }
    }

    private static void readGaId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            sGaId = info == null || info.getId() == null ? "" : info.getId();
        } catch (Throwable e) {
            Logger.warn(TAG, "readGaId", e);
            sGaId = "";
        }
    }
}
