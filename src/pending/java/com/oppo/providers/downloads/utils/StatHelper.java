/*
 * Builds key-value statistics records for download lifecycle events and sends each one to
 * NearMeStatistics under one log tag. Each public onDownload* or onEventMaxDownload method fills a
 * fresh map with its own event fields, then passes it to onEventAction. onEventAction adds the
 * shared fields (event name, uuid, app id, current network class, SDK version) before reporting.
 * tranErrCode and tranDestination turn raw error codes and destinations into the small coded
 * categories stored in the map, and getNetWorkType queries ConnectivityManager on every event. The
 * class keeps no mutable state, so its static methods need no particular call order.
 */
package com.oppo.providers.downloads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.providers.downloads.Constants;
import com.google.android.collect.Maps;
import com.oppo.environment.OppoEnvironment;
import com.heytap.statistics.NearMeStatistics;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

public class StatHelper {

    /**
     * Result codes callers pass as downRst to onDownloadStop; any other value yields an empty
     * event name.
     */
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_CANCLE = 1;
    public static final int DOWNLOAD_FAIL = 2;

    private static final String TAG = "StatHelper";

    private static final boolean STAT_ON = true;
    /**
     * Log tag passed to NearMeStatistics.onKVEvent for every event this class reports.
     */
    private static final String DOWNLOAD_LOG_TAG = "10009";

    /**
     * Values written under the optCD key to name the event.
     */
    private static final String EVENT_ADD = "add";
    private static final String EVENT_REPEAT_ADD = "repeat_add";
    private static final String EVENT_START = "start";
    private static final String EVENT_SUCCESS = "success";
    private static final String EVENT_FAIL = "fail";
    private static final String EVENT_CANCLE = "cancle";
    private static final String EVENT_MAX_DOWN = "maxdown";

    /**
     * Network classes written under curnet; Wi-Fi is checked before any mobile subtype.
     */
    private static final int NT_UNKNOWN = 0;
    private static final int NT_2G = 2;
    private static final int NT_3G = 3;
    private static final int NT_4G = 4;
    private static final int NT_WIFI = 9;

    /**
     * Destination categories returned by tranDestination.
     */
    private static final int DEST_SYSTEM = 0;
    private static final int DEST_DATA = 1;
    private static final int DEST_STORAGE = 2;
    private static final int DEST_EXTERNAL_SDCARD = 3;
    private static final int DEST_OTHER = 4;

    /**
     * Categories that tranErrCode maps raw error codes into, written under errcode only for
     * failures.
     */
    private static final int ERROR_URI = 1;
    private static final int ERROR_HTTP = 2;
    private static final int ERROR_LOCALFILE = 3;
    private static final int ERROR_SPACE = 4;
    private static final int ERROR_NO_DEVICE = 5;
    private static final int ERROR_RESUME = 6;
    private static final int ERROR_UNKNOWN = 7;

    /**
     * Map keys for event fields; onEventAction also adds its own keys optObj, optCD and relaObj
     * besides these.
     */
    private static final String INFO_URL = "uri";
    private static final String INFO_CUR_NET = "curnet";
    private static final String INFO_SDK_VERSION = "sdkversion";
    private static final String INFO_DEST = "dest";
    private static final String INFO_DURATION = "duration";
    private static final String INFO_ERROR = "error";
    private static final String INFO_ERROR_CODE = "errcode";
    private static final String INFO_NET = "allowednet";
    private static final String INFO_CUR_SIZE = "curSize";
    private static final String INFO_TOTAL_SIZE = "totalSize";
    private static final String INFO_IS_BACKUPURI = "is_backupuri";
    private static final String INFO_FILE_EXIST = "fileexist";
    private static final String INFO_EXTRA = "extra";

    /**
     * Reports that a download was added.
     *
     * @param context
     * @param id
     * @param destination
     */
    public static void onDownloadAdd(Context context, long id, int appId, String uuid, int destination,
            int allowedNetworkTypes) {

        if (LogUtils.QE_ENABLE) {
            LogUtils.v(TAG, "onDownloadAdd uuid = " + uuid);
        }

        Map<String, String> eventInfoMap = Maps.newHashMap();

        // Numbers are stored as decimal strings because the statistics map holds only String
        // values.
        eventInfoMap.put(INFO_DEST, Integer.toString(destination));
        eventInfoMap.put(INFO_NET, Integer.toString(allowedNetworkTypes));
        onEventAction(context, EVENT_ADD, uuid, appId, eventInfoMap);
    }

   /**
    * Reports that an already existing download was added again.
    *
    */
    public static void onDownloadRepeatAdd(Context context, long id, int appId, String uuid, int destination,
            int allowedNetworkTypes, boolean isFileExists) {

        if (LogUtils.QE_ENABLE) {
            LogUtils.d(TAG, "onDownloadRepeatAdd uuid = " + uuid);
        }

        Map<String, String> eventInfoMap = Maps.newHashMap();

        eventInfoMap.put(INFO_DEST, Integer.toString(destination));
        eventInfoMap.put(INFO_NET, Integer.toString(allowedNetworkTypes));
        eventInfoMap.put(INFO_FILE_EXIST, Boolean.toString(isFileExists));
        onEventAction(context, EVENT_REPEAT_ADD, uuid, appId, eventInfoMap);
    }

