/*
 * Turns stored statistics records into upload posts, one data type at a time. Each upload method
 * reads its table through StatisticsDBHandler. It hands the beans, the table name, that table's
 * lock and a RecordWriter to post. post serializes them into one JSON array, sends it through
 * NetworkPolicy.upload, records the attempt with BalanceCountHelper, and deletes the sent rows
 * only on success. Events and common info are split into one post per app id, and common info
 * further per log tag. Balance counts take their own path, which is not itself counted.
 */
package com.heytap.statistics.oid;

import android.content.Context;

import com.heytap.statistics.data.AppLogBean;
import com.heytap.statistics.data.AppStartBean;
import com.heytap.statistics.data.BalanceCountBean;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.data.CommonBean;
import com.heytap.statistics.data.DataConstants;
import com.heytap.statistics.data.DownloadActionBean;
import com.heytap.statistics.data.ExceptionBean;
import com.heytap.statistics.data.PageVisitBean;
import com.heytap.statistics.data.SpecialAppStartBean;
import com.heytap.statistics.g.BalanceCountHelper;
import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.util.LogUtil;
import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.data.UserActionBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Uploads the stored records of one kind on the upload thread (owner): reads them, posts them as
 * one JSON array, and deletes them once the server took them; what failed stays for the next
 * upload. Each post is counted for the server's balance check.
 */
public class UploadExecutor<T> {
    private static final String TAG = "UploadExecutor";

    public final T owner;

    public UploadExecutor(T owner) {
        this.owner = owner;
    }

    /**
     * Maps one bean to its JSON record; a JSONException from any bean abandons the whole batch.
     */
    private interface RecordWriter<B> {
        JSONObject write(B bean) throws JSONException;
    }

