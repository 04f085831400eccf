/*
 * Keeps per-type tallies of upload attempts in the statistics database, bucketed into fixed-length
 * slots counted from local midnight. One shared instance, built from the application context,
 * reads the slot length from preferences, with a default of one hour. updateBanSpace may change
 * that length. saveBalanceCountFromJson extracts head.postTime and passes it to saveBalanceCount2,
 * which, under a shared lock, finds or creates the row for that slot and type and adds to its
 * counts. getTypeName folds numeric types into five labels.
 */
package com.heytap.statistics.g;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.heytap.statistics.data.BalanceCountBean;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.util.LogUtil;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCountHelper {

    private static final String TYPE_CLIENT_START = "client_start";
    private static final String TYPE_SDK_LOG = "sdk_log";
    private static final String TYPE_KV_EVENT = "kv_event";
    private static final String TYPE_OS_UNICHANNEL = "os_uni_channel";
    private static final String TYPE_OTHER = "other";

    private static final String TAG = "BalanceOfCountHelper";
    private static final String LAST_CHECK_BAN_TIME_KEY = "last_check_ban_time";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);

    private static final String BALANCE_SPACE_KEY = "banlance_space";

    @SuppressLint("StaticFieldLeak")
    public static volatile BalanceCountHelper instance;
    public long balanceSpace = ONE_HOUR;

    public static final Object lock = new Object();

    public Context context;

    /**
     * Swaps a non-Application context for its application context so the shared instance keeps no
     * shorter-lived context.
     */
    public BalanceCountHelper(Context ctx) {
        if (!(ctx instanceof Application)) {
            ctx = ctx.getApplicationContext();
        }
        this.context = ctx;
        this.balanceSpace = PreferenceHandler.getLong(context, BALANCE_SPACE_KEY, ONE_HOUR);
    }

    /**
     * Only the first caller's context is used; every later call gets the same instance whatever it
     * passes.
     */
    public static BalanceCountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BalanceCountHelper.class) {
                if (instance == null) {
                    instance = new BalanceCountHelper(context);
                }
            }
        }
        return instance;
    }


    public void saveBalanceCount2(long postTime, int success, int type) {
        if (context == null) {
            return;
        }
        LogUtil.d(TAG, "saveBalanceCount start");
        if (context == null) {
            return;
        }
        boolean isUpdate = false;
        long[] spaceInterval = new long[2];
        long start = getTodayStartMillis();

        // align postTime to the balance space slot counted from today's start
        long defSpace = balanceSpace;
        // Integer division snaps postTime to the start of its slot. With start 0, a slot of
        // 3,600,000 ms and postTime 5,000,000, lastStart is 3,600,000 and end is 7,200,000. Java
        // division truncates toward zero, so a time up to one slot before today's start still
        // lands in the slot starting at start.
        long lastStart = ((postTime - start) / defSpace) * defSpace + start;
        long end = lastStart + defSpace;
        spaceInterval[0] = lastStart;
        spaceInterval[1] = end;
        String typeName = getTypeName(type);
        // Makes the read followed by the update or insert one step for threads in this process, so
        // two calls for the same slot and type cannot both insert a row.
        synchronized (lock) {
            BalanceCountBean bBean = StatisticsDBHandler.getBalanceCount(context, spaceInterval[0], spaceInterval[1], typeName);
            if (bBean != null) {
                isUpdate = true;
            }
            if (bBean == null) {
                bBean = new BalanceCountBean(spaceInterval[0], spaceInterval[1], typeName);
            }
            // postCount grows by success itself, while the success or fail count grows by one per
            // call. A success of 5 adds 5 posts and 1 success; a success of 0 adds 1 failure.
            bBean.setPostCount(bBean.getPostCount() + success);
            bBean.setSuccessCount(bBean.getSuccessCount() + (success > 0 ? 1 : 0));
            bBean.setFailCount(bBean.getFailCount() + (success > 0 ? 0 : 1));
            if (isUpdate) {
                StatisticsDBHandler.updateBalanceCount(context, bBean);
            } else {
                StatisticsDBHandler.addBalanceCount(context, bBean);
            }
        }
    }


    public void saveBalanceCountFromJson(String msg, int success, int type) {
        if (msg == null) {
            return;
        }
        JSONObject jsonObject;
        long postTime = 0;
        try {
            jsonObject = new JSONObject(msg);
            JSONObject head = jsonObject.getJSONObject("head");
            // If msg is not JSON or lacks head.postTime, the exception is only logged and postTime
            // stays 0, so a tally is still saved in a slot computed from time 0.
            postTime = head.getLong("postTime");
        } catch (JSONException e) {
            LogUtil.e(TAG, "saveBalanceCount() JSONException error: %s", Log.getStackTraceString(e));
        }
        saveBalanceCount2(postTime, success, type);
    }

    public boolean hasPendingBalanceCount(Context context) {
        boolean hasBalanceCount = false;
        // True only when StatisticsDBHandler returns at least one row for the current time; a null
        // or empty list gives false.
        List<BalanceCountBean> queue = StatisticsDBHandler.getBalanceCountList(context, System.currentTimeMillis());
        if (queue != null && queue.size() > 0) {
            hasBalanceCount = true;
        }
        return hasBalanceCount;
    }

    /**
     * Only positive values that differ from the current length are considered. With no stored
     * check time (default 0), the new value applies at once and the stored time becomes -1. After
     * that, a differing value first records the current time, and a later call applies it only
     * once today's start has reached that time. For example, if it was recorded at 10:00, a call
     * at 23:00 the same day waits, and a call the next day applies it.
     */
    public void updateBanSpace(long banSpace) {
        boolean isNeedUpdateBS = false;
        if (banSpace > 0 && banSpace != balanceSpace) {
            long lastGetBanSpaceTime = PreferenceHandler.getLong(context, LAST_CHECK_BAN_TIME_KEY, 0L);
            if (lastGetBanSpaceTime < 0) {
                PreferenceHandler.putLong(context, LAST_CHECK_BAN_TIME_KEY, System.currentTimeMillis());
            } else {
                long currentTime = getTodayStartMillis();
                if (currentTime - lastGetBanSpaceTime >= 0) {
                    isNeedUpdateBS = true;
                    LogUtil.d(TAG, "isNeedUpdateBS: after a day");
                    PreferenceHandler.putLong(context, LAST_CHECK_BAN_TIME_KEY, -1L);
                }
            }
        }
        LogUtil.d(TAG, "setBanSpaceIfNeed: isNeedUpdateBS=%s", isNeedUpdateBS);
        if (isNeedUpdateBS) {
            // Persisted so the constructor reads it in later processes. It only moves slot
            // boundaries for later saveBalanceCount2 calls.
            balanceSpace = banSpace;
            PreferenceHandler.putLong(context, BALANCE_SPACE_KEY, banSpace);
        }
    }


    /**
     * Types 1 and 7 become client_start, 4 kv_event, 9 sdk_log and 10 os_uni_channel; any other
     * value, including 0 or a negative number, becomes other.
     */
    public final String getTypeName(int type) {
        switch (type) {
            case 1:
            case 7:
                return TYPE_CLIENT_START;
            case 4:
                return TYPE_KV_EVENT;
            case 9:
                return TYPE_SDK_LOG;
            case 10:
                return TYPE_OS_UNICHANNEL;
            default:
                return TYPE_OTHER;
        }
    }

    public final long getTodayStartMillis() {
        // Adds the raw offset to the current time, floors to a whole local day, then subtracts the
        // offset again, with daylight saving not included. At UTC+8 this gives 16:00 UTC.
        long offset = TimeZone.getDefault().getRawOffset();
        return ((System.currentTimeMillis() + offset) / DAY) * DAY - offset;
    }


}
