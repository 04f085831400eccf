/*
 * Holds online events from their creation until their upload outcome, first in a memory map and
 * then in the stat_online table. cacheEvent stores an event in memory, and two seconds later the
 * handler moves it to the table if it is still there. takeEvent or removeEvent then pull the event
 * from wherever it is once the upload finishes. flushToDb moves all memory events at once, and
 * drainDbEvents empties the table for the caller. Apart from scheduleDbFlush, the methods are
 * synchronized on this instance, so a move and a removal never interleave.
 */
package com.nearme.stat.online;

import android.os.Handler;
import android.os.Message;

import com.nearme.common.util.AppUtil;
import com.nearme.stat.StatLog;
import com.nearme.stat.store.AppEventJson;
import com.nearme.stat.store.ExitableHandler;
import com.nearme.stat.store.StatManager;
import com.nearme.stat.store.StatPrefs;
import com.nearme.stat.db.OnlineDbHelper;
import com.nearme.stat.db.StatRecord;
import com.nearme.stat.db.StatTable;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventCache {
    private Map<String, AppEventDto> memoryEvents = new ConcurrentHashMap<String, AppEventDto>();
	private StatTable dbStore;
	// -10001: save one cached event to db, -10002: flush all cached events to db
    private ExitableHandler dbHandler = new ExitableHandler(
			"stat_cache_db", new int[] { -10001, -10002 }) {
		@Override
		public void onMessage(Message msg) {
			switch (msg.what) {
			case -10002:
				flushToDb();
				break;
			case -10001:
				saveToDb((String) msg.obj);
				break;
			}
		}
	};

    public EventCache() {
        dbStore = new StatTable(new OnlineDbHelper(AppUtil.getAppContext()), "stat_online");
    }

    /**
     * Memory count, an underscore, then table count, e.g. "3_12".
     */
    public synchronized String getSummary() {
        return memoryEvents.size() + "_" + dbStore.size();
    }

    /**
     * In toast mode it also counts every cached event in preferences, which pairs with the upload
     * success count kept in takeEvent.
     */
    public synchronized void cacheEvent(String id, AppEventDto appEventDto) {
        if (StatManager.toastMode) {
            long eventCount = StatPrefs.getEventCount
                    (AppUtil.getAppContext());
            eventCount++;
            StatPrefs.setEventCount(
                    AppUtil.getAppContext(), eventCount);
        }
		memoryEvents.put(id, appEventDto);
        Handler dbHandler1 = dbHandler.getHandler();
        if (dbHandler1 == null) {
            return;
        }
        Message message = dbHandler1.obtainMessage(-10001);
        message.obj = id;
        // The delay gives a quick upload the chance to take the event from memory first; if the
        // event is gone by then, saveToDb finds nothing and returns.
        dbHandler1.sendMessageDelayed(message, 2_000L);
	}

    /**
     * Same as removeEvent, but in toast mode a found event also raises the persisted upload
     * success count.
     */
    public synchronized Object takeEvent(String id) {
        Object event = removeEvent(id);
        if (event != null && StatManager.toastMode) {//事件上传成功
            long uploadSuccessCount = StatPrefs.getUploadSuccessCount
                    (AppUtil.getAppContext());
            uploadSuccessCount++;
            StatPrefs.setUploadSuccessCount(
                    AppUtil.getAppContext(), uploadSuccessCount);
        }
		return event;
	}

    /**
     * Checks both places because the event may have been moved to the table in the meantime.
     * Returns the memory AppEventDto when present, otherwise the StatRecord read from the table,
     * otherwise null. Finding the event in both places or in neither is reported through the
     * callback.
     */
    public synchronized Object removeEvent(String id) {
        StatRecord statRecord = null;
        Object memoryEvent;
        memoryEvent = memoryEvents.remove(id);
        if (memoryEvent != null && StatManager.debugMode) {
            StatLog.logDebug(OnlineStatManager.onlineTag, id+" : remove "+(memoryEvent!=null)+" , from: "+"memory");
        }
        if (dbStore.contains(id)) {
            statRecord = dbStore.queryById(id);
            boolean delete = dbStore.delete(id);
            if (StatManager.debugMode) {
                StatLog.logDebug(OnlineStatManager.onlineTag, id+" : remove "+delete+" , from: "+"db , db size: "+dbStore.size());
            }
        }
        else {
            if (StatManager.debugMode) {
                StatLog.logDebug(OnlineStatManager.onlineTag, id+" : remove failed , db no exist ");
            }
        }

        if (memoryEvent != null && statRecord != null) {
            StatManager.getInstance().notifyCallback("cache remove" +
                    " mult: ", "", id);
        }
        else if (memoryEvent == null && statRecord == null) {
            StatManager.getInstance().notifyCallback("cache remove" +
                    " null: ", "", id);
        }
		return memoryEvent != null ? memoryEvent : statRecord;
    }

	private synchronized void saveToDb(String key) {
		AppEventDto appEventDto = memoryEvents.get(key);
		if (appEventDto == null) {
			return;
		}
        // The memory copy is removed only when the insert succeeds, so after a failed insert
        // removeEvent can still find the event.
        boolean insert = dbStore.insert(new StatRecord(key, AppEventJson.toJsonString(appEventDto)));
		if (insert) {
			memoryEvents.remove(key);
		}
        if (StatManager.debugMode) {
            StatLog.logDebug(OnlineStatManager.onlineTag, key+" : saveToDB: " + insert);
        }
	}

	private synchronized void flushToDb() {
		if (memoryEvents.isEmpty()) {
			return;
		}
		List<StatRecord> values = new ArrayList<StatRecord>();
		Iterator<Map.Entry<String, AppEventDto>> iterator = memoryEvents.entrySet().iterator();
        boolean hasNext = iterator != null && iterator.hasNext();
		while (hasNext) {
			Map.Entry<String, AppEventDto> next = iterator.next();
            StatRecord statRecord = new StatRecord(next.getKey(), AppEventJson.toJsonString(next.getValue()));
            // Records that are not valid are not inserted and so stay in memory after this flush.
            if (statRecord.isValid()) {
                values.add(statRecord);
            }

            hasNext = iterator != null && iterator.hasNext();
		}

		// The returned map holds the inserted records by id, and only those keys leave memory.
		// Removing entries while iterating is allowed on a ConcurrentHashMap key set.
		Map<String, StatRecord> statRecordMap = dbStore.insertBatch(values);
		Iterator<String> iterator1 = memoryEvents.keySet().iterator();
		boolean hasNext1 = iterator1 != null && iterator1.hasNext();
		while (hasNext1) {
			String next = iterator1.next();
			if (statRecordMap.containsKey(next)) {
				memoryEvents.remove(next);
                if (StatManager.debugMode) {
                    StatLog.logDebug(OnlineStatManager.onlineTag, next+" : saveToDB: true");
                }
			}else {
                if (StatManager.debugMode) {
                    StatLog.logDebug(OnlineStatManager.onlineTag, next+" : saveToDB: false");
                }
            }

			hasNext1 = iterator1 != null && iterator1.hasNext();
		}
	}
	/**
	 * Reads every row, then deletes them all. This runs under the instance lock, so no saveToDb
	 * can insert in between.
	 */
	public synchronized Map<String, StatRecord> drainDbEvents(){
		Map<String, StatRecord> stringStatRecordMap = dbStore.queryAll();
		dbStore.deleteAll();
		return stringStatRecordMap;
	}
	/**
	 * Skips posting while a flush message is already queued, and does nothing when the handler is
	 * unavailable.
	 */
	public  void scheduleDbFlush() {
        Handler dbHandler1 = dbHandler.getHandler();
        if (dbHandler1 == null) {
            return;
        }
		if (!dbHandler1.hasMessages(-10002)) {
			dbHandler1.sendMessage(dbHandler1.obtainMessage(-10002));
		}
	}
}
