/*
 * Sends the app's analytics events. It keeps static state shared by all callers: the consent flag,
 * the signed-in user id and the push registration id. `initStatistics` sets up the stat SDKs,
 * reading the consent flag, so consent should be stored first; `setCtaCheckPass` stores it and
 * then initializes. Every report ends in `sendStat`, which builds a fresh map from launch ids,
 * push id, user token, the caller's map and a VIP flag, passes it to `StatHelper.report` and logs
 * it in debug builds. Product helpers first copy fields from a product object into the caller's
 * map. Exposure records are grouped and encoded into one `opt_obj` string per group.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.config.SDKConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.stat.StatHelper;
import com.nearme.stat.store.StatEventCallback;
import com.nearme.stat.store.StatManager;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.ExposureBuilder;
import com.nearme.themespace.exposure.ExposureRecord;
import com.nearme.themespace.exposure.StatParams;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.push.PushStateInfo;
import com.nearme.themespace.vip.VipUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Usage：统计
 */
public class StatisticsUtil2 {
    /**
     * Becomes true only after `StatHelper.init` runs without throwing. While it is false, each
     * `initStatistics` call repeats the whole setup.
     */
    private static boolean statisticsInited = false;
    /**
     * When non-empty, added to every event as `push_reg`.
     */
    public static String pushRegId;
    /**
     * Sent as `token` on every event and used for the VIP lookup in `sendStat`. It is changed only
     * through `setSsoId` and `clearSsoId`.
     */
    private static String ssoId;
    /**
     * Consent flag. It is forced to false whenever `ServerConfig.isDisabled()` is true.
     * `initStatistics` and `ensureSwitchOn` read it.
     */
    private static boolean ctaCheckPassed;

    public static boolean isCtaCheckPassed() {
        return ctaCheckPassed;
    }

    /**
     * Stores the consent flag and then runs `initStatistics`. Because the flag is set before init,
     * the `SDKConfig` built there carries the new value.
     */
    public static void setCtaCheckPass(boolean ctaCheckPass) {
        if (ServerConfig.isDisabled()) {
            ctaCheckPass = false;
        }
        StatisticsUtil2.ctaCheckPassed = ctaCheckPass;
        AppUtil.setCtaStatus(StatisticsUtil2.ctaCheckPassed);
        StatisticsUtil2.initStatistics();
    }

