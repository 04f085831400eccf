/*
 * Queues stat records in a local table and uploads them in batches as a file. record and the save
 * methods insert into offlineStore, and once the store holds at least flushThreshold entries they
 * post the upload message. The handler then takes up to uploadBatchSize records, writes them to a
 * temporary file under cacheDir and sends it to uploadUrl. It deletes the uploaded records only on
 * an OK result code. A successful batch reposts the message, so the store drains batch by batch
 * until it is empty or an upload fails.
 */
package com.nearme.stat.offline;

import android.os.Handler;
import android.os.Message;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResult;
import com.nearme.stat.StatLog;
import com.nearme.stat.StatRecorder;
import com.nearme.stat.store.AppEventJson;
import com.nearme.stat.store.ExitableHandler;
import com.nearme.stat.store.StatManager;
import com.nearme.stat.db.OfflineDbHelper;
import com.nearme.stat.db.StatRecord;
import com.nearme.stat.db.StatTable;
import com.nearme.stat.network.NetworkEngine;
import com.oppo.cdo.code.ResultCode;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public final class OfflineStatManager implements StatRecorder {

    public static String offlineTag = "stat_upload_offline";
	public String uploadUrl;
	public String cacheDir;
	/**
	 * Store size at which a save triggers an upload: with 5, saving the fifth record schedules
	 * one.
	 */
	private static int flushThreshold = 5;
	/**
	 * Most records taken from the store for one upload file.
	 */
	private static int uploadBatchSize = 10;
	public StatTable offlineStore;
	// -10001: upload a batch of stored records
	private ExitableHandler uploadHandler = new ExitableHandler("stat_upload_offline",
			new int[] { -10001 }) {

		@Override
		public void onMessage(Message msg) {
			// Each early return below leaves the records in the store and posts nothing. They wait
			// until a later save reaches the threshold or a new manager is constructed.
			if (msg.what == -10001) {
                if (offlineStore == null || offlineStore.size() <= 0) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, "memory empty");
                    }
					return;
				}

				Map<String, StatRecord> records = offlineStore
						.queryLimit(uploadBatchSize);

                if (StatManager.debugMode) {
                    StatLog.logDebug(offlineTag, (records==null? 0 : records.size())+" : upload");
                }

                if (records == null || records.isEmpty()) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, "db empty ");
                    }
					return;
				}

                if (!AppUtil.isCtaPass()) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, records.size()+" : no upload: cta failed");
                    }
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, records.size()+" : no upload: no network");
                    }
					return;
				}

                // A null file from createUploadFile makes writeEvents return false, which ends
                // this run just below.
                File file = OfflineFileUtil.createUploadFile(cacheDir);

				boolean writeStatus = OfflineFileUtil.writeEvents(file,
						records.values());
				if (!writeStatus) {
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, records.size()+" : no upload: write file "+writeStatus);
                    }
					return;
				}

				ResultCode resultCode = null;
				NetworkResult stringResultNetworkResult = null;
				try {
					OfflineUploadRequest request = new OfflineUploadRequest(uploadUrl, file);
					stringResultNetworkResult = NetworkEngine.getInstance()
							.getEngine().executeCompound(request);
                    if (stringResultNetworkResult != null) {
                        resultCode = (ResultCode) stringResultNetworkResult.getData();
                    }
				} catch (NetworkException e) {
					e.printStackTrace();
                    if (StatManager.debugMode) {
                        StatLog.logDebug(offlineTag, records.size()+" : upload: error: "+e.getMessage());
                    }
				}
				// Only an OK code counts. A network exception, a null result or any other code
				// leaves the batch in the store.
				boolean succeed = resultCode != null
						&& ResultCode.OK.getCode().equals(resultCode.getCode());
				// The file is deleted whether or not the upload worked, since the next run writes
				// a new file from the store.
				boolean deleteFileSuccess = OfflineFileUtil.deleteFile(file);
				int sum = 0;
                if (succeed) {
                    sum = offlineStore.deleteBatch(records.keySet().toArray(
                            new String[records.keySet().size()]));
                    // Reposts at once so the next batch of up to 10 goes out without waiting for
                    // more saves.
                    scheduleUpload();
                }
                if (StatManager.debugMode) {
                    StatLog.logDebug(offlineTag, records.size()+" : upload result: "
                            + (stringResultNetworkResult == null ? null
                            : stringResultNetworkResult.getResponseCode()) + "_"
                            +(resultCode == null ? null : (resultCode.getCode()+"_"+resultCode.getMessage()))
                            +" ,delFile: "+deleteFileSuccess+" , delete: "+ sum
					);
                }
			}
		}
	};

	/**
	 * Posts an upload right away so records left in the stat_offline table from an earlier run are
	 * sent without waiting for new saves.
	 */
	public OfflineStatManager(String baseUrl) {
		uploadUrl = baseUrl + "/appevent/v1/stream";
		cacheDir = AppUtil.getAppContext().getCacheDir().getAbsoluteFile()
				+ File.separator + "stat";
		offlineStore = new StatTable(new OfflineDbHelper(AppUtil.getAppContext()), "stat_offline");

		scheduleUpload();
	}

    @Override
    public void record(String appId, String tag, long time,
                              Map<String, String> resources) {
		AppEventDto appEventDto = AppEventJson.createEventDto(appId, tag, time,
				resources);
		boolean isValid = AppEventJson.isValid(appEventDto);
        // Invalid events are never stored. In debug mode the call throws so the caller sees the
        // bad data; otherwise it only logs it.
        if (!isValid) {
            if (StatManager.debugMode) {
                throw new RuntimeException("data not valid: " + AppEventJson.toJsonString(appEventDto));
            }
            else {
                StatLog.logForced(offlineTag, "data not valid: " + AppEventJson.toJsonString(appEventDto));
            }
            return;
        }
		// This id becomes the record key, which deleteBatch uses after a successful upload.
		String id = AppEventJson.buildEventId(appEventDto);
		saveEvent(id, appEventDto);
	}

	public void saveEvent(String id, AppEventDto appEventDto) {
        saveEntry(new StatRecord(id, AppEventJson.toJsonString(appEventDto)));
	}

    /**
     * The insert result only feeds the debug log; the threshold is checked against the table size
     * either way.
     */
    public void saveEntry(StatRecord statRecord) {
        boolean insert = offlineStore.insert(statRecord);
        if (StatManager.debugMode) {
            StatLog.logDebug(offlineTag, statRecord.getRecordId()+": insert "+ insert + " ,total: "+offlineStore.size());
        }
        if (offlineStore.size() >= flushThreshold) {
            scheduleUpload();
        }
    }

    public void saveEntries(Collection<StatRecord> statRecords) {
        offlineStore.insertBatch(statRecords);
        if (StatManager.debugMode) {
            StatLog.logDebug(offlineTag, "insert: "+ (statRecords == null? 0 : statRecords.size()) + " ,total: "+offlineStore.size());
        }
        if (offlineStore.size() >= flushThreshold) {
            scheduleUpload();
        }
    }

    /**
     * Posts nothing when the handler is unavailable, and skips posting while an upload message is
     * already queued, so a burst of saves leaves a single pending upload.
     */
    public void scheduleUpload() {
        Handler handler = uploadHandler.getHandler();
        if (handler == null) {
            return;
        }
        if (!handler.hasMessages(-10001)) {
            handler.obtainMessage(-10001)
                    .sendToTarget();
        }
    }
}
