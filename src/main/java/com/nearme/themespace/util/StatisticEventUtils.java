/*
 * Builds key/value maps from product and module fields and sends them as named events to two
 * analytics SDKs, MobclickAgent and NearMeStatistics. Every event path ends in
 * onEvent(Context,String) or onKVEvent(Context,String,HashMap), and both do nothing unless the
 * shared static flag sIsAllowedToStatistic is true; that flag starts false, so something must set
 * it before any event is recorded. The map path also writes the static sEntrance value, set
 * through setEntrance, into each map, so the entrance recorded is whichever one was set last
 * before the event fires. The product overloads turn a LocalProductInfo or ProductDetilsInfo into
 * a map through getProductStatictisHashMap and may add one extra field. When no product is given,
 * they send a single "name" value that describes the missing product instead.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.heytap.statistics.NearMeStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticEventUtils {
    private static final String TAG = "StatisticEventUtils";
	/**
	 * Static and shared by all callers, so it is not reset per event; it holds its value until
	 * setEntrance replaces it.
	 */
	private static String sEntrance = "entrance_from_main";
	/**
	 * Public and mutable, false by default; while false, onEvent, onKVEvent and onAccountEvent
	 * return without sending anything or touching the passed map, and skipped events are not
	 * queued for later.
	 */
	public static boolean sIsAllowedToStatistic = false;

    /**
     * Builds its map by hand instead of through getProductStatictisHashMap: it uses getMasterId(),
     * adds is_from_online and parentId, and leaves out purchase status. A null product sends
     * nothing at all, unlike the onKVEvent product overloads, which send a "product is null"
     * event.
     */
    public static void onResourceBroswerEvent(Context context, ProductDetilsInfo product, boolean isFromOnline) {
    	if(product != null) {
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put(NearmeStatisticInfo.SOURCECODE, product.sourceCode);
    		map.put(NearmeStatisticInfo.CHILDMODULECODE, product.childModuleCode);
    		map.put(NearmeStatisticInfo.POSITION, String.valueOf(product.position));
    		map.put(NearmeStatisticInfo.DESIGNERNAME, product.designerName);
    		map.put(NearmeStatisticInfo.PRICE, String.valueOf(product.price));
    		map.put(NearmeStatisticInfo.TYPE, String.valueOf(product.type));
    		map.put(NearmeStatisticInfo.RESOURCEID, String.valueOf(product.getMasterId()));
    		map.put(NearmeStatisticInfo.PACKAGENAME, product.packageName);
    		map.put(NearmeStatisticInfo.NAME, product.name);
    		map.put("is_from_online", String.valueOf(isFromOnline));
    		map.put(NearmeStatisticInfo.PARENTID, String.valueOf(product.parentId));
    		onKVEvent(context, "resource_detail_broswer", map);
    	} 
	}
    
    /**
     * A null product sends nothing; otherwise the map is built from the method's own status
     * argument rather than the entity's downloadStatus field.
     */
    public static void onDownloadResourceEvent(Context context, LocalProductInfo product, int status, String reason) {
    	if(product != null) {
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put(NearmeStatisticInfo.TYPE, product.appType+"");
    		map.put(NearmeStatisticInfo.SOURCECODE, product.moduleId);
    		map.put(NearmeStatisticInfo.CHILDMODULECODE, product.pageId);
    		map.put(NearmeStatisticInfo.DESIGNERNAME, product.author);
    		map.put(NearmeStatisticInfo.PRICE, String.valueOf(product.price));
    		map.put(NearmeStatisticInfo.DOWNLOADSTATUS, String.valueOf(status));
    		map.put(NearmeStatisticInfo.POSITION, String.valueOf(product.position));
    		map.put(NearmeStatisticInfo.PURCHASESTATUS, String.valueOf(product.purchaseStatus));
    		map.put(NearmeStatisticInfo.RESOURCEID, String.valueOf(product.getMasterId()));
    		map.put(NearmeStatisticInfo.PACKAGENAME, product.packageName);
    		map.put(NearmeStatisticInfo.NAME, product.name);
    		// The reason is attached only on status -1; for example, status 1 with reason "x"
    		// produces a map with no REASON key.
    		if (status == -1) {
    			map.put(NearmeStatisticInfo.REASON, reason);
    		}
    		onKVEvent(context, "download_resources", map);
    	}
	}
    
    public static void onModuleBrowserEvent(Context context, String sourceCode, String childModuleCode) { 
    	HashMap<String, String> map = new HashMap<String, String> ();
    	// String.valueOf on a null String yields the text "null", so missing codes are still sent
    	// as that text rather than as null values.
    	map.put(NearmeStatisticInfo.SOURCECODE, String.valueOf(sourceCode));
    	map.put(NearmeStatisticInfo.CHILDMODULECODE, String.valueOf(childModuleCode));
	    onKVEvent(context, "module_browser", map);
	}  

    public static void onModuleBrowserEvent(Context context, String sourceCode, String childModuleCode, String parentModuleCode, String parentModuleId) { 
    	HashMap<String, String> map = new HashMap<String, String> ();
    	map.put(NearmeStatisticInfo.SOURCECODE, String.valueOf(sourceCode));
    	map.put(NearmeStatisticInfo.CHILDMODULECODE, String.valueOf(childModuleCode));
    	// Unlike the two codes above, these are stored as given, so a null argument becomes a null
    	// map value.
    	map.put("parentModuleCode", parentModuleCode);
    	map.put("parentModuleId", parentModuleId);
	    onKVEvent(context, "module_browser", map);
	}  

    public static void onModuleBrowserEvent(Context context, String sourceCode, String childModuleCode, int parentId) { 
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put(NearmeStatisticInfo.SOURCECODE, String.valueOf(sourceCode));
    	map.put(NearmeStatisticInfo.CHILDMODULECODE, String.valueOf(childModuleCode));
    	map.put(NearmeStatisticInfo.PARENTID, String.valueOf(parentId));
	    onKVEvent(context, "module_browser", map);
	}
    
    public static void onDisplayResourcesEvent(Context context, int sourceCode, String childModuleCode) {
    	HashMap<String, String> map = new HashMap<String, String> ();
    	// The int source code is turned into its decimal text, for example 12 becomes "12".
    	map.put(NearmeStatisticInfo.SOURCECODE, sourceCode + "");
    	map.put(NearmeStatisticInfo.CHILDMODULECODE, childModuleCode);
    	onKVEvent(context, "main_advertisment_display", map);
    }
    
    /**
     * Sends only the key, with no map, so no entrance value is attached to these events.
     */
    public static void onEvent(Context context, String key){
    	if (sIsAllowedToStatistic) {
    	    MobclickAgent.onEvent(context, key);
	        // 欧朋监控
	        NearMeStatistics.onEvent(context, key);
	        LogUtils.DMLogD(TAG, "key : " + key);
    	}
    }
    
    /**
     * Routes through the map path, so for example value 3 is recorded as {"name":"3"} plus the
     * entrance.
     */
    public static void onEvent(Context context, String key,int value){
    	onEvent(context, key, String.valueOf(value));
    }
    
    public static void onEvent(Context context, String key,String value){
    	HashMap<String, String> valueMap = new HashMap<String, String>();
    	valueMap.put("name", value);
		onKVEvent(context, key, valueMap);
    }
    
    /**
     * The passed map is modified: the current entrance is added under NearmeStatisticInfo.ENTRANCE, replacing any value the
     * caller put there. Nothing is sent or changed while statistics are disabled.
     */
    public static void onKVEvent(Context context, String key, HashMap<String, String> valueMap) {
    	if (sIsAllowedToStatistic) {
    		// Because the caller's map is changed, reusing one map for several events keeps the
    		// entrance key that was written last; both SDK calls below receive the same map,
    		// including the entrance.
    		valueMap.put(NearmeStatisticInfo.ENTRANCE, sEntrance);
    	    // 友盟监控
		    MobclickAgent.onEvent(context, key, valueMap);
		    // 欧朋监控
            NearMeStatistics.onKVEvent(context, key, valueMap);
		    LogUtils.DMLogD(TAG, "key : " + key + "  value : " + valueMap);
    	}
    }
    /**
     * Unlike the ProductDetilsInfo variant, this one also records downloadStatus under
     * NearmeStatisticInfo.DOWNLOADSTATUS. Both
     * read the masterId field directly rather than calling getMasterId().
     */
    private static HashMap<String,String> getProductStatictisHashMap(LocalProductInfo entity){
    	HashMap<String, String> valueMap = new HashMap<String, String>();
    	// moduleId and pageId go under the same SOURCECODE and CHILDMODULECODE keys that the
    	// ProductDetilsInfo variant fills from sourceCode and childModuleCode, so events from
    	// either product type share one key set.
    	valueMap.put(NearmeStatisticInfo.SOURCECODE, entity.moduleId);
    	valueMap.put(NearmeStatisticInfo.CHILDMODULECODE, entity.pageId);
    	valueMap.put(NearmeStatisticInfo.POSITION, String.valueOf(entity.position));
    	valueMap.put(NearmeStatisticInfo.TYPE, String.valueOf(entity.appType));
    	valueMap.put(NearmeStatisticInfo.RESOURCEID, String.valueOf(entity.masterId));
    	valueMap.put(NearmeStatisticInfo.PACKAGENAME, entity.packageName);
    	valueMap.put(NearmeStatisticInfo.NAME, entity.name);
    	valueMap.put(NearmeStatisticInfo.DESIGNERNAME, entity.author);
    	valueMap.put(NearmeStatisticInfo.PRICE, String.valueOf(entity.price));
    	valueMap.put(NearmeStatisticInfo.DOWNLOADSTATUS, String.valueOf(entity.downloadStatus));
    	valueMap.put(NearmeStatisticInfo.PURCHASESTATUS, String.valueOf(entity.purchaseStatus));
    	return valueMap;
    }
    
    private static HashMap<String,String> getProductStatictisHashMap(ProductDetilsInfo entity){
    	HashMap<String, String> valueMap = new HashMap<String, String>();
    	valueMap.put(NearmeStatisticInfo.SOURCECODE, entity.sourceCode);
    	valueMap.put(NearmeStatisticInfo.CHILDMODULECODE, entity.childModuleCode);
    	valueMap.put(NearmeStatisticInfo.POSITION, String.valueOf(entity.position));
    	valueMap.put(NearmeStatisticInfo.TYPE, String.valueOf(entity.type));
    	valueMap.put(NearmeStatisticInfo.RESOURCEID, String.valueOf(entity.masterId));
    	valueMap.put(NearmeStatisticInfo.PACKAGENAME, entity.packageName);
    	valueMap.put(NearmeStatisticInfo.NAME, entity.name);
    	valueMap.put(NearmeStatisticInfo.DESIGNERNAME, entity.designerName);
    	valueMap.put(NearmeStatisticInfo.PRICE, String.valueOf(entity.price));
    	valueMap.put(NearmeStatisticInfo.PURCHASESTATUS, String.valueOf(entity.purchaseStatus));
    	return valueMap;
    }
    
    /**
     * A null product still produces an event under the same key, carrying the "product is null"
     * text as its "name" value, so the event count still includes these calls.
     */
    public static void onKVEvent(Context context, String key, LocalProductInfo entity){
    	if(entity == null) {
    		onEvent(context, key, "product is null");
    		return;
    	}
    	HashMap<String, String> valueMap = getProductStatictisHashMap(entity);
    	onKVEvent(context, key, valueMap);
    }
    
    public static void onKVEvent(Context context, String key, ProductDetilsInfo entity){
    	if(entity == null) {
    		onEvent(context, key, "product is null");
    		return;
    	}
    	HashMap<String, String> valueMap = getProductStatictisHashMap(entity);
    	onKVEvent(context, key, valueMap);
    }
    
    /**
     * Parameter order is (context, key, product, reason), while the LocalProductInfo overload
     * below takes (context, product, key, reason).
     */
    public static void onKVEventWithReason(Context context, String key,
            ProductDetilsInfo entity, String reason) {
        if (entity == null) {
            onEvent(context, key, "product is null. reason: " + reason);
            return;
        }
        HashMap<String, String> valueMap = getProductStatictisHashMap(entity);
        valueMap.put(NearmeStatisticInfo.REASON, reason);
        onKVEvent(context, key, valueMap);
    }
    
    /**
     * The null branch records the reason inside the fallback text, since there is no map to hold
     * it.
     */
    public static void onKVEventWithReason(Context context, LocalProductInfo entity,
            String key, String reason) {
        if (entity != null) {
            HashMap<String, String> valueMap = getProductStatictisHashMap(entity);
            valueMap.put(NearmeStatisticInfo.REASON, reason);
            onKVEvent(context, key, valueMap);
        } else {
            onEvent(context, key, "product is null. reason: " + reason);
        }
    }
    
    /**
     * The int argument is recorded under PARENTID in the product map.
     */
    public static void doApplyStatisticEvent(Context context, String id,
            ProductDetilsInfo entity, int localProduct) {
        if (entity == null) {
            onEvent(context, id, "product is null");
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(entity);
        map.put(NearmeStatisticInfo.PARENTID, String.valueOf(localProduct));
        onKVEvent(context, id, map);
    }

    /**
     * The keyword goes under SEARCH_KEY_WORD; for a null product it appears only inside the
     * fallback text.
     */
    public static void onKVEventWithKeyword(Context context, String id, ProductDetilsInfo entity, String keyWord) {
        if (entity == null) {
            onEvent(context, id, "product is null, keyword: " + keyWord);
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(entity);
        map.put(NearmeStatisticInfo.SEARCH_KEY_WORD, keyWord);
        onKVEvent(context, id, map);
    }

    /**
     * The status is added as decimal text under STATUS, after the shared product fields.
     */
    public static void onKVEventWithStatus(Context context, String eventId,
            ProductDetilsInfo entity, int status) {
        if (entity == null) {
            onEvent(context, eventId, "product is null. status: " + status);
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(entity);
        map.put(NearmeStatisticInfo.STATUS, String.valueOf(status));
        onKVEvent(context, eventId, map);
    }

    public static void onKVEventWithStatusReason(Context context, String eventId,
            ProductDetilsInfo entity, int status, String reason) {
        if (entity == null) {
            onEvent(context, eventId, "product is null. reason: " + reason + ", status: " + status);
            return;
        }
        HashMap<String, String> valueMap = getProductStatictisHashMap(entity);
        valueMap.put(NearmeStatisticInfo.REASON, reason);
        onKVEvent(context, eventId, valueMap);
    }
    
    /**
     * A null product uses a separate event name, "resource_apply_fail_null_product", with the
     * reason as its "name" value. A present product is sent as "resource_apply_fail", with the
     * reason under REASON.
     */
    public static void applyFailStatisticEvent(Context context, ProductDetilsInfo entity,
            String reason) {
        if (entity == null) {
            onEvent(context, "resource_apply_fail_null_product", reason);
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(entity);
        map.put(NearmeStatisticInfo.REASON, reason);
        onKVEvent(context, "resource_apply_fail", map);
    }

    /**
     * Affects every map-based event sent after this call until the next call; events already sent
     * keep their old entrance.
     */
    public static void setEntrance(String entrance) {
		StatisticEventUtils.sEntrance = entrance;
	}

	/**
     *  统计登录SSOID
     * @param context
     * @param ssoid
     */
    public static void onAccountEvent(Context context, String ssoid) {
        // The SSO id goes only to NearMeStatistics, not to MobclickAgent, and only while
        // statistics are enabled.
        if (sIsAllowedToStatistic) NearMeStatistics.setSsoID(context, ssoid);
    }
    
    /**
     * 统计实际下载
     * @param context
     * @param product
     */
    public static void onDownloadActualStartStatistic(Context context, ProductDetilsInfo product) {
        // Always uses the fixed event name "download_actual_start", both for the product map and
        // for the null fallback.
        if (product == null) {
            onEvent(context, "download_actual_start", "product is null.");
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(product);
        onKVEvent(context, "download_actual_start", map);
    }
    
    /**
     * 统计用户下载尝试
     * @param context
     * @param product
     */
    public static void onDownloadAttemptStatistic(Context context, String eventId, ProductDetilsInfo product) {
        // Same as the method above, except that the caller chooses the event id.
        if (product == null) {
            onEvent(context, eventId, "product is null.");
            return;
        }
        HashMap<String, String> map = getProductStatictisHashMap(product);
        onKVEvent(context, eventId, map);
    }
    
    public static void onDownloadStatusChangeEvent(Context context, String packageName, String eventId, String reason) {
        // A null or empty package name sends nothing. Otherwise the local record is looked up by
        // its package_name column even while statistics are disabled. If no record is found,
        // onKVEventWithReason sends the "product is null. reason: ..." fallback.
        if (!StringUtils.isNullOrEmpty(packageName)) {
            LocalProductInfo entity  = LocalThemeTableHelper.getLocalProductInfo(context, "package_name", packageName);
        	onKVEventWithReason(context, entity, eventId, reason);
        }
    }

}
