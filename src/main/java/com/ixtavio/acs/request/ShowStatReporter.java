/*
 * Counts ad shows locally. onShowEvent hands each event with a nonzero plan id to the shared
 * ThreadPoolEngine2 pool. The task bumps two ShowSummary rows in AdDatabase, one of type 1 keyed
 * by plan id and one of type 0 keyed by ad id. A missing row is inserted with count 1 and the
 * event's matching expiration time; an existing row has its count raised by one. The singleton and
 * the synchronized update keep these read-then-write steps from interleaving.
 */
package com.ixtavio.acs.request;

import android.content.Context;

import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.ixtavio.acs.db.AdDatabase;
import com.ixtavio.acs.entity.AdStatEntity;
import com.ixtavio.acs.entity.ShowSummary;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

public final class ShowStatReporter {
    private Context context;
    private static final String TAG = "c";
    /**
     * Guards only the first creation of the singleton.
     */
    private static final byte[] LOCK = new byte[0];
    private static volatile ShowStatReporter instance = null;

    /**
     * Keeps the application context, so the long-lived singleton does not hold on to the caller's
     * own context.
     */
    private ShowStatReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context is used and
     * later contexts are ignored.
     */
    public static ShowStatReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ShowStatReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; null events and events with plan id 0 are dropped, and any exception in the
     * background update is only logged.
     */
    public final void onShowEvent(final AdStatEntity showEntity) {
        if (null != showEntity) {
            AcsLogger.debug(TAG, "onShowEvent=" + showEntity);
            if (0L != showEntity.planId) {
                ThreadPoolEngine2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateShowSummary(showEntity);
                        } catch (Exception e) {
                            AcsLogger.debug(TAG, "", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Synchronized on the singleton so two pool tasks cannot read the same count and both write
     * back the same increment. Example: on an empty table a show for plan 7 and ad 42 inserts both
     * rows with count 1, and the next show updates both to 2.
     */
    private synchronized void updateShowSummary(AdStatEntity showEntity) {
        final long startTime = AdUtils.now();
        AcsLogger.debug(TAG, "updateShowSummaryData startTime=" + startTime);
        if (showEntity != null) {
            // Type 1 marks the plan record; the ad record below uses type 0 under the ad id.
            ShowSummary showSummaryEntity = AdDatabase.queryShowSummary(this.context, showEntity.planId, 1);
            boolean ret;
            if (null != showSummaryEntity) {
                AcsLogger.debug(TAG, "plan showSummaryEntity exists=" + showSummaryEntity);
                showSummaryEntity.setShowCount(showSummaryEntity.getShowCount() + 1L);
                ret = AdDatabase.updateShowSummary(this.context, showSummaryEntity);
                if (ret) {
                    AcsLogger.debug(TAG, "updateShowSummary success=" + showSummaryEntity);
                } else {
                    AcsLogger.debug(TAG, "updateShowSummary fail=" + showSummaryEntity);
                }
            } else {
                AcsLogger.debug(TAG, "plan showSummaryEntity1 not exists,insert one.");
                showSummaryEntity = new ShowSummary();
                showSummaryEntity.setMarkId(showEntity.planId);
                showSummaryEntity.setType(1);
                showSummaryEntity.setShowCount(1L);
                showSummaryEntity.setCreateTime(AdUtils.now());
                showSummaryEntity.setExpirationTime(showEntity.planExpirationTime);
                ret = AdDatabase.insertShowSummary(this.context, showSummaryEntity);
                if (ret) {
                    AcsLogger.debug(TAG, "insertShowSummary success=" + showSummaryEntity);
                } else {
                    AcsLogger.debug(TAG, "insertShowSummary fail=" + showSummaryEntity);
                }
            }
            // The ad row is handled even when the plan row's update or insert failed, since each
            // result is only logged.
            showSummaryEntity = AdDatabase.queryShowSummary(this.context, showEntity.adId, 0);
            if (null != showSummaryEntity) {
                AcsLogger.debug(TAG, "ad showSummaryEntity exists=" + showSummaryEntity);
                showSummaryEntity.setShowCount(showSummaryEntity.getShowCount() + 1L);
                ret = AdDatabase.updateShowSummary(this.context, showSummaryEntity);
                if (ret) {
                    AcsLogger.debug(TAG, "updateShowSummary success=" + showSummaryEntity);
                } else {
                    AcsLogger.debug(TAG, "updateShowSummary fail=" + showSummaryEntity);
                }
            } else {
                AcsLogger.debug(TAG, "ad showSummaryEntity2 not exists insert one.");
                showSummaryEntity = new ShowSummary();
                showSummaryEntity.setMarkId(showEntity.adId);
                showSummaryEntity.setType(0);
                showSummaryEntity.setShowCount(1L);
                showSummaryEntity.setCreateTime(AdUtils.now());
                showSummaryEntity.setExpirationTime(showEntity.adExpirationTime);
                ret = AdDatabase.insertShowSummary(this.context, showSummaryEntity);
                if (ret) {
                    AcsLogger.debug(TAG, "insertShowSummary success=" + showSummaryEntity);
                } else {
                    AcsLogger.debug(TAG, "insertShowSummary fail=" + showSummaryEntity);
                }
            }
        }
        final long endTime = AdUtils.now();
        AcsLogger.debug(TAG, "updateShowSummaryData endTime=" + endTime);
        AcsLogger.debug(TAG, "updateShowSummaryData period=" + (endTime - startTime));
    }
}
