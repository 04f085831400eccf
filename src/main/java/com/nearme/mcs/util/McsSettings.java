/*
 * Persists SDK settings as JSON objects in named storage files (main, host, client, strategy,
 * package-register, register-switch, old-register and misc stores), all reached through
 * readStorage and writeStorage. Every setter except setRecessionStrategy does read-modify-write:
 * read the file, parse it, fall back to a new object, put the key and write the whole object back,
 * so other keys in the same file survive. Getters reread and reparse on each call and fall back to
 * a per-key default when the file, key or expected type is missing. The register-switch lookup can
 * migrate entries from the old store into the new one.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 对各种参数进行存储和获取
 */
public final class McsSettings {
	private static final String logTag = "k";
	private static final String defaultClientId = "";
	/**
	 * Settings中一些关键字的定义
	 */
	private final static String clientIdKey = "clientId";
	private final static String sdkVersionCodeKey = "SDKVersionCode";
	private final static String hostSdkVersionKey = "hostSDKVersion";
	private final static String lastPullTimeKey = "lastPullTime";
	private final static String globalSwitchKey = "globalSwitch";
	private final static String hostPkgNameKey = "hostPkgName";
	private final static String isReleaseJarKey = "isReleaseJar";
	private final static String isReleaseServerKey = "isReleaseServer";
	private final static String activateImmediatelyKey = "activateImmediately";
	private final static String needReportAppInfoKey = "needReportAppInfo";
	private final static String needReportExpLogKey = "needReportExpLog";
	private final static String needReportDetailExpLogKey = "needReportDetailExpLog";
	private final static String lastUpdateDBTimeKey = "lastUpdateDBTime";
	private final static String isNeedNextTimesKey = "isNeedNextTimes";
	private final static String strategySpanKey = "strategySpan";
	private final static String strategyDateTimeKey = "strategyDateTime";
	private final static String nextHoursKey = "nextHours";
	private final static String pingMaxTimesKey = "pingMaxTimes";
	private final static String pingPeriodKey = "pingPeriod";
	/**
	 * Defaults returned by the strategy getters when the strategy store or a key is absent.
	 */
	private static final int defaultStrategySpan = 7;
	private static final int defaultNextHours = 6;
	private static final int defaultPingMaxTimes = 3;
	private static final int defaultPingPeriod = 60;

	/**
	 * Returned by getHostSdkVersion when no version is stored, so callers can tell an unknown
	 * version from a real one.
	 */
	private final static int noValue = -1;
	private final static String emptyString = "";

	/**
	 * 读写锁，用于控制读写的互斥
	 */

	private static final ReentrantReadWriteLock hostLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock globalLock = new ReentrantReadWriteLock();
	/**
	 * Taken only by setClientId and getClientId; like the other locks it orders threads within one
	 * process and does not coordinate separate processes sharing the files.
	 */
	private static final ReentrantReadWriteLock clientLock = new ReentrantReadWriteLock();
	/**
	 * Taken only by setNeedReportAppInfo and isNeedReportAppInfo.
	 */
	private static final ReentrantReadWriteLock registerLock = new ReentrantReadWriteLock();

	/**
	 * 默认的构造函数，防止该类被实例化
	 */
	private McsSettings() {
	}

