/*
 * Keeps the signed-in user's membership state in static fields and loads it from the /vip/home
 * endpoint. Readers get the cached state: an empty token or an overseas build gives NOT_VIP, and a
 * cache miss or a lapsed end time gives UNKNOWN. refresh, addListener and addKeyedListener all
 * lead to requestVipHome, and the requesting flag lets only one request run at a time, so
 * callbacks added during a request are served by its reply. Each reply replaces config, rights and
 * lead info, updates the one-user cache when status or days differ, then notifies every pending
 * callback once and drops it.
 */
package com.nearme.themespace.vip;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.Request;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.polling.PollingTaskManager;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.card.theme.dto.vip.VipLeadInfoDto;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipRequestDto;
import com.oppo.cdo.card.theme.dto.vip.VipRightDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户的vip信息管理类
 * 支持两种监听：
 * 1、callback只通知一次，并且通知后就自动销毁
 * 2、指定key监听，以弱引用保存，通知后同样会被移除
 *
 * @see VipUserManager#addListener(VipUserCallback, Context)
 * @see VipUserManager#addKeyedListener(String, VipUserCallback, Context)
 * @see VipUserManager#removeListener(VipUserCallback)
 */
public final class VipUserManager {
    /**
     * Replaced from every non-null response and never cleared, so it holds the last value loaded,
     * whichever user it came with.
     */
    private static VipConfigDto vipConfig;
    private static VipRightDto vipRights;
    /** The offers that lead a user to the membership, from the same response as the config. */
    private static VipLeadInfoDto vipLeadInfo;

    /** 回调列表 完成一次通知后,会被清空 */
    private static ArrayList<VipUserCallback> listeners = new ArrayList<>();
    /** 按key保存的弱引用监听 */
    private static Map<String, WeakReference<VipUserCallback>> keyedListeners = new HashMap<>();
    /** 观察者列表 */
    private static ArrayList<WeakReference<VipMarker>> observers = new ArrayList<>();
    /** 当前用户token */
    private static String currentUserId = "";
    /** 用户vip身份的缓存 */
    private static Map<String, VipUserDto> vipUsers = new ConcurrentHashMap<>();
    /** 是否正在发送请求 */
    private static volatile boolean requesting = false;
    /** vip模块是否展示 0:代表没有获取过 -1代表非vip模块 1代表vip模块 */
    private static int moduleState = 0;

    /**
     * VIP状态 如果是海外直接返回非vip
     */
    public static int getCurrentVipState() {
        if (AppUtil.isOversea()) {
            return VipUserManager.VipStatus.NOT_VIP;
        }
        // While a request is in flight the cache may be about to change, so the state is reported
        // as unknown rather than read.
        if (requesting) {
            return VipUserManager.VipStatus.UNKNOWN;
        }
        return getVipState(AccountUtils.getToken(ThemeApp.appContext));
    }

    /**
     * 获取指定用户vip状态
     *
     * @param token ssoid
     */
    public static int getVipState(String token) {
        // The token is stored as the current user before any check, even when empty, so later
        // cache reads and change checks use this token.
        currentUserId = token;
        if (TextUtils.isEmpty(token)) {
            return VipUserManager.VipStatus.NOT_VIP;
        }
        if (AppUtil.isOversea()) {
            return VipUserManager.VipStatus.NOT_VIP;
        }
        // 根据当前ssoid获取 vip状态
        VipUserDto vipUser = vipUsers.get(currentUserId);
        if (vipUser == null) {
            return VipUserManager.VipStatus.UNKNOWN;
        }
        // A user whose membership has lapsed is reported as unknown instead of NOT_VIP, which
        // prompts a reload through refreshVipIfExpired.
        if (isVipExpired(vipUser)) {
            return VipUserManager.VipStatus.UNKNOWN;
        }
        if (vipUser.getVipStatus() == 1) {
            return VipUserManager.VipStatus.VIP;
        }
        return VipUserManager.VipStatus.NOT_VIP;
    }

    /**
     * 获取VIP相关的配置信息
     */
    public static VipConfigDto getVipConfig() {
        return vipConfig;
    }

    /** 获取vip相关权益 */
    public static VipRightDto getVipRights() {
        return vipRights;
    }

    /** 检查vip是否到期 */
    private static boolean isVipExpired(VipUserDto vipUser) {
        // An end time of zero or less means no end is set. Example: with endTime 1000, the user
        // counts as expired once the clock reads 1000 or later.
        return vipUser != null
                && vipUser.getEndTime() > 0
                && System.currentTimeMillis() >= vipUser.getEndTime();
    }

    public static VipLeadInfoDto getVipLeadInfo() {
        return vipLeadInfo;
    }

