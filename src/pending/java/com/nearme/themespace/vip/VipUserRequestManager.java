/*
 * Keeps the VIP state of the signed-in account in static memory and refreshes it from /vip/home on
 * a background transaction. Each response stores config and rights and may refresh resources. When
 * isVipChanged says the data differs, the response also replaces the cached user and lead info
 * under its token and starts or stops cv polling. dispatchResults then notifies the waiting
 * callbacks. A volatile flag lets one request run at a time. Readers look up cached data by
 * currentToken, and updateToken starts a request when the token changes.
 */
package com.nearme.themespace.vip;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.RequestParams;
import com.nearme.themespace.polling.PollingManager;
import com.nearme.themespace.services.DownloadServiceUtil;
import com.nearme.themespace.stat.StatHelper2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.VersionUtil;
import com.nearme.themespace.pay.AppVersionHelper;
import com.nearme.transaction.BaseTransaction;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VIP用户数据请求
 */
public final class VipUserRequestManager {

    /**
     * 是否已vip
     */
    public enum VipUserStatus {
        valid,
        invalid,
        checking
    }

    /**
     * 入会结果状态
     */
    public enum VipJoinResult {
        success,
        fail
    }

    /**
     * Held strongly until the next dispatchResults, which calls each one and removes it.
     */
    private static ArrayList<VipRequestCallback> pendingCallbacks = new ArrayList<VipRequestCallback>();

    /**
     * Held weakly and keyed by string; dispatchResults calls the ones still reachable and then
     * empties the map.
     */
    private static Map<String, WeakReference<VipRequestCallback>> weakCallbacks = new HashMap<String, WeakReference<VipRequestCallback>>();
    private static ArrayList<WeakReference<VipUserListener>> listeners = new ArrayList<WeakReference<VipUserListener>>();

    /** 当前用户token **/
    static String currentToken = "";


    /** 保存在内存中的会员信息 **/
    static Map<String, VipUserDto> vipUserCache = new ConcurrentHashMap<String, VipUserDto>();

    /** 入会引导信息 **/
    private static Map<String, VipLeadInfoDto> leadInfoCache = new ConcurrentHashMap<String, VipLeadInfoDto>();

    /**
     * Replaced, together with vipRights, by every successful response that has a body, even when
     * the user cache is not updated.
     */
    static VipConfigDto vipConfig;

    static VipRightDto vipRights;

    /**
     * Volatile, so a value written on one thread is seen by another; it is true from doRequest
     * until a callback clears it.
     */
    static volatile boolean requesting = false;

    /**
     * 0 until the first response with a body arrives, then 1 when the server's show module is 1
     * and -1 otherwise.
     */
    static int vipShowModule = 0;


    public static VipConfigDto getVipConfig() {
        return vipConfig;
    }

    public static VipRightDto getVipRights() {
        return vipRights;
    }

    public static void refreshVipIfExpired() {
        VipUserDto vipUser = getVipUser();
        // No cached user counts as expired, as does an end time at or before
        // System.currentTimeMillis().
        boolean isExpired =
                ((vipUser == null) || (vipUser.getEndTime() <= System.currentTimeMillis()));
        if (isExpired) {
            requestVip();
        }
    }

    public static void requestVip() {
        if (AppUtil.isOversea()) {
            return;
        }
        requestVipWithCallback(null, ThemeApp.instance);
    }

    private static void requestVipWithCallback(VipRequestCallback callback, Context context) {
        if (AppUtil.isOversea()) {
            return;
        }
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        doRequest(context);
    }