	public static void setSdkVersionCode(int versionCode) {
		// If the stored text fails to parse, parseJsonObject yields null and a fresh object
		// holding only this key is written, replacing the unparsable contents.
		String contents = readStorage(McsConstants.mainStoreKey);
		JSONObject jsonObject = null;

		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		// 写入新的SDK版本
		try {
			jsonObject.put(sdkVersionCodeKey, versionCode);
		}catch (JSONException e) {
			McsUtils.logExceptionByCode(26, e);
			McsLogger.logError(logTag, "setOldSDKVersionCode", e);
		}

		// 将JSONObject转化成字符串并写入文件中
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.mainStoreKey, jsonContents);
		}
	}

	/**
	 * 获取当前主宿主应用PkgName
	 */
	public static String getHostPkgName() {
		// Guarded by hostLock. setHostPkgName takes the matching write lock on the same host
		// store. Returns "" when the file is missing, unparsable or lacks the key.
		try {
			hostLock.readLock().lock();
			String contents = readStorage(McsConstants.hostStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				return getJsonString(json, hostPkgNameKey, emptyString);
			}
			return emptyString;
		} finally {
			hostLock.readLock().unlock();
		}
	}

	/**
	 * Holds the host write lock across the whole read-modify-write; a null name removes the key,
	 * since JSONObject.put with a null value drops the mapping.
	 */
	public static void setHostPkgName(String hostPkgName) {
		try {
			hostLock.writeLock().lock();
			String contents = readStorage(McsConstants.hostStoreKey);
			JSONObject json = null;
			if (!HostUtils.isEmpty(contents)) {
				json = parseJsonObject(contents, null);
			}
			json = putJsonValue(json, hostPkgNameKey, hostPkgName);
			String jsonContents = json.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.hostStoreKey, jsonContents);
			}
		} finally {
			hostLock.writeLock().unlock();
		}
	}

	/**
	 * 设置SDK运行相关的标志
	 */
	public static void setReleaseFlags(boolean isReleaseJar, boolean isReleaseServer, boolean activateImmediately) {
		// All three flags land in one file write; no lock is taken.
		String contents = readStorage(McsConstants.mainStoreKey);
		JSONObject jsonObject = null;
		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}
		jsonObject = putJsonValue(jsonObject, isReleaseJarKey, Boolean.valueOf(isReleaseJar));
		jsonObject = putJsonValue(jsonObject, isReleaseServerKey, Boolean.valueOf(isReleaseServer));
		jsonObject = putJsonValue(jsonObject, activateImmediatelyKey, Boolean.valueOf(activateImmediately));
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.mainStoreKey, jsonContents);
		}
	}

	/**
	 * 获取SDK是否为Release版本
	 */
	public static boolean isReleaseJar() {
		// Defaults to true when the main store is absent or the key is missing or not a boolean,
		// so an unset store reads as release.
		String contents = readStorage(McsConstants.mainStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonBoolean(json, isReleaseJarKey, Boolean.valueOf(true)).booleanValue();
		}
		return true;
	}

	/**
	 * 获取连接的服务器是否为Release版本
	 */
	public static boolean isReleaseServer() {
		// Same default of true as isReleaseJar.
		String contents = readStorage(McsConstants.mainStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonBoolean(json, isReleaseServerKey, Boolean.valueOf(true)).booleanValue();
		}
		return true;
	}

	public static void setNeedReportAppInfo(boolean needReportAppInfo) {
		try {
			// The write lock spans read, change and write so an isNeedReportAppInfo caller in this
			// process never sees a half-finished update.
			registerLock.writeLock().lock();
			String contents = readStorage(McsConstants.mainStoreKey);
			JSONObject jsonObject = null;
			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}
			try {
				jsonObject.put(needReportAppInfoKey, needReportAppInfo);
			}catch (JSONException e) {
				McsUtils.logExceptionByCode(22, e);
				McsLogger.logError(logTag, "setNeedReportAppInfo", e);
			}
			// 将JSONObject转化成字符串并写入文件中
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.mainStoreKey, jsonContents);
			}
		} finally {
			registerLock.writeLock().unlock();
		}
	}

	public static boolean isNeedReportAppInfo() {
		try {
			registerLock.readLock().lock();
			String contents = readStorage(McsConstants.mainStoreKey);

			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				// Defaults to false when the key is missing or not a boolean.
				return getJsonBoolean(json, needReportAppInfoKey, Boolean.valueOf(false)).booleanValue();
			}
			return false;
		} finally {
			registerLock.readLock().unlock();
		}
	}

	public static void setNeedReportExpLog(boolean needReportExpLog) {
		String contents = readStorage(McsConstants.mainStoreKey);
		JSONObject jsonObject = null;

		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		try {
			// Same read-modify-write as the other main-store setters; failures are logged with
			// code 20 and the object is still written.
			jsonObject.put(needReportExpLogKey, needReportExpLog);
		}catch (JSONException e) {
			McsUtils.logExceptionByCode(20, e);
			McsLogger.logError(logTag, "setNeedReportExpLog", e);
		}

		// 将JSONObject转化成字符串并写入文件中
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.mainStoreKey, jsonContents);
		}
	}

	public static boolean isNeedReportExpLog() {
		String contents = readStorage(McsConstants.mainStoreKey);

		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			// Defaults to false, as do the other report flags.
			return getJsonBoolean(json, needReportExpLogKey, Boolean.valueOf(false)).booleanValue();
		}
		return false;
	}

	public static void setNeedReportDetailExpLog(boolean needReportDetailExpLog) {
		String contents = readStorage(McsConstants.mainStoreKey);
		JSONObject jsonObject = null;

		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		try {
			// A failed put is logged with code 21 and the unchanged object is written back.
			jsonObject.put(needReportDetailExpLogKey, needReportDetailExpLog);
		}catch (JSONException e) {
			McsUtils.logExceptionByCode(21, e);
			McsLogger.logError(logTag, "setNeedReportDetalExpLog", e);
		}

		// 将JSONObject转化成字符串并写入文件中
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.mainStoreKey, jsonContents);
		}
	}

	public static boolean isNeedReportDetailExpLog() {
		String contents = readStorage(McsConstants.mainStoreKey);

		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonBoolean(json, needReportDetailExpLogKey, Boolean.valueOf(false)).booleanValue();
		}
		return false;
	}

	public static void setLastUpdateDBTime(long lastUpdateDBTime) {
		String contents = readStorage(McsConstants.mainStoreKey);
		JSONObject jsonObject = null;

		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		try {
			// Stored through put(String, long) as a JSON number.
			jsonObject.put(lastUpdateDBTimeKey, lastUpdateDBTime);
		}catch (JSONException e) {
			McsUtils.logExceptionByCode(23, e);
			McsLogger.logError(logTag, "setLastUpdateDBTime", e);
		}

		// 将JSONObject转化成字符串并写入文件中
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.mainStoreKey, jsonContents);
		}
	}

	public static long getLastUpdateDBTime() {
		String contents = readStorage(McsConstants.mainStoreKey);

		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			// Returns 0 when no time has been stored or the value is not held as a Long.
			return getJsonLong(json, lastUpdateDBTimeKey, Long.valueOf(0)).longValue();
		}
		return 0;
	}

	public static void setHostSdkVersion(int sdkVersion) {
		try {
			// Shares hostLock with the host-package methods because both keys live in the host
			// store.
			hostLock.writeLock().lock();
			String contents = readStorage(McsConstants.hostStoreKey);
			JSONObject jsonObject = null;

			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}

			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			// 写入宿主的SDK版本
			try {
				jsonObject.put(hostSdkVersionKey, sdkVersion);
			}catch (JSONException e) {
				McsUtils.logExceptionByCode(24, e);
				McsLogger.logError(logTag, "setHostSDKVersionCode", e);
			}

			// 将JSONObject转化成字符串并写入文件中
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.hostStoreKey, jsonContents);
			}
		} finally {
			hostLock.writeLock().unlock();
		}
	}

	public static int getHostSdkVersion() {
		try {
			hostLock.readLock().lock();
			String contents = readStorage(McsConstants.hostStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				// Returns noValue (-1) when the host store, the key, or an int value is missing.
				return getJsonInt(json, hostSdkVersionKey, Integer.valueOf(noValue)).intValue();
			}
			return noValue;
		} finally {
			hostLock.readLock().unlock();
		}
	}

	public static void setRecessionStrategy(boolean isNeed, int span, long datetime, int nexthours, int pingmaxtimes,
			int pingperiod) {
		// Builds a fresh object and overwrites the whole strategy store, so every field must be
		// passed each time; if any put throws, nothing is written and the previous strategy stays.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(isNeedNextTimesKey, isNeed);
			jsonObject.put(strategySpanKey, span);
			jsonObject.put(strategyDateTimeKey, datetime);
			jsonObject.put(nextHoursKey, nexthours);
			jsonObject.put(pingMaxTimesKey, pingmaxtimes);
			jsonObject.put(pingPeriodKey, pingperiod);
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.strategyStoreKey, jsonContents);
			}
		} catch (JSONException e) {
			McsUtils.logExceptionByCode(25, e);
			McsLogger.logError(logTag, "setRecessionStrategy", e);
		}
	}

	public static boolean isNeedNextTimes() {
		// With no strategy file the six getters return true, 7, 0, 6, 3 and 60 respectively.
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonBoolean(json, isNeedNextTimesKey, Boolean.valueOf(true)).booleanValue();
		}
		return true;
	}

	public static int getStrategySpan() {
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonInt(json, strategySpanKey, Integer.valueOf(defaultStrategySpan)).intValue();
		}
		return defaultStrategySpan;
	}

	public static long getStrategyDateTime() {
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonLong(json, strategyDateTimeKey, Long.valueOf(0)).longValue();
		}
		return 0;
	}

	public static int getNextHours() {
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonInt(json, nextHoursKey, Integer.valueOf(defaultNextHours)).intValue();
		}
		return defaultNextHours;
	}

	public static int getPingMaxTimes() {
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonInt(json, pingMaxTimesKey, Integer.valueOf(defaultPingMaxTimes)).intValue();
		}
		return defaultPingMaxTimes;
	}

	public static int getPingPeriod() {
		String contents = readStorage(McsConstants.strategyStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			// Falls back to defaultPingPeriod (60) when the key is missing or not an int.
			return getJsonInt(json, pingPeriodKey, Integer.valueOf(defaultPingPeriod)).intValue();
		}
		return defaultPingPeriod;
	}

	/**
	 * 设置GlobalSwitch和各个pkgName的开关
	 */
	private static void setPkgRegisterSwitch(String pkgName, boolean switchValue) {
		if (!HostUtils.isEmpty(pkgName)) {
			McsLogger.logDebug(logTag, "pkgName:" + pkgName);
			// 加密包名
			String encryptPkg = McsUtils.encryptDes(pkgName);
			McsLogger.logDebug(logTag, "encrypt pkgName:" + encryptPkg);
			// 读取文件中字符串
			String contents = readStorage(McsConstants.pkgRegisterStoreKey);
			JSONObject jsonObject = null;
			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}
			jsonObject = putJsonValue(jsonObject, encryptPkg, Boolean.valueOf(switchValue));
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.pkgRegisterStoreKey, jsonContents);
			}
		}
	}

	public static boolean isPkgRegisterSwitchOn(String pkgName) {
		// An empty name, a missing file or a missing key all count as switched on, so only an
		// explicit false turns a package off.
		if (!HostUtils.isEmpty(pkgName)) {
			McsLogger.logDebug(logTag, "pkgName:" + pkgName);
			// 加密包名
			String encryptPkg = McsUtils.encryptDes(pkgName);
			McsLogger.logDebug(logTag, "encrypt pkgName:" + encryptPkg);
			// 读取文件中字符串
			String contents = readStorage(McsConstants.pkgRegisterStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				return getJsonBoolean(json, encryptPkg, Boolean.valueOf(true)).booleanValue();
			}
		}
		return true;
	}

	public static void enableGlobalSwitch() {
		// The global switch is an ordinary entry in the package-register store, keyed by the
		// encrypted form of "globalSwitch".
		setPkgRegisterSwitch(globalSwitchKey, true);
	}

	public static void disableGlobalSwitch() {
		setPkgRegisterSwitch(globalSwitchKey, false);
	}

	public static boolean isGlobalSwitchOn() {
		return isPkgRegisterSwitchOn(globalSwitchKey);
	}

	public static void setLastPullTime(String lastPullTime) {
		// Stored as a string in the client store; a null value removes the key.
		String contents = readStorage(McsConstants.clientStoreKey);
		JSONObject jsonObject = null;
		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}
		jsonObject = putJsonValue(jsonObject, lastPullTimeKey, lastPullTime);
		String jsonContents = jsonObject.toString();
		if(!HostUtils.isEmpty(jsonContents)){
			writeStorage(McsConstants.clientStoreKey, jsonContents);
		}
	}

	/**
	 * 设置ClientId，为空时不写入
	 */
	public static void setClientId(String clientId) {
		try {
			clientLock.writeLock().lock();
			String contents = readStorage(McsConstants.clientStoreKey);
			JSONObject jsonObject = null;

			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}

			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			try {
				// An empty id leaves the stored id untouched, but the file is still rewritten;
				// with no prior file that write creates "{}", after which getClientId returns
				// defaultClientId instead of null.
				if (!HostUtils.isEmpty(clientId)) {
					jsonObject.put(clientIdKey, clientId);
				}
			}catch (JSONException e) {
				McsUtils.logExceptionByCode(17, e);
				McsLogger.logError(logTag, "setClientId", e);
			}

			// 将JSONObject转化成字符串并写入文件中
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.clientStoreKey, jsonContents);
			}
		} finally {
			clientLock.writeLock().unlock();
		}
	}

	public static String getLastPullTime() {
		String contents = readStorage(McsConstants.clientStoreKey);
		// Returns null when the client store is missing or empty, and "" when the file exists but
		// lacks the key.
		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonString(json, lastPullTimeKey, emptyString);
		}
		return null;
	}

	/**
	 * 获取ClientId，没有存储文件时返回null
	 */
	public static String getClientId() {
		try {
			clientLock.readLock().lock();
			String contents = readStorage(McsConstants.clientStoreKey);

			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				// A file present without the key yields defaultClientId rather than null.
				return getJsonString(json, clientIdKey, defaultClientId);
			}
			return null;
		} finally {
			clientLock.readLock().unlock();
		}
	}

	public static JSONObject putJsonValue(JSONObject jsonObject, String key, Object value) {
		// Creating the object here lets callers pass a failed parse straight in; an empty key is
		// skipped, and a JSONException is logged with code 6 while the object is still returned
		// for writing.
		if (null == jsonObject) {
			jsonObject = new JSONObject();
		}
		try {
			if (!HostUtils.isEmpty(key)) {
				jsonObject.put(key, value);
			}
		} catch (JSONException ex) {
			McsLogger.logError(logTag, "buidJSONObject", ex);
			McsUtils.logExceptionByCode(6, ex);
		}
		return jsonObject;
	}

	public static Long getJsonLong(JSONObject json, String key, Long defValue) {
		Object value = getJsonValue(json, key, defValue);
		// Only a value held as Long is returned; an Integer, Double or String under the key yields
		// defValue.
		return value instanceof Long ? (Long) value : defValue;
	}

	public static Integer getJsonInt(JSONObject json, String key, Integer defValue) {
		Object value = getJsonValue(json, key, defValue);
		// Same type check for Integer; a long out of int range or a numeric string yields
		// defValue.
		return value instanceof Integer ? (Integer) value : defValue;
	}

	public static Boolean getJsonBoolean(JSONObject json, String key, Boolean defValue) {
		Object value = getJsonValue(json, key, defValue);
		// Only a real JSON boolean counts, so the string "true" yields defValue; a null defValue
		// lets callers detect absence, as isRegisterSwitchOn does.
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	public static String getJsonString(JSONObject json, String key, String defValue) {
		Object value = getJsonValue(json, key, defValue);
		// Any present value is stringified, so a stored number 5 comes back as "5"; a missing key
		// returns defValue, and a null defValue becomes "".
		return value == null ? "" : value.toString();
	}

	public static Object getJsonValue(JSONObject json, String key, Object defValue) {
		try {
			// isNull is true for a missing key and for an explicit JSON null alike, so both give
			// defValue; other failures are logged with code 28.
			if ((json != null) && (!json.isNull(key))) {
				return json.get(key);
			}
		} catch (Exception e) {
			McsUtils.logExceptionByCode(28, e);
		}

		return defValue;
	}

	public static JSONArray parseJsonArray(String jsonString, JSONArray defValue) {
		Object value = parseJsonValue(jsonString, defValue);
		return value instanceof JSONArray ? (JSONArray) value : defValue;
	}

	public static JSONObject parseJsonObject(String jsonString, JSONObject defValue) {
		Object value = parseJsonValue(jsonString, defValue);
		// Text that parses to something other than an object, such as an array or a bare string,
		// yields defValue just as a syntax error does.
		return value instanceof JSONObject ? (JSONObject) value : defValue;
	}

	public static Object parseJsonValue(String jsonString, Object defValue) {
		if (HostUtils.isEmpty(jsonString)) {
			return defValue;
		} else {
			try {
				JSONTokener jsonParser = new JSONTokener(jsonString);
				// nextValue reads only the first JSON value, so text after a complete object is
				// ignored; a syntax error is logged with code 29 and yields defValue.
				return jsonParser.nextValue();
			} catch (JSONException e) {
				McsUtils.logExceptionByCode(29, e);
				return defValue;
			}
		}
	}

	private static String readStorage(String filename) {
		// Stays null when storage is not ready or readFile yields no builder; callers treat that
		// the same as an empty file.
		String contnets = null;
		if (DbStateUtil.isStorageReady()) {
			StringBuilder builder = DbStateUtil.readFile(filename, "utf-8");
			if (builder != null) {
				contnets = builder.toString();
			}
		}
		return contnets;
	}

	private static void writeStorage(String filename, String contents) {
		// When storage is not ready the write is dropped, and the setters get no sign that nothing
		// was saved.
		if (DbStateUtil.isStorageReady()) {
			DbStateUtil.writeFile(filename, contents, false);
		}
	}

	public static void enableRegisterSwitch(String pkgName) {
		// isRegisterSwitchOn may itself migrate an old entry and write true, in which case nothing
		// more is written here.
		if (!isRegisterSwitchOn(pkgName)) {
			setRegisterSwitch(pkgName, true);
		}
	}

	public static void disableRegisterSwitch(String pkgName) {
		// The current state includes an entry inherited from the old store, so a migrated package
		// is also written back as false.
		if (isRegisterSwitchOn(pkgName)) {
			setRegisterSwitch(pkgName, false);
		}
	}

	private static void setRegisterSwitch(String pkgName, boolean switchValue) {
		// Keys here are plain package names, unlike the encrypted keys of the package-register
		// store.
		if (!HostUtils.isEmpty(pkgName)) {
			String contents = readStorage(McsConstants.registerSwitchStoreKey);
			JSONObject jsonObject = null;
			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}
			jsonObject = putJsonValue(jsonObject, pkgName, Boolean.valueOf(switchValue));
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.registerSwitchStoreKey, jsonContents);
			}
		}
	}

	/**
	 * 返回注册开关已打开且SDK版本最高的包名，没有时返回空字符串
	 */
	public static String getTopRegisteredPkg(Context context) {
		// Keeps the key with the strictly highest SDK version above 0, and ties keep the first key
		// met. Example: keys A, B, C with versions 3, 5, 5 visited in that order return B; if
		// every version is 0 or lower the result stays "".
		String pkgName = "";
		int tempSdkVersion = 0;
		JSONObject jsonObject = null;

		// 从文件中读取数据并转换成JSONObject
		String contents = readStorage(McsConstants.registerSwitchStoreKey);
		if (!HostUtils.isEmpty(contents)) {
			jsonObject = parseJsonObject(contents, null);
		}

		// 读取文件数据并判断
		if (jsonObject != null) {
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Only keys present in the new register store are candidates, by their value there.
				if (isRegisterSwitchOn(key) && (McsUtils.getSdkVersion(context, key) > tempSdkVersion)) {
					tempSdkVersion = McsUtils.getSdkVersion(context, key);
					pkgName = key;
				}
			}
		}
		return pkgName;
	}

	/**
	 * 先读取新的开关配置，新配置中没有该包时再读取旧的开关配置，旧配置打开时写入新配置
	 */
	public static boolean isRegisterSwitchOn(String pkgName) {
		if (!HostUtils.isEmpty(pkgName)) {
			boolean isNewOn = isNewRegisterSwitchOn(pkgName);
			if (isNewOn) {
				McsLogger.logWarn(logTag, "isNewRegisterSwitchOn:true=" + pkgName);
				return true;
			}
			McsLogger.logWarn(logTag, "isNewRegisterSwitchOn:false=" + pkgName);
			// Example: new store {"a":false} with old store {"a":true} gives false, because the
			// explicit false makes getJsonBoolean return non-null and skips the old store; with no
			// "a" in the new store the old true is consulted and copied over.
			boolean isOldOn = getJsonBoolean(parseJsonObject(readStorage(McsConstants.registerSwitchStoreKey), null), pkgName, null) == null
					&& isOldRegisterSwitchOn(pkgName);
			if (isOldOn) {
				McsLogger.logWarn(logTag, "isOldRegisterSwitchOn:true=" + pkgName);
				// After this copy, later calls answer from the new store alone.
				setRegisterSwitch(pkgName, true);
				return true;
			}
			return false;
		}
		return false;
	}

	private static boolean isOldRegisterSwitchOn(String pkgName) {
		if (!HostUtils.isEmpty(pkgName)) {
			// Reads the legacy store; a missing file or key, or a non-boolean value, reads as off.
			String contents = readStorage(McsConstants.oldRegisterStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				return getJsonBoolean(json, pkgName, Boolean.valueOf(false)).booleanValue();
			}
		}
		return false;
	}

	public static boolean isNewRegisterSwitchOn(String pkgName) {
		if (!HostUtils.isEmpty(pkgName)) {
			// Unlike isRegisterSwitchOn this never consults the old store or writes anything.
			String contents = readStorage(McsConstants.registerSwitchStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				return getJsonBoolean(json, pkgName, Boolean.valueOf(false)).booleanValue();
			}
		}
		return false;
	}

	public static List<String> parseMsgGlobalIds(String globalIDs) {
		List<String> msgGlobalIdList = null;
		// Input {"globalIds":["a","b"]} returns ["a","b"]; null, not an empty list, is returned
		// when the input is not an object or the array is missing, null or empty. A failure
		// partway returns the ids collected so far.
		JSONObject json = parseJsonObject(globalIDs, null);
		if (json != null) {
			if (json.has("globalIds") && !json.isNull("globalIds")) {
				try {
					JSONArray globalID = json.getJSONArray("globalIds");
					if ((globalID != null) && (globalID.length() > 0)) {
						msgGlobalIdList = new ArrayList<>();
						for (int i = 0; i < globalID.length(); i++) {
							String msgId = globalID.getString(i);
							McsLogger.logWarn(logTag, "cancel msg id:" + msgId);
							msgGlobalIdList.add(msgId);
						}
					}
				} catch (JSONException e) {
					McsLogger.logError(logTag, "parseMsgGlobalIds:", e);
					McsUtils.logExceptionByCode(32, e);
				}
			}
		}
		return msgGlobalIdList;
	}

	public static boolean isActivateImmediately() {

		// Defaults to false, unlike the release flags written alongside it by setReleaseFlags.
		String contents = readStorage(McsConstants.mainStoreKey);

		if (!HostUtils.isEmpty(contents)) {
			JSONObject json = parseJsonObject(contents, null);
			return getJsonBoolean(json, activateImmediatelyKey, Boolean.valueOf(false)).booleanValue();
		}
		return false;
	}

	public static void putStoredValue(String key, String value) {
		// Values are kept as strings in the misc store; an empty key writes nothing and a null
		// value removes the key.
		if (!HostUtils.isEmpty(key)) {
			String contents = readStorage(McsConstants.miscStoreKey);
			JSONObject jsonObject = null;
			if (!HostUtils.isEmpty(contents)) {
				jsonObject = parseJsonObject(contents, null);
			}
			jsonObject = putJsonValue(jsonObject, key, value);
			String jsonContents = jsonObject.toString();
			if(!HostUtils.isEmpty(jsonContents)){
				writeStorage(McsConstants.miscStoreKey, jsonContents);
			}
		}
	}

	public static String getStoredValue(String key) {
		// "unkown" is returned for an empty key, a missing or unparsable file, or a missing key,
		// so those cases look the same as a stored "unkown".
		String value = "unkown";
		if (!HostUtils.isEmpty(key)) {
			String contents = readStorage(McsConstants.miscStoreKey);
			if (!HostUtils.isEmpty(contents)) {
				JSONObject json = parseJsonObject(contents, null);
				value = getJsonString(json, key, "unkown");
			}
		}
		return value;
	}
}
