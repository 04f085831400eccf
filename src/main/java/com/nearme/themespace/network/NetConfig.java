/*
 * Holds server-driven feature switches and URLs in an in-memory map that is seeded from
 * preferences when the singleton is built and replaced wholesale when a config fetch succeeds.
 * requestConfig starts a fetch, or joins one less than a minute old, and records each caller's
 * weak listener. The fetch thread persists the listed keys to preferences, then the map swap and
 * the listener notification run on the Handler's thread. Getters read the map under the instance
 * lock, and each one interprets the raw value with its own default, so the same stored value can
 * mean different things to different getters.
 */
package com.nearme.themespace.network;

import android.os.Handler;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.ConfigDto;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetConfig {

    /**
     * Task tag that carries its creation time; requestConfig uses timestamp to decide whether an
     * in-flight fetch is less than a minute old.
     */
    static class TimestampedTag implements Tagged {
        protected long timestamp;

        TimestampedTag(long timeInMillis) {
            timestamp = timeInMillis;
        }

        @Override
        public String getTag() {
            // Object.toString includes the class name and identity hash, so two tags differ even
            // when their timestamps are equal.
            return toString() + timestamp;
        }
    }

    /**
     * 配置获取监听
     */
    public static interface ConfigListener {
        /**
         * 配置获取成功并更新
         */
        public void onLoaded();

        /**
         * 配置获取失败
         */
        public void onConfigUpdated();
    }

    /**
     * Fallback for getLongTrialHours when no usable value is stored.
     */
    private static final long RES_HOUR = 1L;

    private static final String COMMENT_SWITCH = "commentSwitch";

    private static final String SHOW_BOUGHT_RES = "showBoughtRes";

    private static final String SHOW_MY_KEBI = "showMyKebi";

    private static final String KEBI_NOTES_URL = "kebiNotesUrl";

    private static final String RECHARGE_NOTIFY_URL = "rechargeNotifyUrl";

    private static final String H5_WHITE_HOSTS = "h5WhiteHosts";

    private static final String SERVICE_TEL = "serviceTel";

    private static final String LONG_TRIAL_HOURS = "longTrialHours";

    private static final String VIDEO_CACHE_SWITCH = "videoCacheSwitch";

    /**
     * 是否支持无账号支付
     */
    private static final String SUPPORT_NO_LOGIN_PAY = "supportNoLoginPay";

    private static final String SIGN_DISPLAY = "signSwitch";

    private static final String COUPON_NOTES_URL = "couponNotesUrl";

    // 应用升级开关
    private static final String UPG_DISPLAY = "upgNoticeSwitch";

    /**
     * 是否支持vip
     */
    private static final String SUPPORT_VIP = "supportVip";

    /**
     * V币充值是否开关显示
     */
    private static final String VOUHOLD = "vouNoticeSwitch";

    /**
     * 创意标注的显示
     */
    private static final String ART_WATER_MASK_PIC_URL = "artWaterMarkUrl";

    /**
     * 创意标注的显示
     */
    private static final String ART_SPLASH_BG_PIC_URL = "artSplashBgPicUrl";
    /** Overseas switches of the art pages (ArtSubscribeHelper). */
    private static final String ART_SUBSCRIBE_DISABLED = "artSubscribeDisabled";
    private static final String CATEGORY_TAB_HIDDEN = "categoryTabHidden";

    /**
     * 用户通知开关
     */
    private static final String USER_NOTICE_DISPLAY = "userNoticeSwitch";

    private static NetConfig instance;

    /**
     * Values may be Boolean, Integer or String, or a Set for the H5 host list after its first
     * lookup; keys absent from the latest response disappear on refresh.
     */
    final Map<String, Object> configMap = new HashMap<String, Object>();

    /**
     * Non-null while a fetch is in flight; cleared on delivery or on error.
     */
    TimestampedTag callback;

    /**
     * Created on demand and detached by notifyListeners, so it is null when no one is waiting.
     */
    private Map<String, WeakReference<ConfigListener>> listenerMap;

    /**
     * Stays 0 until the first successful fetch in this process, because the constructor restores
     * values but not this time.
     */
    long lastUpdateTime;

    private NetConfig() {
        // requestConfig repeats this key list. A key present here but missing there is restored
        // but never saved, and a key missing here but present there is saved but never restored.
        String[] keys = {COMMENT_SWITCH, SHOW_BOUGHT_RES, SHOW_MY_KEBI, KEBI_NOTES_URL,
                RECHARGE_NOTIFY_URL, H5_WHITE_HOSTS, SERVICE_TEL, LONG_TRIAL_HOURS,
                VIDEO_CACHE_SWITCH, SUPPORT_NO_LOGIN_PAY, SIGN_DISPLAY, COUPON_NOTES_URL,
                UPG_DISPLAY, SUPPORT_VIP, VOUHOLD, ART_WATER_MASK_PIC_URL,
                ART_SPLASH_BG_PIC_URL, USER_NOTICE_DISPLAY, ART_SUBSCRIBE_DISABLED, CATEGORY_TAB_HIDDEN};

        PreferenceUtil.readStringPrefsToMap(keys, configMap);
    }

    public static NetConfig getInstance() {
        if (instance == null) {
            synchronized (NetConfig.class) {
                if (instance == null) {
                    instance = new NetConfig();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isCacheValid(long millis) {
        // Always false before any successful fetch. For example, with millis 60000 it returns true
        // if the last update was 30 s ago and false if it was 70 s ago.
        return lastUpdateTime > 0 && (System.currentTimeMillis() - lastUpdateTime < millis);
    }

    /**
     * 是否支持评论，未配置时默认为true
     */
    public synchronized boolean isCommentEnabled() {
        Object value = configMap.get(COMMENT_SWITCH);
        // A missing value means enabled. A Boolean is used as is, and anything else goes through
        // Boolean.parseBoolean, so "TRUE" enables while "1" disables.
        return value == null ? true : value instanceof Boolean ? (Boolean) value : Boolean
                .parseBoolean(value.toString());
    }

    /**
     * 是否支持资源已购页面
     */
    public synchronized boolean isShowBoughtRes() {
        Object value = configMap.get(SHOW_BOUGHT_RES);
        // Read like isCommentEnabled, except that a missing value means hidden.
        return value != null ? value instanceof Boolean ? (Boolean) value : Boolean
                .parseBoolean(value.toString()) : false;
    }

    /**
     * 是否支持客币已购页面
     */
    public synchronized boolean isShowMyKebi() {
        Object value = configMap.get(SHOW_MY_KEBI);
        return value != null ? value instanceof Boolean ? (Boolean) value : Boolean
                .parseBoolean(value.toString()) : false;
    }

    /**
     * 获取优惠券使用说明地址
     */
    public synchronized String getCouponNotesUrl() {
        Object value = configMap.get(COUPON_NOTES_URL);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * 是否支持vip，未配置时按地区区分，国内默认开，海外默认关
     */
    public synchronized boolean isSupportVip() {
        Object value = configMap.get(SUPPORT_VIP);

        boolean supportVip = false;

        // Only an Integer counts. A stored string such as "1" falls through to the region default,
        // which is on when not overseas.
        if (value != null && (value instanceof Integer)) {
            int intValue = (Integer) value;
            supportVip = (intValue == 1);
        } else {
            supportVip = !(AppUtil.isOversea());
        }

        return supportVip;
    }

    /**
     * 是否开启用户通知，默认开启
     */
    public synchronized boolean isUserNoticeEnabled() {
        Object value = configMap.get(USER_NOTICE_DISPLAY);
        boolean isNoticed = true;
        // Only an Integer other than 1 turns notices off; a missing or non-Integer value leaves
        // them on.
        if (value != null && (value instanceof Integer)) {
            int intValue = (Integer) value;
            isNoticed = (intValue == 1);
        }
        return isNoticed;
    }

    /**
     * 获取客币使用说明地址
     */
    public synchronized String getKebiNotesUrl() {
        Object value = configMap.get(KEBI_NOTES_URL);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * 充值后跳转地址，未配置时返回defaultUrl
     */
    public synchronized String getRechargeNotifyUrl(String defaultUrl) {
        Object value = configMap.get(RECHARGE_NOTIFY_URL);
        String result = null;
        if (value instanceof String) {
            result = (String) value;
        }
        // An empty configured string also falls back to defaultUrl.
        if (TextUtils.isEmpty(result)) {
            result = defaultUrl;
        }
        return result;
    }

    /**
     * 是否H5白名单域名
     */
    public synchronized boolean isH5WhiteHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        Object value = configMap.get(H5_WHITE_HOSTS);
        // This branch is reached once a String lookup has replaced the raw value with its parsed
        // set.
        if (value instanceof Set<?>) {
            Set<?> hosts = (Set<?>) value;
            for (Object h : hosts) {
                if (h == null) {
                    continue;
                }

                String whiteHost = String.valueOf(h);
                if (host.equalsIgnoreCase(whiteHost)) {
                    return true;
                }
            }
            return false;
        }

        if (value instanceof String) {
            String hostValue = ((String) value).trim();

            // 将"|"分隔的配置转换为集合缓存
            boolean result = false;
            Set<String> newHosts = new HashSet<String>();
            // The set is stored before it is filled and replaces the raw string, so later calls
            // take the Set branch. For example, " a.com| b.com " becomes {"a.com", "b.com"} after
            // both trims.
            configMap.put(H5_WHITE_HOSTS, newHosts);

            if (hostValue.contains("|")) {
                String[] hosts = hostValue.split("\\|");
                if (hosts != null && hosts.length > 0) {
                    for (int i = 0, j = hosts.length; i < j; i++) {
                        String hxName = hosts[i].trim();
                        newHosts.add(hxName);
                        // The loop continues after a match so that every host still lands in the
                        // cached set.
                        if (host.equalsIgnoreCase(hxName)) {
                            result = true;
                        }
                    }
                }
                return result;
            } else {
                // Without a separator the whole trimmed value is the only host. An empty value
                // becomes a set holding one empty entry, which never matches because empty hosts
                // were rejected above.
                newHosts.add(hostValue);
                return host.equalsIgnoreCase(hostValue);
            }

        }
        return false;
    }

    /**
     * 返回客服电话
     */
    public synchronized String getServiceTel() {
        Object value = configMap.get(SERVICE_TEL);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * 是否显示外部AD
     */
    public synchronized boolean isShowOuterAd() {
        // This key is in neither preference key list, so it exists only after a fetch whose
        // response carries it and is gone after a restart.
        Object value = configMap.get("showOuterAd");
        return value != null ? value instanceof Boolean ? (Boolean) value : Boolean
                .parseBoolean(value.toString()) : false;
    }

    /**
     * 长期试用单位小时数，默认小时数为1
     */
    public synchronized int getLongTrialHours() {
        Object value = configMap.get(LONG_TRIAL_HOURS);
        // An Integer or a numeric string is returned. An unparsable string such as " 3" or "abc"
        // prints a stack trace and falls back to 1.
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) RES_HOUR;
    }

    /**
     * 是否显示视频Cache的功能，默认不显示
     */
    public synchronized boolean isVideoCacheEnabled() {
        Object value = configMap.get(VIDEO_CACHE_SWITCH);

        // True only when the value prints as "1": Integer 1 or the string "1" enable it, and
        // Boolean true does not.
        return (value instanceof Integer && 1 == (Integer) value)
                || (value != null && "1".equals(String.valueOf(value))) ? true : false;
    }

    /**
     * 是否显示V币的充值说明文字，未配置时默认显示
     */
    public synchronized boolean isVouNoticeEnabled() {
        Object value = configMap.get(VOUHOLD);

        // A missing or empty value enables it; otherwise the value must print as "1", so "0" or
        // "false" disables it.
        return (value == null)
                || ("".equals(value))
                || (value instanceof Integer && 1 == (Integer) value)
                || (value != null && "1".equals(String.valueOf(value))) ? true : false;
    }

    /**
     * 是否支持无账号支付，默认不支持
     */
    public synchronized boolean isSupportNoLoginPay() {
        Object supportNoLoginPay = configMap.get(SUPPORT_NO_LOGIN_PAY);
        // 返回不为空并且等于1 则支持无账号支付，否则 不支持无账号支付（配置不存在或者不等于1 都默认不支持）
        final boolean result = (supportNoLoginPay != null && supportNoLoginPay.toString().equals(
                "1"));
        TSpaceLog.logToFile("NetConfig", "isSupportNoAccountPay,result is " + String.valueOf(result));
        return result;
    }

    /**
     * Whether the art subscription is switched off; missing means false.
     */
    public synchronized boolean isArtSubscribeDisabled() {
        Object value = configMap.get(ART_SUBSCRIBE_DISABLED);
        // This parses a boolean, unlike isVideoCacheEnabled, so "true" disables the subscription
        // while Integer 1 or "1" leaves it enabled.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * Whether the wallpaper page's category tab is hidden; missing means false.
     */
    public synchronized boolean isCategoryTabHidden() {
        Object value = configMap.get(CATEGORY_TAB_HIDDEN);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * 是否开启签到模块
     */
    public synchronized boolean isSignEnabled() {
        Object value = configMap.get(SIGN_DISPLAY);
        // Read like isCommentEnabled: a missing value means enabled.
        return value == null ? true : value instanceof Boolean ? (Boolean) value : Boolean
                .parseBoolean(value.toString());
    }

    private synchronized void putListener(String key, WeakReference<ConfigListener> weakListener) {
        if (key == null || weakListener == null) {
            return;
        }
        if (listenerMap != null) {
            // One listener per key: a second request under the same key replaces the earlier
            // listener, and that earlier listener then gets no callback.
            listenerMap.put(key, weakListener);
        } else {
            listenerMap = new HashMap<String, WeakReference<ConfigListener>>();
            listenerMap.put(key, weakListener);
        }
    }

    private synchronized void notifyListeners(boolean success) {
        if (listenerMap != null) {
            // The map is detached before the callbacks run. A listener that requests again from
            // inside its callback therefore lands in a new map and waits for that new fetch
            // instead of being notified in this pass.
            Map<String, WeakReference<ConfigListener>> pending = listenerMap;
            listenerMap = null;
            Collection<WeakReference<ConfigListener>> listenerCollcetion = pending.values();
            if (listenerCollcetion != null) {
                for (WeakReference<ConfigListener> value : listenerCollcetion) {
                    ConfigListener listener = null;
                    if (value != null) {
                        listener = value.get();
                    }
                    if (listener != null) {
                        if (success) {
                            listener.onLoaded();
                        } else {
                            // Failure, including a response without a config map, is reported
                            // through onConfigUpdated.
                            listener.onConfigUpdated();

                        }
                    }
                }
            }
            pending.clear();
        }
    }

    /**
     * 按地区拼出不同的配置key值来区分
     */
    public static String getConfigKey(String key) {
        // Regions in the list below keep their code in the key, and any other non-empty region
        // counts as overseas and adds nothing. For example, key "X" gives "P.CONFIG.CNX" for CN,
        // and "P.CONFIG.X" for FR or for an empty region.
        String region = AppUtil.getRegion().toUpperCase();
        boolean isOversea = !TextUtils.isEmpty(region)
                && !"CN".equals(region) // 中国大陆
                && !"IN".equals(region) // 印度
                && !"ID".equals(region) // 印尼
                && !"VN".equals(region) // 越南
                && !"TH".equals(region) // 泰国
                && !"PH".equals(region) // 菲律宾
                && !"MY".equals(region) // 马来西亚
                && !"TW".equals(region); // 台湾
        return "P.CONFIG." + (isOversea ? "" : region) + key;
    }

    public synchronized void requestConfig(final String key,
            final WeakReference<ConfigListener> weakListener) {

        // 一分钟内已有进行中的请求时只登记监听，否则取消旧请求重新发起
        if (callback != null) {
            long nowTime = System.currentTimeMillis();
            // A fetch older than 60000 ms, or one stamped in the future after a clock change, is
            // cancelled and replaced. A younger fetch is joined by registering the listener only:
            // one started 30 s ago is joined, and one started 90 s ago is restarted.
            if (nowTime - callback.timestamp > (1 * 60 * 1000)
                    || nowTime - callback.timestamp < 0) {
                TaskManager.getInstance().cancelByTag(callback);
            } else {
                putListener(key, weakListener);
                return;
            }
        }

        // key only names the listener slot; it is not passed to the fetch.
        putListener(key, weakListener);

        // timestamp keeps the creation time for the age check, while this getTag appends the
        // current time, so it returns a different string on each call.
        callback = new TimestampedTag(System.currentTimeMillis()) {
            @Override
            public String getTag() {
                return toString() + System.currentTimeMillis();
            }
        };

        HttpRequestHelper.fetchConfig(callback, new ResultCallback<ConfigDto>() {
            @Override
            public void deliver(final ConfigDto data, final Handler handler) {

                // This local shadows the field, which is why the posted runnable writes through
                // NetConfig.this.configMap.
                final Map<String, Object> configMap = (data == null || data.getConfigMap() == null) ? null
                        : data.getConfigMap();
                //更新SharedPreferences中的值
                if (data != null && data.getConfigMap() != null) {

                    String[] keys = {COMMENT_SWITCH, SHOW_BOUGHT_RES, SHOW_MY_KEBI,
                            KEBI_NOTES_URL, RECHARGE_NOTIFY_URL, H5_WHITE_HOSTS,
                            SERVICE_TEL, LONG_TRIAL_HOURS, VIDEO_CACHE_SWITCH,
                            SUPPORT_NO_LOGIN_PAY, SIGN_DISPLAY, COUPON_NOTES_URL, UPG_DISPLAY,
                            SUPPORT_VIP, VOUHOLD, ART_WATER_MASK_PIC_URL,
                            ART_SPLASH_BG_PIC_URL, USER_NOTICE_DISPLAY, ART_SUBSCRIBE_DISABLED, CATEGORY_TAB_HIDDEN};
                    // Preferences are written on the delivering thread before the in-memory swap
                    // is posted.
                    PreferenceUtil.writeStringPrefsFromMap(keys, data.getConfigMap());

                }
                // handler must be non-null; the swap and the notification run on its thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (NetConfig.this) {
                            callback = null;
                            if (configMap != null) {
                                // The map is replaced rather than merged, so a key missing from
                                // the new response sends its getter back to the default until the
                                // next refresh.
                                NetConfig.this.configMap.clear();
                                NetConfig.this.configMap.putAll(configMap);

                                //更新更新时间
                                lastUpdateTime = System.currentTimeMillis();
                                NetConfig.this.notifyListeners(true);
                            } else {
                                // A null response leaves the old map and lastUpdateTime untouched.
                                NetConfig.this.notifyListeners(false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final int code) {
                // Errors notify on the thread that reports them, with no Handler hop, unlike
                // deliver.
                synchronized (NetConfig.this) {
                    callback = null;
                    NetConfig.this.notifyListeners(false);
                }
            }
        });
    }

    /**
     * 是否显示应用升级通知
     */
    public synchronized boolean isUpgNoticeEnabled() {
        Object supportUpgrade = configMap.get(UPG_DISPLAY);
        // 返回不为空并且等于1 则支持，否则 不支持（配置不存在或者不等于1 都默认不支持）
        final boolean result = (supportUpgrade != null && supportUpgrade.toString().equals("1"));
        TSpaceLog.logToFile("NetConfig",
                "isSupportUpgradeCheckForBadge,result is " + String.valueOf(result));
        return result;
    }

}
