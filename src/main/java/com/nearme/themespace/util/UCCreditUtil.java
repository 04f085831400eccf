/*
 * Queries a user's daily sign-in status and point total through UCCreditAgent and keeps per-day
 * sign-in records in the default SharedPreferences. queryCredit throttles requests per token with
 * the static lastToken and lastRequestTime and submits a background Task. CreditCallbackListener
 * then parses the reply, records today's status through recordCreditStatus and notifies a weakly
 * held listener. Records are string sets stored under keys made of a fixed prefix plus a status
 * flag, and writing under a key that has no set first drops the other prefixed keys.
 * inflateWebViewLayout separately reports whether the web view layout can be inflated.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.heytap.uccreditlib.CreditCallback;
import com.heytap.uccreditlib.UCCreditAgent;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.themespace.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class UCCreditUtil {
    private static final String CREDIT_STATUS_KEY_PREFIX = "key_credit_status_prefix_";
    private static final String TAG = "UCCredit";

    /**
     * Shared by queryCredit and CreditCallbackListener: a reply whose token no longer equals
     * lastToken is ignored, and any reply resets lastRequestTime to 0 so the next query is not
     * throttled.
     */
    private static String lastToken = null;
    private static long lastRequestTime = 0;

    // webview布局加载失败的累计次数
    private static int sFailCount = 0;

    public static void inflateWebViewLayout(Activity activity) {
        // Off the main thread the method does nothing and reports nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        try {
            // The inflated view is discarded; the call only tests that inflation succeeds, and
            // each report carries the running failure count.
            LayoutInflater.from(activity)
                    .inflate(R.layout.layout_webview, null);
            StatisticsUtil2.reportValueStat("UCCredit", "success", sFailCount);
        } catch (Throwable e) {
            e.printStackTrace();
            sFailCount++;
            StatisticsUtil2.reportValueStat("UCCredit", e.getMessage(), sFailCount);
        }
    }

    /**
     * 记录userToken签到状态
     */
    public static void recordCreditStatus(String statusFlag, String userToken) {
        try {
            if (TextUtils.isEmpty(userToken)) {
                return;
            }

            String key = UCCreditUtil.CREDIT_STATUS_KEY_PREFIX + statusFlag;

            Set<String> adsCacheSet = getStatusSet(key);
            // A fresh set is filled and saved because the set returned by SharedPreferences must
            // not be modified in place.
            Set<String> adsCacheSetNeedSave = new HashSet<>();
            if (adsCacheSet == null) {
                // A missing set means this key is new, so the older prefixed keys are removed
                // before the first token is stored under it.
                clearStaleStatus(key);
            } else {
                adsCacheSetNeedSave.addAll(adsCacheSet);
            }
            // Reads the stored set again; if the token is already present, nothing is written.
            boolean hasStatus = hasCreditStatus(userToken, statusFlag);
            if (!hasStatus) {
                adsCacheSetNeedSave.add(userToken);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        AppUtil.getAppContext()).edit();
                editor.putStringSet(key, adsCacheSetNeedSave).apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 清除除当前key以外的签到记录
     */
    private static void clearStaleStatus(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtil.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> allData = sp.getAll();
        if (allData != null) {
            Set<String> keys = allData.keySet();
            for (String keyTmp : keys) {
                if (!TextUtils.isEmpty(keyTmp)
                        && keyTmp.startsWith(UCCreditUtil.CREDIT_STATUS_KEY_PREFIX)) {
                    // A prefixed key survives only if it ends with the current region and equals
                    // the given key ignoring case, so records for other days or regions are
                    // dropped.
                    if (!keyTmp.endsWith(AppUtil.getRegion()) || !key.equalsIgnoreCase(keyTmp)) {
                        editor.remove(keyTmp);
                    }
                }
            }
            editor.apply();
        }
    }

    /**
     * 判断userToken签到记录是否存在
     */
    private static boolean hasCreditStatus(String userToken, String statusFlag) {
        try {
            String key = UCCreditUtil.CREDIT_STATUS_KEY_PREFIX + statusFlag;
            Set<String> adsCacheSet = getStatusSet(key);
            return adsCacheSet != null && adsCacheSet.contains(userToken);
        } catch (Exception ignored) {
        }
        return false;
    }

    private static HashSet<String> getStatusSet(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtil.getAppContext());
        // 此处有类型转换的风险
        return (HashSet<String>) sp.getStringSet(key, null);
    }

    /**
     * 获取当前用户当日的签到状态，同一token在30秒内不重复请求
     *
     * @param listener 签到状态的监听
     */
    public static void queryCredit(final CreditResultListener listener) {
            try {
            String token = AccountUtils.getToken(AppUtil.getAppContext());
            if (!TextUtils.isEmpty(token)) {
                // Example: a second call with the same token 10 seconds after the first returns
                // without a request; a different token, or a gap of 30 seconds or more, sends a
                // new one.
                if (token.equals(lastToken) && System.currentTimeMillis() - lastRequestTime < 30 * 1000) {
                    return;
                }

                // Stored before the request so that the reply can be matched against the newest
                // token.
                lastToken = token;
                lastRequestTime = System.currentTimeMillis();

                final Context context = AppUtil.getAppContext();
                new Task() {
                    @Override
                    protected final Object execute() {
                        UCCreditAgent.getSignInfo(context, token, ClientIdUtils.getClientId(context), new CreditCallbackListener(token, listener));
                        return null;
                    }

                    @Override
                    public final int compareTo(Object o) {
                        return 0;
                    }

                }.submit();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, e.getMessage());
        }

    }

    public interface CreditResultListener {
        /**
         * 签到状态更新回调
         *
         * @param todayStatus 当日签到状态 0 未签到; 2 已签到
         * @param amount      当前用户积分
         */
        void onCreditUpdated(int todayStatus, int amount);
    }

    static final class CreditCallbackListener implements CreditCallback {
        /**
         * Held weakly so a pending request does not keep the listener alive; if the listener has
         * been collected, no update is delivered.
         */
        private WeakReference<CreditResultListener> listenerRef;
        private int amount = 0;
        private boolean todaySigned = false;
        private final String token;

        CreditCallbackListener(String token, CreditResultListener listener) {
            this.token = token;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public final void onSuccess(int code, String resultMsg) {
            // Cleared on every reply, including ignored ones, so the 30-second throttle only
            // covers requests still waiting for an answer.
            lastRequestTime = 0;

            if (token != null && !token.equals(lastToken)) {
                TSpaceLog.logToFile(TAG, "success but token change, code = " + code + ", resultMsg = " + resultMsg);
                return;
            }
            TSpaceLog.logToFile(TAG, "success, code = " + code + ", resultMsg = " + resultMsg);

            boolean isSuccess = true;

            //解析json数据
            try {
                JSONObject jsonObject = new JSONObject(resultMsg);
                amount = jsonObject.getInt("amount");
                // A missing field or text that is not JSON lands in the catch, and then the
                // listener is not called.
                todaySigned = jsonObject.getBoolean("todayStatus");
            } catch (JSONException e) {
                isSuccess = false;
                TSpaceLog.logToFile(TAG, e.getMessage());
            }

            if (isSuccess) {
                int todayStatus = 0;
                //记录签到状态
                String userToken = AccountUtils.getUserName(AppUtil.getAppContext());
                if (!TextUtils.isEmpty(userToken) && todaySigned) {
                    Long time = System.currentTimeMillis();
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(time != null ? time : System.currentTimeMillis());

                    String yearMonth = String.valueOf(mCalendar.get(Calendar.YEAR));
                    int month = mCalendar.get(Calendar.MONTH) + 1;
                    // Calendar months start at 0, hence the +1; month and day are padded to two
                    // digits, so month 3 and day 7 give "0307", and the key reads year, month,
                    // day, then region.
                    yearMonth = yearMonth + (month > 0 && month < 10 ? ("0" + month) : String.valueOf(month));
                    int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                    String yearMonthDay = yearMonth + (day > 0 && day < 10 ? ("0" + day) : String.valueOf(day));
                    String key = yearMonthDay + AppUtil.getRegion();
                    UCCreditUtil.recordCreditStatus(key, userToken);
                    // Only 0 and 2 are ever passed to the listener.
                    todayStatus = 2;
                }

                CreditResultListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCreditUpdated(todayStatus, amount);
                }
            } else {
                listenerRef.get();
            }
        }

        @Override
        public final void onFailed(int code, String resultMsg) {
            lastRequestTime = 0;
            if (token != null && !token.equals(lastToken)) {
                TSpaceLog.logToFile(TAG, "fail and token change, code = " + code + ", resultMsg = " + resultMsg);
                return;
            }
            TSpaceLog.logToFile(TAG, "fail, code = " + code + ", resultMsg = " + resultMsg);

            listenerRef.get();
        }
    }
}
