/*
 * Collects statistics events and forwards them to two reporting paths: simple and key/value events
 * go through NearMeStatistics, while onStat builds a merged parameter map and passes it to
 * StatHelper.report with a category, key and stat mode. One static enabled switch, off by default,
 * gates every path, so setEnabled(true) must be called before anything is recorded. A shared
 * static enterId is stamped onto each key/value and onStat map. The product, ad, push and page
 * helpers only fill a map with product or message fields and then go through onStat or onKVEvent.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.oppo.cdo.theme.domain.dto.response.AdInfo;
import com.heytap.statistics.NearMeStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 统计相关的工具类
 */
public final class StatUtils
{
    /**
     * Sent as enter_id with every key/value and onStat event; it stays "0" until setEnterId
     * replaces it, and it is shared by all callers because it is static.
     */
    private static String enterId = "0";

    /**
     * Master switch read by every reporting method; while it is false, events are dropped
     * silently.
     */
    private static boolean enabled = false;

    /**
     * 是否开启统计: true,开启; false,不开启;
     * 
     * @return
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否开启统计(默认false,不开启)
     * 
     * @param enabled
     */
    public static void setEnabled(boolean enabled) {
        StatUtils.enabled = enabled;
    }

    /**
     * 统计: 记录该view的统计事件
     * 
     * @param context
     * @param key 调用者指定的key
     */
    public static void onEvent(Context context, String key)
    {
        if (enabled)
        {
            NearMeStatistics.onEvent(context, key);
            ThemeLog.logDebug("StatUtils", "key : "+key);
        }
    }

    /**
     * Writes enter_id into the caller's map in place, overwriting any enter_id already there, so
     * the map must be non-null and mutable; both callers pass a freshly built map.
     */
    private static void onKVEvent(Context context, String key, Map<String, String> extMap)
    {
        if (enabled)
        {
            extMap.put("enter_id", enterId);
            NearMeStatistics.onKVEvent(context, key, extMap);
            ThemeLog.logDebug("StatUtils", "key : "+key + "  value : " + extMap);
        }
    }

    /**
     * 统计: 记录该view的统计事件
     * 
     * @param context
     * @param category 调用者指定的事件
     * @param key 调用者指定的key
     * @param extMap 扩展信息
     * @param statMode 统计模式
     */
    public static void onStat(final Context context, final String category, final String key,
            final Map<String, String> extMap, final int statMode)
    {
        // A null context or the disabled switch drops the event before any map is built or any
        // token is looked up.
        if (null == context || !enabled)
        {
            return;
        }

        // A fresh map is built here, so the caller's extMap is never modified by onStat itself.
        Map<String, String> finalMap = new HashMap<String, String>();
        finalMap.put("enter_id", String.valueOf(enterId));

        // The login token is attached only when LoginManager returns a non-empty one.
        String token = LoginManager.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            finalMap.put("token", token);
        }
        // Caller entries are copied last, so an enter_id or token key in extMap overrides the
        // values set above.
        if (null != extMap) {
            finalMap.putAll(extMap);
        }