    /**
     * Loads the member info again when none is cached for the current user or the cached
     * membership has run out.
     */
    public static void refreshVipIfExpired() {
        // Returns null when the cache is empty, so a first call always triggers a load.
        VipUserDto vipUser = getCurrentVipUser();
        if (vipUser == null || isVipExpired(vipUser)) {
            refresh();
        }
    }

    /**
     * 加载会员相关信息
     */
    public static void refresh() {
        if (AppUtil.isOversea()) {
            return;
        }
        // A null callback is not stored, so this only starts a request whose reply goes to
        // whatever callbacks are already waiting.
        addListener(null, ThemeApp.appContext);
    }

    /**
     * 添加一次性回调并请求vip信息
     */
    public static void addListener(VipUserCallback callback, Context context) {
        if (AppUtil.isOversea()) {
            return;
        }
        // If a request is already running, the callback is still queued and gets that request's
        // result.
        if (callback != null) {
            listeners.add(callback);
        }
        requestVipHome(context);
    }

    public static void addKeyedListener(String key, VipUserCallback callback, Context context) {
        // A second call with the same key replaces the earlier callback. The callback is held
        // weakly, so the caller must keep its own strong reference or it may be dropped before
        // notification.
        keyedListeners.put(key, new WeakReference<>(callback));
        requestVipHome(context);
    }