    static void dispatchResults(String token) {
        // Walks from the end, so removing index i-1 does not shift entries still to be visited;
        // the most recently queued callback runs first.
        for (int i= pendingCallbacks.size(); i>0; --i) {
            VipRequestCallback pending = pendingCallbacks.get(i-1);
            vipUserCache.get(token);
            pending.onRequestFinished();
            pendingCallbacks.remove(i-1);
        }

        Set<Map.Entry<String, WeakReference<VipRequestCallback>>> entries = weakCallbacks.entrySet();
        Iterator<Map.Entry<String, WeakReference<VipRequestCallback>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<VipRequestCallback>> entry = iterator.next();
            if (entry != null) {
                WeakReference<VipRequestCallback> value = entry.getValue();
                VipRequestCallback callback = (value != null) ? value.get() : null;
                if (callback != null) {
                    vipUserCache.get(token);
                    callback.onRequestFinished();
                }
            }
            // Every entry is removed, whether reachable or not, so each weak callback is notified
            // at most once.
            iterator.remove();
        }
    }


    public static void addListener(VipUserListener listener) {
        // Stored only as a WeakReference, so the caller must keep its own reference for the
        // listener to stay registered.
        if (listener != null) {
            listeners.add(new WeakReference(listener));
        }
    }

    public static VipUserDto getVipUser() {
        // An empty cache returns null without reading the token.
        if (null != vipUserCache && vipUserCache.size() > 0) {
            // currentToken becomes null when updateToken is given null; it is then refilled from
            // the account before the lookup.
            if (null == currentToken) {
                currentToken = AccountManager.getInstance().getUserToken();
            }
            return vipUserCache.get(currentToken);
        }
        return null;
    }

    public static VipLeadInfoDto getVipLeadInfo() {
        if (null != leadInfoCache && leadInfoCache.size() > 0) {
            if (null == currentToken) {
                currentToken = AccountManager.getInstance().getUserToken();
            }
            return leadInfoCache.get(currentToken);
        }
        return null;
    }

    private static void doRequest(final Context context) {
        // A second call while one is running returns at once; any callback it queued is served by
        // the running request's dispatch.
        if (requesting) {
            return ;
        }

        requesting = true;
        // Captured now, so the response is cached under the account that was signed in when the
        // request began.
        final String token = AccountManager.getInstance().getUserToken();

        if (AppUtil.isOversea()) {
            dispatchResults(token);
            return;
        }

        new BaseTransaction() {
            @Override
            protected Object runTask() {
                VipRequestDto requestDto = new VipRequestDto();
                requestDto.setPayAPKVersion(String.valueOf(AppVersionHelper.getPayApkVersion(ThemeApp.instance)));
                requestDto.setSource(3);
                requestDto.setToken(token);
                requestDto.setMyOppoVersion(String.valueOf(VersionUtil.getAccountAppVersion()));
                RequestParams postBuilder = new RequestParams.PostBuilder("/vip/home", VipPageDto.class).setBody(requestDto).setCallback(new NetCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        VipPageDto vipPageDto = (VipPageDto) data;
                        LogUtil2.debug("VipUserRequestManager", "requestVip");
                        // Cleared before any processing, so a request started from a callback
                        // during dispatch is not ignored.
                        requesting = false;
                        if (vipPageDto != null) {
                            if (vipPageDto.getShowModule() == 1) {
                                vipShowModule = 1;
                            } else {
                                vipShowModule = -1;
                            }
                            VipUserDto user = vipPageDto.getUser();
                            vipConfig = vipPageDto.getConfig();
                            vipRights = vipPageDto.getRights();

                            // Refreshes resources when the token is empty or not current, when
                            // nothing is cached, when the user is missing, or when the VIP status
                            // differs. The same token and status with fewer days skips the
                            // refresh, while isVipChanged still updates the cache.
                            if (TextUtils.isEmpty(token) || !token.equals(currentToken) || vipUserCache.get(token) == null|| user == null || vipUserCache.get(token).getVipStatus() != user.getVipStatus()) {
                                DownloadServiceUtil.refreshResources(context, 0, 0);
                                DownloadServiceUtil.refreshResources(context, 4, 0);
                            }

                            // Cache and polling are only touched when the data changed.
                            if (isVipChanged(token, user)) {
                                updateVipCache(token, user, vipPageDto.getLeadInfo());
                                if (vipPageDto.getShowModule() == 1) {
                                    VipConfigDto config = vipPageDto.getConfig();
                                    // cv polling runs only while the config's repay status is 1
                                    // and the user's VIP status is 1; any other combination stops
                                    // it. When show module is not 1, polling is left as it is.
                                    if (null != config && config.getRepayStatus() == 1 && null != user && user.getVipStatus() == 1) {
                                        PollingManager.getInstance().startPolling(context, "cv");
                                    } else {
                                        PollingManager.getInstance().stopPolling("cv");
                                    }
                                }
                            }
                            //是vip的情况下，上报一条结果
                            if(null != user && user.getVipStatus() == 1){
                                // Reported on every successful response for a VIP user, not only
                                // when the status changes.
                                StatHelper2.reportVipUser(token);
                            }
                        }

                        // Also runs when the body is null; callbacks run after the caches are
                        // updated, so getVipUser already returns the new data.
                        dispatchResults(token);
                    }

                    @Override
                    public void onFailed(int netState) {
                        requesting = false;
                        // On failure the callbacks still run, and the caches stay unchanged.
                        dispatchResults(token);
                        LogUtil2.warn("VipUserRequestManager", "doRequest, onFailed, netState=" + netState);
                    }
                }).build();
                NetRequest.request(null, postBuilder);
                return null;
            }
        }.submit();
    }

    /**
     * 更新token
     *
     */
    public static void updateToken(String newToken) {
        // Only a non-empty token that differs from the current one starts a request; the token is
        // stored afterwards in every case, including null or empty.
        if (!TextUtils.isEmpty(newToken)) {
            if (!newToken.equals(currentToken)) {
                requestVip();
            }
        }
        currentToken = newToken;
    }

    /**
     * 判断VIP发生改变，是否需要重新更新本地缓存
     */
    public static boolean isVipChanged(String token, VipUserDto newVipUser) {
        VipUserDto vipUserDto = vipUserCache.get(token);
        // For example, a cached status 1 with 30 days and a response with status 1 and 29 days
        // counts as changed, and a token other than currentToken always does.
        boolean isChanged = (!token.equals(currentToken)
                || vipUserDto == null
                || newVipUser == null
                || vipUserDto.getVipStatus() != newVipUser.getVipStatus()
                || vipUserDto.getVipDays() != newVipUser.getVipDays());

        return isChanged;
    }

    /**
     * 更新缓存
     *
     */
    public static void updateVipCache(String token, VipUserDto newVipUserDto,
                                      VipLeadInfoDto vipLeadInfo) {
        // Clearing first means the cache holds at most one token's entry; an empty token or a null
        // user leaves it empty, and getVipUser then returns null.
        vipUserCache.clear();
        currentToken = token;
        if (null != vipUserCache && !TextUtils.isEmpty(token) && null != newVipUserDto) {
            vipUserCache.put(token, newVipUserDto);
        }

        // Lead info follows the same rule: it is replaced wholesale and is absent when the
        // response has none.
        leadInfoCache.clear();
        currentToken = token;
        if (null != leadInfoCache && !TextUtils.isEmpty(token) && null != vipLeadInfo) {
            leadInfoCache.put(token, vipLeadInfo);
        }
    }



}
