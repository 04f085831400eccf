/*
 * Uploads each recorded event on its own and hands whatever cannot be uploaded to the offline
 * manager. record validates the event and submits a task. The task caches the event in EventCache,
 * checks consent and network, sends it to eventUrl, and takes it from the cache on an OK code.
 * Every other outcome moves the event through saveToOffline. At construction, events left in the
 * online table by an earlier run are drained into the offline store.
 */
package com.nearme.stat.online;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.host.LegacyTask;
import com.nearme.network.HttpEngine;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResult;
import com.nearme.stat.StatLog;
import com.nearme.stat.StatRecorder;
import com.nearme.stat.store.AppEventJson;
import com.nearme.stat.store.StatManager;
import com.nearme.stat.store.StatPrefs;
import com.nearme.stat.db.StatRecord;
import com.nearme.stat.offline.OfflineStatManager;
import com.nearme.stat.network.NetworkEngine;
import com.oppo.cdo.code.ResultCode;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;

import java.util.Map;

public final class OnlineStatManager implements StatRecorder {
    public static String onlineTag = "stat_upload_online";
	public EventCache eventCache;
	String eventUrl;
    private OfflineStatManager offlineManager;

	public OnlineStatManager(String baseUrl, OfflineStatManager offlineStatManager) {
		eventUrl = baseUrl + "/appevent/v1/event";
		this.offlineManager = offlineStatManager;
        eventCache = new EventCache();

        // In toast mode it logs the event count, successful uploads, cache contents and offline
        // store size side by side.
        if (StatManager.toastMode)
        {
            StatLog.logForced(onlineTag, "init: "
                    +StatPrefs.getEventCount(AppUtil.getAppContext())+"_"
                    +StatPrefs.getUploadSuccessCount(AppUtil.getAppContext())+"_"
                    +eventCache.getSummary()+"_"
                    +(offlineManager!=null && offlineManager != null? offlineManager.offlineStore.size():"null")
            );
        }

        //在线上报开启时，将数据库中的内容交给离线缓存，然后开启离线缓存发送。并清空在线的数据库
		Map<String, StatRecord> stringStatRecordMap = eventCache.drainDbEvents();
        // drainDbEvents has already emptied the online table, even when there is no offline
        // manager to take the records.
        if (stringStatRecordMap != null && !stringStatRecordMap.isEmpty() && offlineManager != null) {
            offlineManager.saveEntries(stringStatRecordMap.values());
        }
	}

    @Override
    public  void record(String appId, String tag, long time,
                              final Map<String, String> resources) {
		final AppEventDto appEventDto = AppEventJson.createEventDto(appId, tag, time,
				resources);
		boolean isValid = AppEventJson.isValid(appEventDto);
        if (!isValid) {
            if (StatManager.debugMode) {
                throw new RuntimeException("data not valid: " + AppEventJson.toJsonString(appEventDto));
            }
            else {
                StatLog.logForced(onlineTag, "data not valid: " + AppEventJson.toJsonString(appEventDto));
            }
            return;
        }
		// The upload work is wrapped in a LegacyTask and submitted. The event is cached first so
		// it can be found again whichever path the task takes.
		new LegacyTask() {
			@Override
			protected Object execute() {

				String id = AppEventJson.buildEventId(appEventDto);
				eventCache.cacheEvent(id, appEventDto);
                if (!AppUtil.isCtaPass()) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(onlineTag, id+" : no upload: cta failed");
                    }
                    saveToOffline(id);
                    return null;
                }
                if (!NetworkUtil.isNetworkAvailable(AppUtil
                        .getAppContext())) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(onlineTag, id+" : no upload: no network");
                    }
                    saveToOffline(id);
                    return null;
                }

                if (StatManager.debugMode) {
                    StatLog.logDebug(onlineTag, id+" : upload");
                }

				NetworkResult stringResultNetworkResult = null;
				ResultCode resultCode = null;
				try {
					// The engine first: building it sets up the serializer the request's body is written with.
					HttpEngine engine = NetworkEngine.getInstance().getEngine();
					EventUploadRequest eventUploadRequest = new EventUploadRequest(eventUrl, appEventDto);
					stringResultNetworkResult = engine.executeCompound(eventUploadRequest);
                    if (stringResultNetworkResult != null) {
                        resultCode = (ResultCode) stringResultNetworkResult.getData();
                    }
				} catch (NetworkException e) {
					e.printStackTrace();
                    if (StatManager.debugMode) {
                        StatLog.logDebug(onlineTag, id+" : upload: error: "+e.getMessage());
                    }
				}
                if (StatManager.debugMode) {
                    StatLog.logDebug(OnlineStatManager.onlineTag, id+" : upload result: "
                            +(stringResultNetworkResult == null ? null
                            : stringResultNetworkResult.getResponseCode()) + "_"
                            +(resultCode == null ? null : (resultCode.getCode()+"_"+resultCode.getMessage()))
                    );
                }

				// An exception or a null result leaves resultCode null, so those cases also send
				// the event to offline storage.
				if (resultCode != null && ResultCode.OK.getCode().equals(resultCode.getCode())) {
					eventCache.takeEvent(id);
				}else {
					saveToOffline(id);
				}
				return null;
			}
		}.submit();
	}

	/**
	 * The event is removed from the cache before offlineManager is checked, so nothing is
	 * forwarded when there is no offline manager or the event was already taken. A memory hit is
	 * an AppEventDto and goes through saveEvent; a table hit is already a StatRecord and is stored
	 * as it is.
	 */
	public synchronized void saveToOffline (String id){
		Object event;
		event = eventCache.removeEvent(id);
        if (StatManager.debugMode) {
            StatLog.logDebug(onlineTag, id+" : saveToOffline : "+" , from: "+(event==null ? "null" : (event instanceof AppEventDto ? "memory" : "db" )));
        }
		if (event == null || offlineManager == null) {
			return;
		}
		if (event instanceof AppEventDto) {
			AppEventDto appEventDto = (AppEventDto) event;
			offlineManager.saveEvent(id, appEventDto);
		} else if (event instanceof StatRecord) {
			StatRecord statRecord = (StatRecord) event;
			offlineManager.saveEntry(statRecord);
		}
	}
}