    /**
     * Reports that a download started.
     *
     * @param context
     * @param id
     */
    public static void onDownloadStart(Context context, long id, int appId, String uuid, int destination,
            int allowedNetworkTypes, long totalBytes, String uri) {
        if (LogUtils.QE_ENABLE) {
            LogUtils.v(TAG, "onDownloadStart uuid = " + uuid);
        }
        Map<String, String> eventInfoMap = Maps.newHashMap();

        eventInfoMap.put(INFO_DEST, Integer.toString(destination));
        eventInfoMap.put(INFO_NET, Integer.toString(allowedNetworkTypes));
        eventInfoMap.put(INFO_TOTAL_SIZE, Long.toString(totalBytes));
        // uri is stored as given, so the map may hold a null value here, which a HashMap accepts.
        eventInfoMap.put(INFO_URL, uri);
        onEventAction(context, EVENT_START, uuid, appId, eventInfoMap);
    }

    /**
     * Reports the end of a download, for success, cancel and fail.
     *
     * @param context
     * @param id
     * @param downRst
     * @param errorCode
     * @param errorMsg
     * @param duration
     */
    public static void onDownloadStop(Context context, long id, int appId, String uuid, int destination,
            int allowedNetworkTypes, long totalBytes, long currentBytes, long duration,
            int downRst, long errorCode, String errorMsg, boolean isBackupUri, String uri) {

        if (LogUtils.QE_ENABLE) {
            LogUtils.v(TAG, "onDownloadStop uuid = " + uuid + " duration = " + duration);
        }

        Map<String, String> eventInfoMap = Maps.newHashMap();
        // Stays empty if downRst matches none of the three result codes, and the record is still
        // sent with an empty optCD.
        String downloadEventString = "";

        eventInfoMap.put(INFO_DEST, Integer.toString(destination));
        eventInfoMap.put(INFO_NET, Integer.toString(allowedNetworkTypes));
        eventInfoMap.put(INFO_TOTAL_SIZE, Long.toString(totalBytes));
        eventInfoMap.put(INFO_CUR_SIZE, Long.toString(currentBytes));
        eventInfoMap.put(INFO_DURATION, Long.toString(duration));
        eventInfoMap.put(INFO_IS_BACKUPURI, Boolean.toString(isBackupUri));
        eventInfoMap.put(INFO_URL, uri);

        // Only a failure adds error fields. For example, downRst 2 with errorCode 1006 stores
        // errcode "4" (ERROR_SPACE) plus the raw errorMsg, while success and cancel records carry
        // no error keys.
        switch (downRst) {
            case DOWNLOAD_SUCCESS:
                downloadEventString = EVENT_SUCCESS;
                break;
            case DOWNLOAD_CANCLE:
                downloadEventString = EVENT_CANCLE;
                break;
            case DOWNLOAD_FAIL:
                downloadEventString = EVENT_FAIL;
                eventInfoMap.put(INFO_ERROR_CODE, Integer.toString(tranErrCode(errorCode)));
                eventInfoMap.put(INFO_ERROR, errorMsg);
                break;
            default:
                break;
        }

        onEventAction(context, downloadEventString, uuid, appId, eventInfoMap);
    }

    /**
     * Reports the max download event.
     * @param context
     * @param isVisible
     */
    public static void onEventMaxDownload(Context context, int appId, boolean isVisible) {

        if (LogUtils.QE_ENABLE) {
            LogUtils.v(TAG, "onEventMaxDownload isVisible = " + isVisible);
        }

        Map<String, String> eventInfoMap = Maps.newHashMap();

        eventInfoMap.put(INFO_EXTRA, Boolean.toString(isVisible));

        // No uuid is passed, so onEventAction leaves optObj out of this event.
        onEventAction(context, EVENT_MAX_DOWN, null, appId, eventInfoMap);
    }

    /**
     * common to all events.
     *
     * @param context
     * @param event
     * @param uuid
     * @param appId
     * @param infoMap
     */
    private static void onEventAction(Context context, String event, String uuid, int appId,
            Map<String, String> infoMap) {

        // A null map is replaced so callers may pass none; otherwise the caller's own map is
        // filled in place and sent.
        if (infoMap == null) {
            infoMap = Maps.newHashMap();
        }

        // TextUtils.isEmpty treats null and "" alike, so either one leaves optObj out.
        if (!TextUtils.isEmpty(uuid)) {
            infoMap.put("optObj", uuid);
        }
        // These shared keys are put after the caller's fields, so they would overwrite any caller
        // entry with the same key.
        infoMap.put("optCD", event);
        infoMap.put("relaObj", Integer.toString(appId));

        // add net type
        int netWorkType = getNetWorkType(context);
        infoMap.put(INFO_CUR_NET, Integer.toString(netWorkType));
        infoMap.put(INFO_SDK_VERSION, Constants.CURRENT_SDK_VERSION);

        if (LogUtils.QE_ENABLE) {
            LogUtils.v(TAG, "onCommon context:" + context + " infoMap:" + infoMap);
        }

        // Every event goes out under the same DOWNLOAD_LOG_TAG; only optCD tells events apart.
        NearMeStatistics.onKVEvent(context, DOWNLOAD_LOG_TAG, infoMap);
    }

