/*
 * Reads the device's OAID, VAID and AAID through MdidSdkHelper and hands them to an AppIdsUpdater.
 * InitSdk receives a listener whose OnSupport gets the supplier. The ids are read only when
 * isSupport is true, otherwise empty strings are passed, and a non-null supplier is shut down in
 * both cases. The InitSdk return code is only logged. Exceptions are logged, not rethrown.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.SensitiveInfoUtils;

public class MiitHelper {
    private static final String TAG = "MiitHelper";
    public static void getDeviceIds(Context cxt, AppIdsUpdater listener) {
        try {
            // This start time measures how long InitSdk takes to return, not how long the id
            // callback takes.
            long timeFlag = System.currentTimeMillis();
            //返回值由 errCode 定义
            int errCode = MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
                @Override
                public final void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    MspLog.d(TAG,"isSupport:" + isSupport);
                    // These defaults mean the listener receives empty strings, never null, when
                    // the ids are unsupported or the supplier is null.
                    String oaid = "";
                    String vaid = "";
                    String aaid = "";
                    if (_supplier != null) {
                        //如果 sdk 支持，需要先调用 InitSdk 获取 supplier，再调用 getOAID 获取 oaid，结束后调用 shutDown 释放资源
                        if (isSupport) {
                            oaid = _supplier.getOAID();
                            vaid = _supplier.getVAID();
                            aaid = _supplier.getAAID();
                        }
                        _supplier.shutDown();
                    }
                    // Ids are logged only after passing through currencyReplace, not as raw
                    // values.
                    MspLog.d(TAG,"OAID:"+ SensitiveInfoUtils.currencyReplace(oaid));
                    MspLog.d(TAG,"VAID:"+ SensitiveInfoUtils.currencyReplace(vaid));
                    MspLog.d(TAG,"AAID:"+ SensitiveInfoUtils.currencyReplace(aaid));
                    listener.OnIdsAvalid(isSupport, oaid, vaid, aaid);
                }
            });
            MspLog.d(TAG,"return value: " + errCode);
            long time = System.currentTimeMillis();
            MspLog.d(TAG,"获取时间:" + (time - timeFlag));
            // None of these return codes changes the flow. Each is only logged with its message,
            // and the ids arrive only through OnSupport.
            if (errCode == 1008612) {
                MspLog.d(TAG,"不支持的设备 ");
            }

            if (errCode == 1008613) {
                MspLog.d(TAG,"加载配置文件出错");
            }

            if (errCode == 1008611) {
                MspLog.d(TAG,"不支持的设备厂商");
            }

            if (errCode == 1008614) {
                MspLog.d(TAG,"信息将会延迟返回，获取数据可能在异步线程，取决于设备");
            }

            if (errCode == 1008615) {
                MspLog.d(TAG,"反射调用出错");
            }
        } catch (Exception e) {
            MspLog.e(TAG,e);
        }
    }

    //通过接口的方式返回oaid
    public interface AppIdsUpdater {
        /**
         * When isSupport is false, all three ids are empty strings.
         */
        void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
    }

}