    /**
     * 移除监听，同时清理已被回收的key监听
     *
     * @param callback 指定的callback
     */
    public static void removeListener(VipUserCallback callback) {
        listeners.remove(callback);
        Iterator<Map.Entry<String, WeakReference<VipUserCallback>>> iterator = keyedListeners.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<VipUserCallback>> entry = iterator.next();
            if (entry != null) {
                WeakReference<VipUserCallback> ref = entry.getValue();
                VipUserCallback value = ref == null ? null : ref.get();
                // Keyed entries whose callback was collected are pruned along the way, so calling
                // this with any callback also cleans up the map.
                if (value == null || value.equals(callback)) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Each callback gets the cached user for ssoId, which is null when nothing is cached for that
     * token, for example after a failed first load.
     */
    private static void notifyListeners(String ssoId) {
        // 用户Vip状态的回调,只通知一次
        int size = listeners.size();
        while (size > 0) {
            listeners.get(size - 1).onUserLoaded(vipUsers.get(ssoId));
            // Walks from the end of the list, so the callback added last is called first, and each
            // one is removed right after it runs.
            listeners.remove(size - 1);
            size--;
        }

        // 通知按key保存的监听，通知后移除
        Iterator<Map.Entry<String, WeakReference<VipUserCallback>>> iterator = keyedListeners.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<VipUserCallback>> entry = iterator.next();
            if (entry != null) {
                WeakReference<VipUserCallback> ref = entry.getValue();
                VipUserCallback value = ref == null ? null : ref.get();
                if (value != null) {
                    value.onUserLoaded(vipUsers.get(ssoId));
                }
            }
            // Every keyed entry is removed, whether or not its callback was still alive, so a
            // keyed listener fires at most once.
            iterator.remove();
        }
    }

    /**
     * 添加观察者
     *
     * @param observer 观察者
     */
    public static void addObserver(VipMarker observer) {
        if (observer != null) {
            observers.add(new WeakReference<>(observer));
        }
    }

    public static boolean isModuleShown() {
        // True only after a successful reply with showModule 1. It stays false both before any
        // reply and after a reply with another value.
        return moduleState == 1;
    }

    /**
     * 当前用户的Vip信息
     */
    public static VipUserDto getCurrentVipUser() {
        if (vipUsers != null && vipUsers.size() > 0) {
            // currentUserId starts as an empty string and becomes null only when a null token is
            // stored, so the token is read again only in that case.
            if (currentUserId == null) {
                currentUserId = AccountUtils.getToken(ThemeApp.appContext);
            }
            return vipUsers.get(currentUserId);
        }
        return null;
    }

    /**
     * Sends the membership request for the token of the given context and routes both success and
     * failure to notifyListeners.
     */
    private static void requestVipHome(Context context) {
        // 正在请求中
        if (requesting) {
            return;
        }
        // Set before the overseas check, so a concurrent call during setup also returns early.
        requesting = true;
        VipRequestDto vipRequestDto = new VipRequestDto();
        String token = AccountUtils.getToken(context);
        // Overseas builds skip the network, but waiting callbacks are still released with whatever
        // is cached for the token.
        if (AppUtil.isOversea()) {
            requesting = false;
            notifyListeners(token);
            return;
        }
        vipRequestDto.setToken(token);
        Request postRequest = new Request.PostRequestBuilder("/vip/home", VipPageDto.class)
                .setBody(vipRequestDto)
                .setCallback(new ResponseListener<VipPageDto>() {
                    @Override
                    public void onSuccess(VipPageDto vipPageDto) {
                        // Cleared first, so a callback that starts a new request from inside
                        // notifyListeners is not ignored.
                        requesting = false;
                        if (vipPageDto != null) {
                            if (vipPageDto.getShowModule() == 1) {
                                // vip模块
                                moduleState = 1;
                            } else {
                                // 非vip模块
                                moduleState = -1;
                            }
                            // The token captured at call time keys the result, so a reply that
                            // arrives after an account switch is stored for the account that
                            // asked.
                            VipUserDto newVipUser = vipPageDto.getUser();

                            // 更新数据viprights
                            vipConfig = vipPageDto.getConfig();
                            vipRights = vipPageDto.getRights();
                            vipLeadInfo = vipPageDto.getLeadInfo();

                            // 判断vip状态是否变化
                            boolean statusChanged = true;
                            // With an empty token the status always counts as changed. Otherwise
                            // it changes when the token is no longer the current user, either side
                            // is missing, or the status values differ.
                            if (!TextUtils.isEmpty(token)) {
                                VipUserDto oldVipUser = vipUsers.get(token);
                                statusChanged = !token.equals(currentUserId)
                                        || oldVipUser == null
                                        || newVipUser == null
                                        || oldVipUser.getVipStatus() != newVipUser.getVipStatus();

                            }
                            // The data-load messages are sent before the cache is updated,
                            // whenever the status is judged changed.
                            if (statusChanged) {
                                // vip状态变化时发送数据加载消息
                                DataLoadServiceHelper.sendMessage(context, 0, 0);
                                DataLoadServiceHelper.sendMessage(context, 4, 0);
                            }
                            // Unlike the status check above, this also compares the membership
                            // days, so a renewal that keeps the status still refreshes the cache.
                            if (isVipChanged(token, newVipUser)) {
                                saveVipUser(token, newVipUser);
                                // The "cv" polling task is touched only when the module is shown:
                                // it is rescheduled for a member with repayStatus 1 and removed in
                                // every other case.
                                if (vipPageDto.getShowModule() == 1) {
                                    VipConfigDto vipConfig = vipPageDto.getConfig();
                                    if (vipConfig != null && vipConfig.getRepayStatus() == 1) {
                                        if (newVipUser != null && newVipUser.getVipStatus() == 1) {
                                            PollingTaskManager.getInstance().rescheduleTask(context, "cv");
                                        } else {
                                            PollingTaskManager.getInstance().removeTask("cv");
                                        }
                                    } else {
                                        PollingTaskManager.getInstance().removeTask("cv");
                                    }
                                }
                            }
                            if (newVipUser != null && newVipUser.getVipStatus() == 1) {
                                // 上报vip用户
                                ThemeLaunchStat.onVipUserLaunch(token);
                            }
                        }
                        // Runs even when the reply body is null, so waiting callbacks are always
                        // released, and they then get the previously cached user.
                        notifyListeners(token);
                    }

                    @Override
                    public void onError(int i) {
                        requesting = false;
                        // On failure the cache is left as it was, and callbacks receive the old
                        // entry for the token or null.
                        notifyListeners(token);
                        TSpaceLog.logToFile("VipUserRequestManager", "doRequest, onFailed, netState=" + i);
                    }
                })
                .getRequest();
        HttpRequestHelper.sendRequest(null, postRequest);
    }

    public static void saveVipUser(String token, VipUserDto vipUser) {
        // The cache is cleared first, so it holds at most one user. A missing token or user leaves
        // it empty, and the next read gives UNKNOWN.
        vipUsers.clear();
        currentUserId = token;
        if (vipUsers != null && !TextUtils.isEmpty(token) && vipUser != null) {
            vipUsers.put(token, vipUser);
        }
    }


    public static boolean isVipChanged(String token, VipUserDto newVipUser) {
        VipUserDto original = vipUsers.get(token);
        // token must be non-null because equals is called on it. Example: status 1 with 30 days
        // cached, then status 1 with 29 days, returns true because the days differ.
        return !token.equals(currentUserId)
                || original == null
                || newVipUser == null
                || original.getVipStatus() != newVipUser.getVipStatus()
                || original.getVipDays() != newVipUser.getVipDays();
    }

    /**
     * Plain int codes returned by the state getters: 1 is member, 2 is not a member, 3 means not
     * yet known.
     */
    public static final class VipStatus {
        public static final int VIP = 1;
        public static final int NOT_VIP = 2;
        public static final int UNKNOWN = 3;

        protected VipStatus() {
        }
    }
}