    /**
     * A null or empty list returns false with no post and no balance entry, and so does a
     * serialization failure. Otherwise the result is whether the server accepted the batch.
     */
    private <B extends StatisticBean> boolean post(Context context, int dataType, String table, List<B> beans,
                                                   Object lock, RecordWriter<B> writer) {
        if (beans == null || beans.isEmpty()) {
            return false;
        }
        JSONArray records = new JSONArray();
        try {
            for (B bean : beans) {
                records.put(writer.write(bean));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return false;
        }
        boolean success = NetworkPolicy.upload(context, dataType, records.toString());
        // Counts this post: a success passes the batch size and a failure passes 0. For example,
        // 25 records that the server rejects are passed as 0 for that data type.
        BalanceCountHelper.getInstance(context).saveBalanceCount2(System.currentTimeMillis(),
                success ? beans.size() : 0, dataType);
        LogUtil.d(TAG, "upload type %s, %s records, success: %s", dataType, beans.size(), success);
        if (success) {
            // Deletes exactly the beans that were sent, under the table's lock. Rows stored after
            // the read are not in the list and stay for the next round.
            StatisticsDBHandler.deleteByIds(context, table, beans, lock);
        }
        return success;
    }

    /**
     * realtime chooses which rows are read and the data type, 17 or 9.
     */
    public void uploadEvents(Context context, final boolean realtime) {
        for (Integer appId : StatisticsDBHandler.getBaseEventAppIdList(context, realtime)) {
            List<BaseEventBean> beans = StatisticsDBHandler.readBaseEvent(context, appId, realtime);
            // post's result is ignored. A failed app's rows stay stored while the loop goes on to
            // the next app id.
            post(context, realtime ? 17 : 9, "table_base_event", beans, StatisticsDBHandler.baseEventLock,
                    new RecordWriter<BaseEventBean>() {
                        @Override
                        public JSONObject write(BaseEventBean bean) throws JSONException {
                            return new JSONObject().put("appId", bean.getAppId()).put("type", bean.getType())
                                    .put("eventTime", bean.getEventTime()).put("body", bean.getBody());
                        }
                    });
        }
    }

    /**
     * Data type 11 for realtime rows, 10 otherwise. There is one post per app id and type pair, so
     * 2 apps with 3 types each give up to 6 posts.
     */
    public void uploadCommon(Context context, boolean realtime) {
        for (Integer appId : StatisticsDBHandler.getCommonAppIdList(context, realtime)) {
            for (String type : StatisticsDBHandler.getCommonTypeList(context, appId, realtime)) {
                List<CommonBean> beans = StatisticsDBHandler.listCommonInfo(context, appId, type, realtime);
                post(context, realtime ? 11 : 10, "common_info", beans, StatisticsDBHandler.commonInfoLock,
                        new RecordWriter<CommonBean>() {
                            @Override
                            public JSONObject write(CommonBean bean) throws JSONException {
                                // The bean's type goes out under the key logTag.
                                return new JSONObject().put("appId", bean.getAppId()).put("logTag", bean.getType())
                                        .put("body", bean.getBody());
                            }
                        });
            }
        }
    }

    /**
     * Data type 1: whatever readAppStart returns is sent as a single post.
     */
    public void uploadAppStart(Context context) {
        post(context, 1, "table_app_start", StatisticsDBHandler.readAppStart(context), StatisticsDBHandler.appStartLock,
                new RecordWriter<AppStartBean>() {
                    @Override
                    public JSONObject write(AppStartBean bean) throws JSONException {
                        return new JSONObject().put("ssoid", bean.getSsoid()).put("regId", bean.getRegId())
                                .put("time", bean.getTime());
                    }
                });
    }

    /**
     * Data type 7. Unlike plain app starts, each record also carries the app id.
     */
    public void uploadSpecialAppStart(Context context) {
        post(context, 7, "table_special_app_start", StatisticsDBHandler.readSpecialAppStart(context),
                StatisticsDBHandler.specialAppStartLock, new RecordWriter<SpecialAppStartBean>() {
                    @Override
                    public JSONObject write(SpecialAppStartBean bean) throws JSONException {
                        return new JSONObject().put("appId", bean.getAppId()).put("ssoid", bean.getSsoid())
                                .put("regId", bean.getRegId()).put("time", bean.getTime());
                    }
                });
    }

    /**
     * Data type 2; the bean's action code goes out as actionId.
     */
    public void uploadUserAction(Context context) {
        post(context, 2, "table_action", StatisticsDBHandler.readUserAction(context), StatisticsDBHandler.userActionLock,
                new RecordWriter<UserActionBean>() {
                    @Override
                    public JSONObject write(UserActionBean bean) throws JSONException {
                        return new JSONObject().put("actionId", bean.getActionCode())
                                .put("actionDate", bean.getActionDate()).put("actionAmount", bean.getActionAmount());
                    }
                });
    }

    /**
     * Data type 3, with the same record shape as app logs but its own table and lock.
     */
    public void uploadPageVisit(Context context) {
        post(context, 3, "table_page_visit", StatisticsDBHandler.readPageVisit(context), StatisticsDBHandler.pageVisitLock,
                new RecordWriter<PageVisitBean>() {
                    @Override
                    public JSONObject write(PageVisitBean bean) throws JSONException {
                        return new JSONObject().put("type", bean.getType()).put("eventTime", bean.getEventTime())
                                .put("body", bean.getBody());
                    }
                });
    }

    /**
     * Data type 4; records are written as type, eventTime and body.
     */
    public void uploadAppLog(Context context) {
        post(context, 4, "table_app_log", StatisticsDBHandler.readAppLog(context), StatisticsDBHandler.appLogLock,
                new RecordWriter<AppLogBean>() {
                    @Override
                    public JSONObject write(AppLogBean bean) throws JSONException {
                        return new JSONObject().put("type", bean.getType()).put("eventTime", bean.getEventTime())
                                .put("body", bean.getBody());
                    }
                });
    }

    /**
     * Data type 8: each download field is copied into the record under a key of the same name.
     */
    public void uploadDownloadAction(Context context) {
        post(context, 8, "table_download_action_app", StatisticsDBHandler.readDownloadAction(context),
                StatisticsDBHandler.downloadActionLock, new RecordWriter<DownloadActionBean>() {
                    @Override
                    public JSONObject write(DownloadActionBean bean) throws JSONException {
                        return new JSONObject().put("network", bean.getNetwork()).put("appVersion", bean.getAppVersion())
                                .put("eventId", bean.getEventId()).put("eventTime", bean.getEventTime())
                                .put("downSeqId", bean.getDownSeqId()).put("downStatus", bean.getDownStatus())
                                .put("preDownStatus", bean.getPreDownStatus()).put("downType", bean.getDownType())
                                .put("vipOpen", bean.getVipOpen()).put("sourceName", bean.getSourceName())
                                .put("sourceVersion", bean.getSourceVersion()).put("fileUrl", bean.getFileUrl())
                                .put("fileSize", bean.getFileSize()).put("fileName", bean.getFileName())
                                .put("fileType", bean.getFileType()).put("downTime", bean.getDownTime())
                                .put("downSize", bean.getDownSize()).put("duration", bean.getDuration())
                                .put("reason", bean.getReason()).put("isStart", bean.getIsStart());
                    }
                });
    }

    /**
     * Data type 6; count is sent as it is stored.
     */
    public void uploadException(Context context) {
        post(context, 6, "table_exception", StatisticsDBHandler.readException(context), StatisticsDBHandler.exceptionLock,
                new RecordWriter<ExceptionBean>() {
                    @Override
                    public JSONObject write(ExceptionBean bean) throws JSONException {
                        return new JSONObject().put("exception", bean.getException()).put("eventTime", bean.getEventTime())
                                .put("appVersion", bean.getAppVersion()).put("count", bean.getCount());
                    }
                });
    }

    /** Posts the counts of the finished time slots; true when the server took them. */
    public boolean uploadBalanceCount(Context context) {
        List<BalanceCountBean> beans = StatisticsDBHandler.getBalanceCountList(context, System.currentTimeMillis());
        if (beans == null || beans.isEmpty()) {
            return false;
        }
        JSONArray records = new JSONArray();
        try {
            for (BalanceCountBean bean : beans) {
                records.put(new JSONObject().put("startTime", bean.getStartTime()).put("endTime", bean.getEndTime())
                        .put("channel", bean.getChannel()).put("postCount", bean.getPostCount())
                        .put("successCount", bean.getSuccessCount()).put("failCount", bean.getFailCount()));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return false;
        }
        // Posted as data type 1000. Unlike post, this does not call BalanceCountHelper, so sending
        // the counts adds no new count.
        boolean success = NetworkPolicy.upload(context, 1000, records.toString());
        if (success) {
            // Rows are deleted only when the server accepts them; after a failure they stay for
            // the next call.
            StatisticsDBHandler.deleteByIds(context, "table_balance_of_account", beans,
                    StatisticsDBHandler.balanceCountLock);
        }
        return success;
    }

    /** Tries again every kind of record that a failed upload left behind. */
    public void uploadRetryData(Context context) {
        // Any type without a case here, such as 5, 11 or 17, is skipped.
        for (Integer type : DataConstants.ALL_DATA_TYPES) {
            switch (type) {
                case 1:
                    uploadAppStart(context);
                    break;
                case 2:
                    uploadUserAction(context);
                    break;
                case 3:
                    uploadPageVisit(context);
                    break;
                case 4:
                    uploadAppLog(context);
                    break;
                case 6:
                    uploadException(context);
                    break;
                case 7:
                    uploadSpecialAppStart(context);
                    break;
                case 8:
                    uploadDownloadAction(context);
                    break;
                // Retried events and common info pass realtime false, so only the non-realtime
                // rows are read.
                case 9:
                    uploadEvents(context, false);
                    break;
                case 10:
                    uploadCommon(context, false);
                    break;
                default:
                    break;
            }
        }
    }
}