    /**
     * Unlike `setCtaCheckPass`, this does not initialize anything. It pushes the flag straight
     * into an already running `NearMeStatistics` as both its switch and its consent state.
     */
    public static void applyCtaStatus(boolean ctaCheckPass) {
        if (ServerConfig.isDisabled()) {
            ctaCheckPass = false;
        }
        StatisticsUtil2.ctaCheckPassed = ctaCheckPass;
        AppUtil.setCtaStatus(StatisticsUtil2.ctaCheckPassed);
        try {
            NearMeStatistics.setSwitchOn(ThemeApp.appContext, StatisticsUtil2.ctaCheckPassed);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // This has its own try block, so a failure in `setSwitchOn` above does not skip the
        // consent update.
        try {
            NearMeStatistics.setCtaCheckPass(ThemeApp.appContext, StatisticsUtil2.ctaCheckPassed);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Does all its work only while `statisticsInited` is false. A successful `StatHelper.init`
     * makes every later call do nothing.
     */
    public static void initStatistics() {
        if (!statisticsInited) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0以上只在用户解锁后初始化
                    UserManager userManager = (UserManager) ThemeApp.appContext.getSystemService(Context.USER_SERVICE);
                    // If the user is still locked, `statisticsInited` stays false, so a later call
                    // retries. The SDK config and callback setup below still run in this call.
                    if (userManager != null && userManager.isUserUnlocked()) { // 已解锁
                        Log.d("theme_stat", "initStatisticsIfNeed, UserUnlocked");
                        StatHelper.init(ThemeApp.appContext, ServerConfig.getVersionCode(), ServerConfig.getRegionVersion(), "");
                        statisticsInited = true;
                    }
                } else {
                    StatHelper.init(ThemeApp.appContext, ServerConfig.getVersionCode(), ServerConfig.getRegionVersion(), "");
                    statisticsInited = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            try {
                // The consent flag drives both the consent-pass setting and the switch. Debug
                // output is off and error tracing is on.
                SDKConfig config = new SDKConfig.Builder()
                        .setCtaCheckPass(ctaCheckPassed)
                        .setDebug(false)
                        .setSwitchOn(ctaCheckPassed)
                        .setTraceError(true).build();
                NearMeStatistics.initStatistics(ThemeApp.appContext, config);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            // The collection URL is the epoch URL from `ServerConfig` with `/soporcollect`
            // appended.
            StatManager.getInstance().setUrl(ServerConfig.getEpochUrl() + "/soporcollect");
            // Stat events raised by `StatManager` come back through `sendStat` as action `10007`,
            // parameter `601`. Each field is added only when non-empty, so a null `errorMsg`
            // leaves out the `result` key.
            StatManager.getInstance().setCallback(new StatEventCallback() {
                @Override
                public void onStatEvent(String eventId, String uri, String errorMsg) {
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(eventId)) {
                        map.put("opt_obj", eventId);
                    }
                    if (!TextUtils.isEmpty(uri)) {
                        map.put("remark", uri);
                    }
                    if (!TextUtils.isEmpty(errorMsg)) {
                        map.put("result", errorMsg);
                    }
                    sendStat(ThemeApp.appContext, "10007", "601", map, 2);
                }
            });
        }
    }

    /**
     * Runs before every report. With consent given, it turns the SDK switch back on whenever the
     * SDK reports it off. Failures in either the check or the set are caught and printed, never
     * thrown.
     */
    private static void ensureSwitchOn() {
        if (ctaCheckPassed) {
            try {
                if (!NearMeStatistics.isSwitchOn(ThemeApp.appContext)) {
                    try {
                        NearMeStatistics.setSwitchOn(ThemeApp.appContext, true);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Latches to true on the first positive value, and this class never resets it. After that
     * every value is reported, including zero and negatives. For example, values 0, 3, 0 give one
     * dropped call and two sent events.
     */
    private static boolean typeStatEnabled;

    public static void reportValueStat(String type, String remark, int value) {
        if (value > 0) {
            typeStatEnabled = true;
        }
        if (typeStatEnabled) {
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("value", String.valueOf(value));
            map.put("remark", remark);

            sendStat(ThemeApp.appContext, "10007", "702", map, 2);
        }
    }

    /**
     * Fixed action `2024` with type 2. The event name is passed as the parameter.
     */
    public static void reportEvent(String eventName, Map<String, String> map) {
        sendStat(ThemeApp.appContext, "2024", eventName, map, 2);
    }

    public static final void reportCrash(String crashInfo) {
        HashMap<String, String> map = new HashMap<>();
        // `crashInfo` must be non-null. Newlines become `#` so the whole trace fits in one map
        // value.
        crashInfo = crashInfo.replace("\n", "#");
        map.put("crash", crashInfo);
        sendStat(ThemeApp.appContext, "2003", "302", map, 1);
    }

    /**
     * Does nothing for a null context and accepts a null map. Base keys go in first and the
     * caller's map is merged over them, so a caller's `enter_id` or `token` wins. The caller's map
     * is copied, never modified.
     */
    public static void sendStat(Context context, String action, String parameter,
                                Map<String, String> map, int type) {
        if (context == null) {
            return;
        }
        // Re-checks the SDK switch on every send, in case it was turned off since init.
        ensureSwitchOn();
        Map<String, String> mapToStat = new HashMap<>();
        //添加统计参数
        String enterId = com.nearme.themespace.stat.ThemeLaunchStat.getLaunchEnterId();
        String reqEnterId = com.nearme.themespace.stat.ThemeLaunchStat.getReqEnterId();
        mapToStat.put("enter_id", enterId);
        mapToStat.put("", reqEnterId);
        if (!TextUtils.isEmpty(pushRegId)) {
            mapToStat.put("push_reg", pushRegId);
        }
        String ssoid = ssoId;
        if (!TextUtils.isEmpty(ssoid)) {
            mapToStat.put("token", ssoid);
        }
        //更新map的内容
        if (map != null) {
            mapToStat.putAll(map);
        }
        // A null `ssoid` is passed through as is. The VIP flag is set after the merge, so it
        // always reflects the lookup.
        int vipStatus = VipUserManager.getVipState(ssoid);
        if (vipStatus == VipUserManager.VipStatus.VIP) {
            mapToStat.put("vip_l", "1");
        } else {
            // This also removes any `vip_l` the caller supplied when the user is not VIP.
            mapToStat.remove("vip_l");
        }

        StatHelper.report(context.getApplicationContext(), action, parameter, mapToStat, type);

        // Logs the merged map exactly as it was reported.
        logStatEvent(action, parameter, mapToStat, type);
    }

    /**
     * Active only when `TSpaceLog.DEBUG` is set. It works on a copy so that dropping `token` from
     * the log never touches the reported map.
     */
    private static void logStatEvent(String action, String parameter, Map<String, String> pvPage, int type) {
        if (TSpaceLog.DEBUG ) {
            Map<String, String> clearMap = new HashMap<>();
            clearMap.putAll(pvPage);
            if (clearMap.containsKey("token")) {
                clearMap.remove("token");
            }

            // Six leading null slots keep `module_id`, `page_id`, `card_id`, `card_code`,
            // `card_pos` and `pos_in_card` first and in that order. Other entries are appended
            // after them. For example, the map {`page_id`=9003, x=1} yields a list of 7 nulls,
            // with slot 1 holding `page_id=9003` and `x=1` appended at index 7.
            List<String> list = new ArrayList<>();
            for (int i = 0, size = clearMap.size() + 6; i < size; i++) {
                list.add(null);
            }
            for (Map.Entry<String, String> e : clearMap.entrySet()) {
                String key = e.getKey();
                if ("module_id".equals(key)) {
                    list.set(0, e.toString());
                } else if ("page_id".equals(key)) {
                    list.set(1, e.toString());
                } else if ("card_id".equals(key)) {
                    list.set(2, e.toString());
                } else if ("card_code".equals(key)) {
                    list.set(3, e.toString());
                } else if ("card_pos".equals(key)) {
                    list.set(4, e.toString());
                } else if ("pos_in_card".equals(key)) {
                    list.set(5, e.toString());
                } else {
                    list.add(e.toString());
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("event:");
            switch (type) {
                case 1:
                    sb.append("");
                    break;
                case 2:
                    sb.append("");
                    break;
                case 3:
                    sb.append("");
                    break;
                default:
                    sb.append("");
                    break;
            }

            sb.append("[category:");

            sb.append(action);
            if ("1002".equals(action)) {
                sb.append("");
            } else if ("1003".equals(action)) {
                sb.append("");
            } else if ("1004".equals(action)) {
                sb.append("");
            } else if ("2022".equals(action)) {
                sb.append("");
            } else if ("2023".equals(action)) {
                sb.append("");
            } else if ("2024".equals(action)) {
                sb.append("");
            } else if ("10002".equals(action)) {
                sb.append("");
            } else if ("10003".equals(action)) {
                sb.append("");
            } else if ("10004".equals(action)) {
                sb.append("");
            } else if ("10011".equals(action)) {
                sb.append("");
            } else if ("10012".equals(action)) {
                sb.append("");
            } else if ("".equals(action)) {
                sb.append("");
            } else {
                sb.append("");
            }

            sb.append(",name:");

            sb.append(parameter);

            sb.append(",map:{");

            // Unused slots stay null and are skipped. Each `key=value` entry prints on its own
            // line.
            for (String s : list) {
                if (s != null) {
                    sb.append("\n");
                    sb.append(s);
                }
            }

            sb.append("}]");
            TSpaceLog.logDebug("theme_stat", sb.toString());
        }
    }

    /**
     * 统计本地产品信息的一部分属性被转换到pvPage
     */
    public static void onEvent(Context context, String action, String parameter,
                               Map<String, String> map, int type) {
        // Forwards unchanged to `sendStat`.
        sendStat(context, action, parameter, map, type);
    }

    /**
     * Sends nothing when either the info or the map is null. The caller's `pvPage` is modified in
     * place and keeps the product keys afterwards.
     */
    public static void reportLocalProductStat(Context context, String action, String parameter,
                                              Map<String, String> pvPage, LocalProductInfo info, int dataType) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillLocalProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, dataType);
        }
    }

    /**
     * Same flow as `reportLocalProductStat`, but with the detail-page product fields.
     */
    public static void reportProductDetailStat(Context context, String action, String parameter, Map<String, String> pvPage, ProductDetailsInfo info, int dataType) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, dataType);
        }
    }

    /**
     * Uses fixed report type 2. The local-product default below uses type 1.
     */
    public static void reportProductDetailStatDefault(Context context, String action, String parameter, Map<String, String> pvPage, ProductDetailsInfo info) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, 2);
        }
    }