        com.nearme.stat.StatHelper.report(context, category, key, finalMap,
                statMode);
        // the login token is left out of the log
        Map<String, String> logMap = new HashMap<String, String>(finalMap);
        // Removing the token from the copy leaves finalMap, already handed to report, unchanged.
        logMap.remove("token");
        ThemeLog.logDebug("StatUtils", "category : "+category + " name : " + key +" statMode : "+statMode +" finalMap : " + logMap);
    }

    /**
     * 统计: 记录该view的统计事件
     * 
     * @param context
     * @param moduleId 调用者指定的moduleId
     * @param pageId 调用者指定的pageId
     * @param statMode 统计模式
     * @param key 调用者指定的key
     * @param value 调用者指定的value
     */
    public static void onStat(final Context context, final String moduleId, final String pageId,
            final int statMode, final String key, final String value)
    {
        // Checked early only to skip building the map, because the five-argument onStat checks
        // again; moduleId and pageId become its category and key.
        if (!enabled)
        {
            return;
        }
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put(key, value);
        onStat(context, moduleId, pageId, extMap, statMode);
    }
    /**
     * Fills product fields into the caller's extMap in place and reports with the given stat mode;
     * a null product or map drops the event.
     */
    public static void onProductStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final LocalProductInfo productDetail, final int statMode)
    {
        if(null == productDetail || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetail);

        onStat(context, moduleId, pageId, extMap, statMode);
    }
    public static void onProductStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final ProductDetailsInfo productDetailsInfo, final int statMode)
    {
        if(null == productDetailsInfo || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetailsInfo);

        onStat(context, moduleId, pageId, extMap, statMode);
    }
    /**
     * 设置ssoid
     * 
     * @param context 上下文
     * @param ssoid ssoId
     */
    public static void setSsoId(final Context context, final String ssoid) {

        // The SSO id is passed on only while enabled and is not stored, so a call made while
        // disabled has no later effect.
        if (enabled) {
            NearMeStatistics.setSsoID(context, ssoid);
        }
    }

    /**
     * The int is sent as its decimal string under the key name, e.g. 5 is reported as name=5.
     */
    public static void onEventWithValue(final Context context, final String category, final int value) {
        onEventWithName(context, category, String.valueOf(value));
    }

    /**
     * Goes through onKVEvent and NearMeStatistics rather than StatHelper, so no login token is
     * attached.
     */
    public static void onEventWithName(final Context context, final String category, final String name)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        onKVEvent(context, category, map);
    }

    /**
     * Same as the overload taking a statMode, but fixed to mode 2, while the LocalProductInfo
     * overload below uses mode 1.
     */
    public static void onProductStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final ProductDetailsInfo productDetailsInfo)
    {
        if(null == productDetailsInfo || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetailsInfo);

        onStat(context, moduleId, pageId, extMap, 2);
    }
    public static void onProductStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final LocalProductInfo productDetail)
    {
        if(null == productDetail || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetail);

        onStat(context, moduleId, pageId, extMap, 1);
    }

    /**
     * Click and expose variants without a statMode argument report with mode 1.
     */
    public static void onProductClickStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final ProductDetailsInfo productDetailsInfo)
    {
        if(null == productDetailsInfo || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetailsInfo);

        onStat(context, moduleId, pageId, extMap, 1);
    }
    public static void onProductClickStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final LocalProductInfo productDetail)
    {
        if(null == productDetail || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetail);

        onStat(context, moduleId, pageId, extMap, 1);
    }


	public static void onProductClickStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final ProductDetailsInfo productDetailsInfo, int statMode)
    {
        if(null == productDetailsInfo || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetailsInfo);

        onStat(context, moduleId, pageId, extMap, statMode);
    }
	
	
    public static void onProductExposeStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final ProductDetailsInfo productDetailsInfo)
    {
        if(null == productDetailsInfo || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetailsInfo);

        onStat(context, moduleId, pageId, extMap, 1);
    }
    /**
     * Reports as a click under the fixed module id "10003"; a null or empty reason leaves the
     * reason key out.
     */
    public static void onProductReasonStat(final Context context, final LocalProductInfo productDetail, final String pageId, final Map<String, String> extMap, final String reason) {
        if (productDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(reason)) {
            extMap.put("reason", reason);
        }

        onProductClickStat(context, "10003", pageId, extMap, productDetail);
    }
    public static void onProductExposeStat(final Context context, final String moduleId, final String pageId, final Map<String, String> extMap, final LocalProductInfo productDetail)
    {
        if(null == productDetail || extMap == null) {
            return;
        }

        fillProductParams(extMap, productDetail);

        onStat(context, moduleId, pageId, extMap, 1);
    }
    /**
     * Keys already in the caller's map win for module_id, page_id, author, type and price, while
     * pos, res_id, p_k, res_name and p_status are always overwritten from the product; e.g. a map
     * holding price=0 keeps it even if product.price is 3. Callers check the product for null
     * first, since only the map is checked here.
     */
    private static void fillProductParams(Map<String, String> statMapParams, ProductDetailsInfo product) {
        if(statMapParams == null) {
            return;
        }
        if(!statMapParams.containsKey("module_id")) {
            statMapParams.put("module_id", product.moduleId);
        }
        if(!statMapParams.containsKey("page_id")) {
            statMapParams.put("page_id", product.pageId);
        }
        if(!statMapParams.containsKey("author")) {
            statMapParams.put("author", product.author);
        }
        if(!statMapParams.containsKey("type")) {
            statMapParams.put("type", String.valueOf(product.appType));
        }
        if(!statMapParams.containsKey("price")) {
            statMapParams.put("price", String.valueOf(product.price));
        }
        statMapParams.put("pos", String.valueOf(product.position));
        statMapParams.put("res_id", String.valueOf(product.masterId));
        statMapParams.put("p_k", product.packageName);
        statMapParams.put("res_name", product.name);
        statMapParams.put("p_status", String.valueOf(product.purchaseStatus));
    }
    /**
     * Same precedence as the ProductDetailsInfo version, plus d_status taken from downloadStatus,
     * which is always written.
     */
    private static void fillProductParams(Map<String, String> statMapParams, LocalProductInfo product) {
        if(statMapParams == null) {
            return;
        }
        if(!statMapParams.containsKey("module_id")) {
            statMapParams.put("module_id", product.moduleId);
        }
        if(!statMapParams.containsKey("page_id")) {
            statMapParams.put("page_id", product.pageId);
        }
        if(!statMapParams.containsKey("author")) {
            statMapParams.put("author", product.author);
        }
        if(!statMapParams.containsKey("type")) {
            statMapParams.put("type", String.valueOf(product.appType));
        }
        if(!statMapParams.containsKey("price")) {
            statMapParams.put("price", String.valueOf(product.price));
        }
        statMapParams.put("pos", String.valueOf(product.position));
        statMapParams.put("res_id", String.valueOf(product.masterId));
        statMapParams.put("p_k", product.packageName);
        statMapParams.put("res_name", product.name);
        statMapParams.put("d_status", String.valueOf(product.downloadStatus));
        statMapParams.put("p_status", String.valueOf(product.purchaseStatus));
    }

    /**
     * Reports under the fixed category "1002" and key "301" in mode 2; a null map is accepted
     * because onStat copies extMap only when it is non-null.
     */
    public static void onPageStat(final Context context, final Map<String, String> statMapParams)
    {
        onStat(context, "1002", "301", statMapParams,
                2);
    }

    /**
     * Uses the same "1002"/"301" pair as onPageStat, but adds the product fields, is_from_online
     * as "true" or "false", and detail_page "9016" to the caller's map.
     */
    public static void onDetailStat(final Context context, final Map<String, String> statMapParams, final ProductDetailsInfo productDetailsInfo,
                                    final boolean isFromOnline) {
        if(productDetailsInfo == null || statMapParams == null) {
            return;
        }

        fillProductParams(statMapParams, productDetailsInfo);

        statMapParams.put("is_from_online", String.valueOf(isFromOnline));
        statMapParams.put("detail_page", "9016");
        onStat(context, "1002", "301", statMapParams, 2);
    }

    /**
     * Empty or whitespace-only package names are ignored, because StringUtils2.isEmpty trims; the
     * product is looked up by package_name in the local theme table, and if none is found
     * onProductFailStat still records the failure.
     */
    public static void onPackageStat(final Context context, final String packageName, final String eventKey, final String reason) {
        if (StringUtils2.isEmpty(packageName)) {
            return;
        }
        LocalProductInfo product = LocalThemeTableHelper.getLocalProductInfo(context, "package_name", packageName);
        onProductFailStat(context, product, eventKey, reason);
    }

    /**
     * With no product, only a name text joining "product is null" and the reason is sent;
     * otherwise the product fields plus reason go through onKVEvent, so no token is attached.
     */
    public static void onProductFailStat(final Context context, final LocalProductInfo productDetail, final String eventKey, final String reason) {
        if (productDetail == null) {
            onEventWithName(context, eventKey, "product is null. reason: " + reason);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        fillProductParams(map, productDetail);
        map.put("reason", reason);
        onKVEvent(context, eventKey, map);
    }
    
    /**
     * Affects every later event, since enterId is read each time a map is built.
     */
    public static void setEnterId(String enterId) {
        StatUtils.enterId = enterId;
    }
    
    /**
     * @param context
     * @param url url
     * @param moduleId 模块id
     * @param pageId 页面id
     */
    public static void onOptObjStat(final Context context, final String moduleId, final String pageId, String url, String preModuleId, String prePageId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        StringBuilder sbOptObj = new StringBuilder();
        
        // Only the part of the url before the last '&' is kept; for url "a=1&b=2" the index is 3,
        // so opt_obj becomes preModuleId-prePageId-<current millis>|0-0#a=1. If there is no '&',
        // or it is the first character, opt_obj is reported as an empty string.
        int index = url.lastIndexOf("&");
        if (index > 0) {
            sbOptObj.append(preModuleId).append("-").append(prePageId).append("-").append(System.currentTimeMillis())
            .append("|0-0#").append(url.subSequence(0, index));
        }
        
        HashMap<String, String> map = new HashMap<String, String>();
        // module_id and page_id carry the previous page's ids, while the moduleId and pageId
        // arguments become onStat's category and key.
        map.put("module_id", preModuleId);
        map.put("page_id", prePageId);
        
        map.put("type", "0");
        map.put("opt_obj", sbOptObj.toString());
        onStat(context, moduleId, pageId, map, 2);
    }
    
    /**
     * statMapParams is written in place and must be non-null; a missing wrapper or missing ad info
     * drops the event, and pos is the given index rather than a field of the ad.
     */
    public static void onAdStat(final Context context, final String moduleId, final String pageId, final Map<String, String> statMapParams, final int index,
                                final ProductSourceWrapper productSourceWrapper) {
        if (productSourceWrapper == null) {
            return;
        }
        AdInfo info = productSourceWrapper.getProductInfo();
        if (info == null) {
            return;
        }
        statMapParams.put("banner_id", String.valueOf(info.getId()));
        statMapParams.put("banner_name", info.getName());
        statMapParams.put("res_id", info.getResId());
        statMapParams.put("pos", String.valueOf(index));
        statMapParams.put("type", String.valueOf(info.getType()));
        statMapParams.put("ad_type", String.valueOf(info.getAdType()));

        onStat(context, moduleId, pageId, statMapParams, 2);
    }

    /**
     * eventKey and reason become onStat's category and key, so the reason is the reported key
     * rather than a map entry; page_id is fixed to "9003".
     */
    public static void onPushStat(final Context context, final String eventKey, final String reason, MessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_id", "9003");
        map.put("push_title", messageEntity.getTitle());
        map.put("push_id", messageEntity.getGlobalId());
        map.put("push_rule", messageEntity.getRule());
        onStat(context, eventKey, reason, map, 2);
    }
}