    /**
     * This function can get the current network type and check whether it is
     * connected..
     *
     * @param ctx
     * @return NT_UNKNOWN NT_WIFI NT_2G NT_3G NT_4G
     */
    private static int getNetWorkType(Context ctx) {
        int netWorkType = NT_UNKNOWN;

        // No active network leaves networkInfo null and the result NT_UNKNOWN.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = NT_WIFI;
            } else {
                // Any non-Wi-Fi network is classified by its mobile subtype; subtypes not listed
                // here, such as NETWORK_TYPE_NR, fall to default and stay NT_UNKNOWN.
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkType = NT_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkType = NT_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkType = NT_4G;
                        break;

                    default:
                        break;
                }
            }
        }

        return netWorkType;
    }
    public static int tranDestination(Context context, int destination, String savePath) {
        // A null savePath returns DEST_OTHER before destination is looked at, even for destination
        // values that ignore the path.
        if (null == savePath) {
            return DEST_OTHER;
        }
        // All four directories are looked up on every call with a non-null path, though only
        // destination 4 reads them.
        File systemDir = context.getCacheDir();
        File storageDir = Environment.getExternalStorageDirectory();
        File dataDir = Environment.getDownloadCacheDirectory();
        File externalSDCardDir = OppoEnvironment.getExternalSdDirectory(context);
        // Fixed destination values map straight to a category. For example, destination 2 returns
        // DEST_DATA and 5 returns DEST_SYSTEM, while anything outside 0 to 5 gives DEST_OTHER.
        switch (destination) {
            case 0:
                return DEST_STORAGE;
            case 1:
            case 2:
            case 3:
                return DEST_DATA;
            // Prefixes are tested in this order and the first match wins. Paths under external
            // storage give DEST_STORAGE, paths under the app cache directory give DEST_DATA, and
            // paths under the download cache directory give DEST_SYSTEM.
            case 4:
                // custom destination: classify by the save path
                if (savePath.startsWith(storageDir.getPath())) {
                    return DEST_STORAGE;
                } else if (savePath.startsWith(systemDir.getPath())) {
                    return DEST_DATA;
                } else if (savePath.startsWith(dataDir.getPath())) {
                    return DEST_SYSTEM;
                } else if (externalSDCardDir != null && savePath.startsWith(externalSDCardDir.getPath())) {
                    // Reached only when an external SD directory was found; a null result skips
                    // this test and ends in DEST_OTHER.
                    return DEST_EXTERNAL_SDCARD;
                } else {
                    return DEST_OTHER;
                }
            case 5:
                return DEST_SYSTEM;
            default:
                return DEST_OTHER;
        }
    }

    private static int tranErrCode(long errorCode) {
        // Raw codes are grouped by exact match. For example, 1004 gives ERROR_HTTP (2) and 1009
        // gives ERROR_LOCALFILE (3); any code not listed, including 0 or negative values, gives
        // ERROR_UNKNOWN (7).
        if (1012L == errorCode) {
            return ERROR_URI;
        } else if (1011L == errorCode ||
                1002L == errorCode ||
                1004L == errorCode ||
                1005L == errorCode) {
            return ERROR_HTTP;
        } else if (1001L == errorCode ||
                1009L == errorCode) {
            return ERROR_LOCALFILE;
        } else if (1006L == errorCode) {
            return ERROR_SPACE;
        } else if (1007L == errorCode) {
            return ERROR_NO_DEVICE;
        } else if (1008L == errorCode) {
            return ERROR_RESUME;
        } else {
            return ERROR_UNKNOWN;
        }
    }

    private static String computeTaskSeqId(long mId, long time){
        return Long.toString((mId + "" + time).hashCode() & 0xFFFFFFFFl);
    }
    public static boolean isSameDayOfMillis(long comparedMillis) {
	    // Uses the default time zone and locale, so "same day" means the device's current local
	    // calendar day.
	    Calendar c = Calendar.getInstance(); 
	    int y = c.get(Calendar.YEAR);  
	    int m = c.get(Calendar.MONTH);  
	    int d = c.get(Calendar.DATE);  
	    // Setting the fields moves the clock to local midnight today; milliseconds must be cleared
	    // separately because this set call leaves them unchanged.
	    c.set(y, m, d, 0, 0, 0);  
	    c.set(Calendar.MILLISECOND, 0);
	    long currDayMillions = c.getTimeInMillis();  
	    // d + 1 relies on the lenient Calendar rolling over, so 31 January becomes 1 February; the
	    // millisecond field stays 0 from the earlier set.
	    c.set(y, m, d + 1, 0, 0, 0);  
	    long nextDayMillions = c.getTimeInMillis();         
		// The range is half-open: exactly midnight today counts, but exactly midnight tomorrow
		// does not.
		return (comparedMillis >= currDayMillions) && (comparedMillis < nextDayMillions);
	}
}
