/*
 * Stores the device's oid, its server timestamp and the last check times in preferences, and
 * decides when the oid should be checked or registered again. The constructor loads the stored oid
 * and timestamp, handleOidResponse updates them from a server reply, and the expiry methods
 * compare the clock with stored times. A negative gap, from a clock set back, counts as expired.
 */
package com.heytap.statistics.oid;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.statistics.digest.DigestUtil;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SystemInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OidModel {
    private static final String TAG = "OidModel";
    private static final String TIMESTAMP_KEY = "ts_key";
    private static final String OID_KEY = "oid_key";
    private static final String LAST_CHECK_TIME_KEY = "last_check_time_key";
    private static final String LAST_CHECK_TIME_KEY_LOCAL = "last_check_time_local_key";
    private static final long ONE_WEEK = 1000 * 3600 * 24 * 7;
    private static final long ONE_DAY = 1000 * 3600 * 24;
    public String oid = "";
    public String timestamp = "";
    /**
     * Starts true and is set false only by a type 16 reply with code 430; it is not persisted, so
     * each new instance begins as available.
     */
    public boolean oidAvailable = true;
    public Context context;

    public OidModel(Context context) {
        this.context = context;
        // An empty string means no oid has been stored yet, which hasOid reports as false.
        oid = PreferenceHandler.getString(this.context, OID_KEY, "");
        timestamp = PreferenceHandler.getString(this.context, TIMESTAMP_KEY, "");
    }

    /**
     * 获取上次校验的时间
     */
    public long getLastCheckTime(boolean isLocal) {
        if (isLocal) {
            return PreferenceHandler.getLong(context, LAST_CHECK_TIME_KEY_LOCAL, 0L);
        }
        return PreferenceHandler.getLong(context, LAST_CHECK_TIME_KEY, 0L);
    }

    /**
     * 是否过期
     */
    public boolean isCheckExpired(boolean isLocal) {
        long currentTime = System.currentTimeMillis();
        LogUtil.d(TAG, "isCheckExpired: currentTime = %s, isLocal = %s", currentTime, isLocal);
        if (isLocal) {
            long lastCheckTime = PreferenceHandler.getLong(context, LAST_CHECK_TIME_KEY_LOCAL, 0L);
            LogUtil.d(TAG, "isCheckExpired: lastCheckTime = %s", lastCheckTime);
            long gap = currentTime - lastCheckTime;
            // Only the local check records its own time here, so a second call within a day
            // returns false; the remote time is written only by handleOidResponse.
            updateLastCheckTime(true);
            // Example: with no stored time the key reads 0, the gap is the whole current clock
            // value, and the first call returns true.
            return gap < 0 || gap > ONE_DAY;
        }
        long lastCheckTime = PreferenceHandler.getLong(context, LAST_CHECK_TIME_KEY, 0L);
        LogUtil.d(TAG, "isCheckExpired: lastCheckTime = %s", lastCheckTime);
        long gap = currentTime - lastCheckTime;
        return gap < 0 || gap > ONE_WEEK;
    }

    /**
     * 设置当前校验的时间
     */
    public void updateLastCheckTime(boolean isLocal) {
        long currentTime = System.currentTimeMillis();
        if (isLocal) {
            PreferenceHandler.putLong(context, LAST_CHECK_TIME_KEY_LOCAL, currentTime);
        } else {
            PreferenceHandler.putLong(context, LAST_CHECK_TIME_KEY, currentTime);
        }
    }

    /**
     * 是否有oid
     */
    public boolean hasOid() {
        return !TextUtils.isEmpty(oid);
    }

    /**
     * 处理oid请求的返回数据
     */
    public boolean handleOidResponse(int type, JSONObject resultData) throws JSONException {
        LogUtil.d(TAG, "excuteOidResponseData: type = %s", type);
        // This and the later getJSONObject and getString calls throw JSONException when a key is
        // missing, before any state is changed.
        int code = resultData.getInt("code");
        // Type 15 is a registration reply and type 16 a verification reply; any other type, or an
        // unlisted code, falls through to return false.
        switch (type) {
            // 获取oid
            case 15:
                //注册成功
                if (code == 200) {
                    JSONObject data = resultData.getJSONObject("data");
                    LogUtil.d(TAG, "excuteOidResponseData: data = %s", data.toString());
                    String id = data.getString("id");
                    String ts = data.getString("ts");
                    // An empty id leaves every stored value untouched and the method returns
                    // false.
                    if (!TextUtils.isEmpty(id)) {
                        LogUtil.d(TAG, "updateOid start");
                        oid = id;
                        PreferenceHandler.putString(context, OID_KEY, id);
                        this.timestamp = ts;
                        PreferenceHandler.putString(context, TIMESTAMP_KEY, ts);

                        // 更新摘要1
                        String d = SystemInfoUtil.getImei(context) + SystemInfoUtil.getModel() + SystemInfoUtil.getBoard() + "SALT_PLACEHOLDER_1";
                        // Both digests are recomputed on each successful registration and
                        // overwrite the previous values.
                        String digest1 = DigestUtil.digest(d);
                        PreferenceHandler.putString(context, "digest_key_1", digest1);

                        // 更新摘要2
                        String d2 = id + "SALT_PLACEHOLDER_2";
                        String digest2 = DigestUtil.digest(d2);
                        PreferenceHandler.putString(context, "digest_key_2", digest2);

                        // 记录检查时间
                        updateLastCheckTime(false);
                        oidAvailable = true;
                        return true;
                    }
                }
                break;
            // 校验oid
            case 16:
                if (code == 200) {
                    oidAvailable = true;
                    // 记录检查时间
                    updateLastCheckTime(false);
                    return true;
                } else if (code == 430) {
                    // Code 430 is still a handled reply: the oid is marked unavailable and the
                    // check time recorded, so another remote check is not due for a week.
                    oidAvailable = false;
                    // 记录检查时间
                    updateLastCheckTime(false);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 注册间隔是否过期
     */
    public boolean isRegisterExpired() {
        long currentTime = System.currentTimeMillis();
        long lastRegisterTime = PreferenceHandler.getLong(context, "last_reg_time_key", 0L);
        long deltaTime = currentTime - lastRegisterTime;
        // Registration is allowed again once more than an hour (3,600,000 ms) has passed; with no
        // stored time the gap is the whole clock value and the result is true.
        boolean result = deltaTime < 0 || deltaTime > 3600000L;
        LogUtil.d(TAG, "isRegisterExpired: result = %s", result);
        return result;
    }
}