    public static void reportLocalProductStatDefault(Context context, String action, String parameter,
                                                     Map<String, String> pvPage, LocalProductInfo info) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillLocalProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, 1);
        }
    }

    /**
     * Skips the SDK call when the same non-null id is already stored. Passing null always stores
     * null and forwards it to `setSsoID`.
     */
    public static void setSsoId(Context context, String ssoId) {
        if (ssoId != null && ssoId.equals(StatisticsUtil2.ssoId)) {
            return;
        }
        StatisticsUtil2.ssoId = ssoId;

        NearMeStatistics.setSsoID(context, StatisticsUtil2.ssoId);
    }

    /**
     * The field is cleared first. The SDK removal runs only if an id was stored before, so
     * repeated calls are cheap.
     */
    public static void clearSsoId(Context context) {
        String ov = StatisticsUtil2.ssoId;
        StatisticsUtil2.ssoId = null;
        if (ov == null) {
            return;
        }
        NearMeStatistics.removeSsoID(context);
    }

    /**
     * 统计详情下载操作
     */
    public static void reportDownloadDetailStat(Context context, String action, String parameter,
                                                Map<String, String> pvPage, ProductDetailsInfo info, int dataType) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, dataType);
        }
    }

    /**
     * 统计软件下载操作
     */
    public static void reportDownloadStatDefault(Context context, String action, String parameter,
                                                 Map<String, String> pvPage, LocalProductInfo info) {
        // Unlike the other product helpers, this one still sends when `info` is null; only
        // `pvPage` is required.
        if (pvPage != null) {
            if (info != null) {
                fillLocalProductParams(pvPage, info);
            }
            sendStat(context, action, parameter, pvPage, 2);
        }
    }

    /**
     * 上传导入统计数据
     */
    public static void reportDownloadStat(Context context, String action, String parameter,
                                          Map<String, String> pvPage, LocalProductInfo info, int dataType) {
        // A missing product is a caller error. Debuggable builds throw, while release builds log
        // to file and send nothing.
        if (info == null) {
            if (AppUtil.isDebuggable(context)) {
                throw new IllegalArgumentException("LocalProductInfo must not be null");
            } else {
                TSpaceLog.logToFile("theme_stat", "doDownloadStat, info == null");
                return;
            }
        }
        if (pvPage != null) {
            fillLocalProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, dataType);

            // 上报点数据量
            if (isDownloadEvent(action, parameter)) {
                sendStat(context, "10007", "721", pvPage, 2);
            }
        }
    }

    /**
     * 上传详情界面的导入统计数据
     */
    public static void reportDetailDownloadStat(Context context, String action, String parameter,
                                                Map<String, String> pvPage, ProductDetailsInfo detailInfo, int dataType) {
        if (detailInfo == null) {
            if (AppUtil.isDebuggable(context)) {
                throw new IllegalArgumentException("ProductDetailsInfo must not be null");
            } else {
                TSpaceLog.logToFile("theme_stat", "doDownloadStat, detailInfo == null");
                return;
            }
        }
        if (pvPage != null) {
            fillProductParams(pvPage, detailInfo);
            sendStat(context, action, parameter, pvPage, dataType);


            // 上报点数据量
            if (isDownloadEvent(action, parameter)) {
                sendStat(context, "10007", "721", pvPage, 2);
            }
        }
    }

    /**
     * 判断是否是下载、导入事件
     */
    private static boolean isDownloadEvent(String action, String parameter) {
        // True only for action `10003` combined with one of the five listed parameter codes.
        return "10003".equals(action) && ("7000".equals(
                parameter) || "7002".equals(parameter)
                || "7003".equals(parameter) || "7026".equals(parameter)
                || "7013".equals(parameter));
    }

    /**
     * 统计默认下载操作
     */
    public static void reportDownloadDetailStatDefault(Context context, String action, String parameter,
                                                       Map<String, String> pvPage, ProductDetailsInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        if (pvPage != null) {
            fillProductParams(pvPage, detailInfo);
            sendStat(context, action, parameter, pvPage, 1);
        }
    }

    /**
     * 带原因上报下载统计
     */
    public static void reportDownloadStatWithReason(Context context, LocalProductInfo info, String parameter,
                                                    Map<String, String> pvPage, String reason) {
        // `pvPage` must be non-null when a reason is given, because it is written to directly.
        // This always reports action `10003` with type 1, so matching parameters also trigger the
        // `721` follow-up.
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(reason)) {
            pvPage.put("reason", reason);
        }
        reportDownloadStat(context, "10003", parameter, pvPage, info, 1);
    }

    public static void reportLocalProductEvent(Context context, String action, String parameter,
                                               Map<String, String> pvPage, LocalProductInfo info, int dataType) {
        if (info == null) {
            return;
        }
        if (pvPage != null) {
            fillLocalProductParams(pvPage, info);
            sendStat(context, action, parameter, pvPage, dataType);
        }
    }

    /**
     * `module_id`, `page_id`, `author`, `price` and `pos` are filled only when the caller has not
     * set them. `type` always ends up as `info.appType`. The extras and the trailing keys then
     * overwrite whatever is already present.
     */
    private static void fillProductParams(Map<String, String> pvPage, ProductDetailsInfo info) {
        if (pvPage != null) {
            if (!pvPage.containsKey("module_id")) {
                pvPage.put("module_id", info.moduleId);
            }
            if (!pvPage.containsKey("page_id")) {
                pvPage.put("page_id", info.pageId);
            }
            if (info.author != null && !pvPage.containsKey("author")) {
                pvPage.put("author", info.author);
            }
            // Either branch of the test puts the value, so `type` is forced. For example, a
            // caller's `"4"` with `appType` 0 becomes `"0"`.
            if (!pvPage.containsKey("type") || !String.valueOf(info.appType).equals(pvPage.get("type"))) {
                pvPage.put("type", String.valueOf(info.appType));
            }
            if (!pvPage.containsKey("price")) {
                pvPage.put("price", String.valueOf(info.price));
            }
            // A negative position means none, and no `pos` key is added.
            if (info.position >= 0 && !pvPage.containsKey("pos")) {
                pvPage.put("pos", String.valueOf(info.position));
            }
            if (info.extras != null) {
                // The extras are copied so that removing `relative_pid` does not alter
                // `info.extras`.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.putAll(info.extras);
                extraMap.remove("relative_pid");
                pvPage.putAll(extraMap);
            }
            pvPage.put("res_id", String.valueOf(info.masterId));
            pvPage.put("res_name", info.name);
            pvPage.put("p_status", String.valueOf(info.purchaseStatus));
            // `"1"` for a current VIP user and `"2"` otherwise. This uses the current VIP state,
            // not the stored `ssoId`.
            pvPage.put("is_vip_user", VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP ? "1" : "2");
            pvPage.put("vip_discount", String.valueOf(info.vip));
            pvPage.put("res_vip", String.valueOf(info.resourceCategory));
            pvPage.put("sub_type", String.valueOf(info.subType));
        }
    }

    /**
     * Same precedence rules as `fillProductParams`. The difference is that all extras are copied,
     * `relative_pid` included, `d_status` is added and no VIP keys are set.
     */
    private static void fillLocalProductParams(Map<String, String> pvPage, LocalProductInfo info) {
        if (pvPage != null) {
            if (!pvPage.containsKey("module_id")) {
                pvPage.put("module_id", info.moduleId);
            }
            if (!pvPage.containsKey("page_id")) {
                pvPage.put("page_id", info.pageId);
            }
            if (info.author != null && !pvPage.containsKey("author")) {
                pvPage.put("author", info.author);
            }
            if (!pvPage.containsKey("type") || !String.valueOf(info.appType).equals(pvPage.get("type"))) {
                pvPage.put("type", String.valueOf(info.appType));
            }
            if (!pvPage.containsKey("price")) {
                pvPage.put("price", String.valueOf(info.price));
            }
            if (info.position >= 0 && !pvPage.containsKey("pos")) {
                pvPage.put("pos", String.valueOf(info.position));
            }
            if (info.extras != null) {
                pvPage.putAll(info.extras);
            }
            pvPage.put("res_id", String.valueOf(info.masterId));
            pvPage.put("res_name", info.name);
            pvPage.put("d_status", String.valueOf(info.downloadStatus));
            pvPage.put("p_status", String.valueOf(info.purchaseStatus));
            pvPage.put("res_vip", String.valueOf(info.resourceCategory));
            pvPage.put("sub_type", String.valueOf(info.subType));
        }
    }

    /**
     * 页面统计
     *
     * @param fromPage 跳转来源
     */
    public static void reportPageEnter(Context context, Map<String, String> fromPage) {
        // `fromPage` may be null; the event then carries only the base keys.
        sendStat(context, "1002", "301", fromPage, 2);
    }

    /**
     * Returns when both ids are null. Otherwise each id is added only when non-null.
     */
    public static void reportModuleEnter(String moduleId, String pageId) {
        if (moduleId == null && pageId == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (moduleId != null) {
            map.put("module_id", moduleId);
        }
        if (pageId != null) {
            map.put("page_id", pageId);
        }
        sendStat(ThemeApp.appContext, "1002", "301", map, 2);
    }

    /**
     * 模块统计
     *
     * @param exposeMap 模块统计需要上报的曝光数据
     */
    public static void reportProductExposure(Context context, Map<String, String> exposeMap, ProductDetailsInfo info, boolean isFromOnline) {
        // `exposeMap` is modified in place. `is_from_online` holds `"true"` or `"false"`, and
        // `detail_page` is fixed.
        if (info == null) {
            return;
        }
        if (exposeMap != null) {
            exposeMap.put("is_from_online", String.valueOf(isFromOnline));
            exposeMap.put("detail_page", "9016");
            sendStat(context, "1002", "301", exposeMap, 2);
        }
    }

    // 通知栏统计
    public static void reportPushState(Context ctx, PushStateInfo info) {
        // `info` must be non-null. `page_id` is fixed and only the non-empty push fields are
        // added. Both branches below report with type 1.
        Map<String, String> map = new HashMap<>();
        map.put("page_id", "9003");
        if (!TextUtils.isEmpty(info.pushId)) {
            map.put("push_id", info.pushId);
        }
        if (!TextUtils.isEmpty(info.pushScene)) {
            map.put("push_scene", info.pushScene);
        }
        if (!TextUtils.isEmpty(info.pushTitle)) {
            map.put("push_title", info.pushTitle);
        }
        if (!TextUtils.isEmpty(info.pushRule)) {
            map.put("push_rule", info.pushRule);
        }
        if (!TextUtils.isEmpty(info.pushType)) {
            map.put("push_type", info.pushType);
        }

        // A push without a product is sent on its own, as reportLocalProductStatDefault sends
        // nothing without one.
        if (info.productInfo == null) {
            sendStat(ctx, info.category, info.eventName, map, 1);
        } else {
            reportLocalProductStatDefault(ctx, info.category, info.eventName, map, info.productInfo);
        }
    }

    /**
     * Only non-empty arguments become keys, so `reportPluginErrorSimple`'s null `errCode` simply
     * leaves `errCode` out.
     */
    public static void reportPluginError(Context ctx, String key, String type, String scene,
                                         String errCode) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("name", key);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }
        if (!TextUtils.isEmpty(errCode)) {
            map.put("errCode", errCode);
        }

        StatisticsUtil2.sendStat(ctx, "10005", "1168", map, 2);
    }

    public static void reportPluginErrorSimple(Context ctx, String key, String type, String scene) {
        reportPluginError(ctx, key, type, scene, null);
    }

    /**
     * `map` must be non-null and is modified in place. `opt_obj` is always written, even when
     * `optObj` is null.
     */
    public static void reportPushClick(String optObj, String eName, String pu, Map<String, String> map) {
        map.put("opt_obj", optObj);
        if (!TextUtils.isEmpty(pu)) {
            map.put("push_t", pu);
        }
        sendStat(ThemeApp.appContext, "10004", eName, map, 2);
    }

    /**
     * Only records named `float` are reported; any other name sends nothing. The record's name
     * must be non-null.
     */
    public static void reportFloatExposure(ExposureRecord record) {
        Map<String, String> map = new HashMap<>();
        StatParams params = StatParams.create(record);
        if (record.getName().equals("float")) {
            map.put("opt_obj", "" + record.getTag());
            map.put("page_id", "" + params.getPageKey());
            sendStat(ThemeApp.appContext, "1004", "901", map, 2);
        }
    }

    /**
     * Returns early when the list is null or empty or its first element is null. Records are
     * grouped first by exposure name, then by a module_page_req key. For example, module `10`,
     * page `9003` and req `abc` give the key `10_9003_abc`.
     */
    public static void reportExposureList(List<ExposureRecord> exposureRecordList) {
        if (exposureRecordList == null || exposureRecordList.size() <= 0
                || exposureRecordList.get(0) == null) {
            return;
        }
        Map<String, Map<String, List<ExposureRecord>>> map = new HashMap<>();
        for (ExposureRecord record : exposureRecordList) {
            String expName = record.getName();
            String key = StatParams.create(record).getModuleKey() + "_" +
                    StatParams.create(record).getPageKey() + "_" + StatParams.create(record).getReqId();
            Map<String, List<ExposureRecord>> subMap = map.get(expName);
            if (subMap == null) {
                subMap = new HashMap<>();
                map.put(expName, subMap);
            }
            List<ExposureRecord> list = subMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                subMap.put(key, list);
            }
            list.add(record);
        }

        Set<Map.Entry<String, Map<String, List<ExposureRecord>>>> entries = map.entrySet();
        for (Map.Entry<String, Map<String, List<ExposureRecord>>> entry : entries) {
            if (entry == null) {
                continue;
            }
            String type = entry.getKey();
            Map<String, List<ExposureRecord>> subMap = entry.getValue();
            for (List<ExposureRecord> records : subMap.values()) {
                if (records == null || records.size() <= 0) {
                    continue;
                }
                if (records.get(0) == null) {
                    continue;
                }
                // Banner records are sent one event each, with a one-record key. Every other name
                // sends one event per group, built from the group's first record.
                if ("banner".equals(type)) {
                    for (int i = 0; i < records.size(); i++) {
                        ExposureRecord record = records.get(i);
                        if (record != null) {
                            StatParams params = StatParams.create(record);
                            String moduleId = params.getModuleKey();
                            String pageId = params.getPageKey();
                            // Records are grouped by name, so here the name is `banner` and the
                            // code is `908`.
                            String code = getExposureCode(record.getName());
                            if (TextUtils.isEmpty(code)) {
                                continue;
                            }
                            List<ExposureRecord> temp = new ArrayList<>();
                            temp.add(record);
                            String objId = buildExposureKey(temp);
                            if (TextUtils.isEmpty(objId)) {
                                continue;
                            }
                            TSpaceLog.logDebug("exp-" + record.getName(), objId);
                            Map<String, String> pvMap = new HashMap<>();
                            pvMap.put("page_id", String.valueOf(pageId));
                            pvMap.put("module_id", moduleId);
                            pvMap.put("opt_obj", objId);
                            String biz = null;
                            ExposureBuilder.copyBannerParams(record.getParams(), pvMap);
                            ExposureBuilder.copySearchParams(record.getParams(), pvMap);
                            // Unlike the `text` branch below, this null-checks the record params
                            // before reading the search tab.
                            if (record.getParams() != null) {
                                biz = record.getParams().get("search_result_tab");
                                if (biz != null) {
                                    pvMap.put("search_result_tab", biz);
                                }
                            }
                            sendStat(ThemeApp.appContext, "1003", code, pvMap, 2);
                        }
                    }
                } else {
                    // The group shares module, page and req id, so the first record's params stand
                    // for the whole group.
                    ExposureRecord record = records.get(0);
                    StatParams params = StatParams.create(record);
                    String moduleId = params.getModuleKey();
                    String pageId = params.getPageKey();
                    String expName = record.getName();
                    String code = getExposureCode(expName);
                    String reqId = params.getReqId();
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    String objId = buildExposureKey(records);
                    if (TextUtils.isEmpty(objId)) {
                        continue;
                    }
                    TSpaceLog.logDebug("exp-" + expName, objId);
                    Map<String, String> pvMap = new HashMap<>();
                    pvMap.put("page_id", String.valueOf(pageId));
                    pvMap.put("module_id", moduleId);
                    String biz = null;
                    // For `text`, `record.getParams()` must be non-null. The event also gets the
                    // search tab when present and the card code.
                    if ("text".equals(type)) {
                        biz = record.getParams().get("search_result_tab");
                        if (biz != null) {
                            pvMap.put("search_result_tab", biz);
                        }
                        pvMap.put("card_code", "" + params.getCardCode());
                    }
                    ExposureBuilder.copySearchParams(record.getParams(), pvMap);

                    if ("ring".equals(expName)) {
                        pvMap.put("", objId);
                    } else {
                        pvMap.put("opt_obj", objId);
                    }
                    // `req_id` is added only when non-empty.
                    if (!TextUtils.isEmpty(reqId)) {
                        pvMap.put("req_id", reqId);
                    }
                    sendStat(ThemeApp.appContext, "1003", code, pvMap, 2);
                }
            }

        }
    }

    /**
     * Maps an exposure name to its event parameter. Any other name, for example `float`, returns
     * null and the caller skips it.
     */
    private static String getExposureCode(String expName) {
        String code = null;
        if ("app".equals(expName) || "ring".equals(expName) ||
                "topic".equals(expName)) {
            code = "902";
        } else if ("banner".equals(expName)) {
            code = "908";
        } else if ("text".equals(expName)) {
            code = "906";
        }
        return code;
    }

    /**
     * Encodes the records as `module-page-createTime|`, taken from the first record. Each card
     * segment follows as `cardKey-pos#` with its items, and segments are separated by `;`. Each
     * item is `tag-posInCard-src-content-charge&`.
     */
    private static String buildExposureKey(List<ExposureRecord> recordList) {
        if (recordList == null || recordList.size() <= 0) {
            return null;
        }
        ExposureRecord record = recordList.get(0);
        StatParams params = StatParams.create(record);
        String moduleId = params.getModuleKey();
        if (TextUtils.isEmpty(moduleId)) {
            moduleId = "";
        }
        String pageId = params.getPageKey();
        if (pageId == null) {
            pageId = "";
        }
        long createTime = record.getCreateTime();
        StringBuilder builder = new StringBuilder();
        builder.append(moduleId).append("-")
                .append(pageId).append("-")
                .append(createTime).append("|");

        int cardType = params.getCardKey();
        int cardPos = params.getPos();
        builder.append(cardType).append("-")
                .append(cardPos).append("#");
        // Records whose module or page differ from the first record's are left out.
        for (ExposureRecord record1 : recordList) {
            StatParams params1 = StatParams.create(record1);
            if (!moduleId.equals(params1.getModuleKey())
                    || !pageId.equals(params1.getPageKey())) {
                continue;
            }
            if (params1.getCardKey() != cardType
                    || params1.getPos() != cardPos) {
                // When the card changes, the last character, normally the previous item's `&`, is
                // replaced by `;` before the new card header. For example, `…&` becomes `…;6-2#`.
                builder.setLength(builder.length() - 1);
                builder.append(";");
                cardType = params1.getCardKey();
                cardPos = params1.getPos();
                builder.append(cardType).append("-")
                        .append(cardPos).append("#");
            }
            builder.append(record1.getTag()).append("-")
                    .append(params1.getPosInCard());
            // An empty value, or the text `null` in any case, is encoded as `0`. The same rule
            // applies to content and charge below.
            if (TextUtils.isEmpty(params1.getSrcKey()) || params1.getSrcKey().toLowerCase().equals("null")) {
                builder.append("-0");
            } else {
                builder.append("-").append(params1.getSrcKey());
            }
            if (TextUtils.isEmpty(params1.getContentKey()) || params1.getContentKey().toLowerCase().equals("null")) {
                builder.append("-0");
            } else {
                builder.append("-").append(params1.getContentKey());
            }

            if (TextUtils.isEmpty(params1.getCharge()) || params1.getCharge().toLowerCase().equals("null")) {
                builder.append("-0");
            } else {
                builder.append("-").append(params1.getCharge());
            }
            builder.append("&");
        }
        // Drops the final separator. Two records on card 5, position 1, with tags 100 and 101,
        // positions in card 0 and 1, and no src, content or charge, under module `m`, page `p` and
        // time 123, give `m-p-123|5-1#100-0-0-0-0&101-1-0-0-0`.
        return builder.deleteCharAt(builder.length() - 1).toString();
    }
}
