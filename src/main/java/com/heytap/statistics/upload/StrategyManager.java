package com.heytap.statistics.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heytap.statistics.oid.OidModel;
import com.heytap.statistics.oid.RegionJudge;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The upload strategy the statistics server hands out, kept in the preferences: the key to
 * encrypt posts with, which records it does not want (data filters), how often to upload and how
 * long unverified records are kept, and a pause after the network failed. Also where the phone
 * was sold, which decides whether an oid is needed.
 */
public final class StrategyManager {
    private static final String TAG = "StrategyManager";

    private static final String KEY_SECRET_KEY = "strategy_secret_key";
    private static final String KEY_SECRET_KEY_ID = "strategy_secret_key_id";
    private static final String KEY_DATA_CONFIGS = "strategy_data_configs";
    private static final String KEY_UPLOAD_PERIOD = "strategy_upload_period";
    private static final String KEY_DATA_KEEP_DURATION = "strategy_data_keep_duration";
    private static final String KEY_NET_BLOCK_DURATION = "strategy_net_block_duration";
    private static final String KEY_NET_BLOCK_UNTIL = "strategy_net_block_until";

    private static final long DEFAULT_UPLOAD_PERIOD_MINUTES = 5L;
    private static final long DEFAULT_DATA_KEEP_DURATION = 7L * 24 * 60 * 60 * 1000;
    private static final long DEFAULT_NET_BLOCK_DURATION = 10L * 60 * 1000;

    @SuppressLint("StaticFieldLeak")
    private static volatile StrategyManager instance;

    private final Context context;
    private volatile RegionJudge regionJudge;
    private volatile OidModel oidModel;

    private StrategyManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StrategyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager(context);
                }
            }
        }
        return instance;
    }

    private RegionJudge region() {
        if (regionJudge == null) {
            regionJudge = new RegionJudge(context);
        }
        return regionJudge;
    }

    public boolean isEurope() {
        return region().mIsEurope;
    }

    /** The oid kept for a European phone; null elsewhere, where none is needed. */
    public OidModel getOidModel() {
        if (!isEurope()) {
            return null;
        }
        if (oidModel == null) {
            oidModel = new OidModel(context);
        }
        return oidModel;
    }

    public String getSecretKey() {
        return PreferenceHandler.getString(context, KEY_SECRET_KEY, "");
    }

    public int getSecretKeyID() {
        return (int) PreferenceHandler.getLong(context, KEY_SECRET_KEY_ID, 0L);
    }

    /** Minutes between two batch uploads. */
    public long getUploadPeriod() {
        return PreferenceHandler.getLong(context, KEY_UPLOAD_PERIOD, DEFAULT_UPLOAD_PERIOD_MINUTES);
    }

    /** How long unverified common records are kept, in milliseconds. */
    public long getDataKeepDuration() {
        return PreferenceHandler.getLong(context, KEY_DATA_KEEP_DURATION, DEFAULT_DATA_KEEP_DURATION);
    }

    /** False while uploads pause after the network failed. */
    public boolean isEnableUploadIfNetBlock() {
        return System.currentTimeMillis() >= PreferenceHandler.getLong(context, KEY_NET_BLOCK_UNTIL, 0L);
    }

    public void markNetBlocked() {
        long duration = PreferenceHandler.getLong(context, KEY_NET_BLOCK_DURATION, DEFAULT_NET_BLOCK_DURATION);
        PreferenceHandler.putLong(context, KEY_NET_BLOCK_UNTIL, System.currentTimeMillis() + duration);
    }

    /**
     * 1: keep the record; 0: the server filters it out; -1: no filters yet, so a common record
     * is kept apart until they come (others are kept).
     */
    public int isDataNeeded(int appId, int dataType, String logTag, String eventId) {
        String configs = PreferenceHandler.getString(context, KEY_DATA_CONFIGS, null);
        if (configs == null) {
            return (dataType == 10 || dataType == 11) ? -1 : 1;
        }
        try {
            JSONArray blocked = new JSONObject(configs).optJSONArray("blocked");
            if (blocked != null) {
                for (int i = 0; i < blocked.length(); i++) {
                    JSONObject rule = blocked.getJSONObject(i);
                    if (matches(rule, "appId", appId) && matches(rule, "dataType", dataType)
                            && matches(rule, "logTag", logTag) && matches(rule, "eventId", eventId)) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return 1;
    }

    private static boolean matches(JSONObject rule, String key, int value) {
        return !rule.has(key) || rule.optInt(key) == value;
    }

    private static boolean matches(JSONObject rule, String key, String value) {
        return !rule.has(key) || rule.optString(key).equals(value);
    }

    public void updateKeyConfig(JSONObject data) {
        PreferenceHandler.putString(context, KEY_SECRET_KEY, data.optString("secretKey", ""));
        PreferenceHandler.putLong(context, KEY_SECRET_KEY_ID, data.optInt("secretKeyId", 0));
    }

    public void updateDataConfigs(JSONObject data) {
        PreferenceHandler.putString(context, KEY_DATA_CONFIGS, data.toString());
    }

    public void updateGlobalConfig(JSONObject data) {
        if (data.has("uploadPeriod")) {
            PreferenceHandler.putLong(context, KEY_UPLOAD_PERIOD, data.optLong("uploadPeriod"));
        }
        if (data.has("dataKeepDuration")) {
            PreferenceHandler.putLong(context, KEY_DATA_KEEP_DURATION, data.optLong("dataKeepDuration"));
        }
        if (data.has("netBlockDuration")) {
            PreferenceHandler.putLong(context, KEY_NET_BLOCK_DURATION, data.optLong("netBlockDuration"));
        }
    }
}
