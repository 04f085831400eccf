/*
 * Counts ad shows in AdDatabase ShowSummary records: one per plan (type 1, keyed by planId) and
 * one per ad (type 0, keyed by adId). reportShow hands each event to ThreadPoolEngine2. The worker
 * calls the synchronized updateShowSummary, which increments an existing record or inserts a new
 * one with count 1 and the matching expiration time. One process-wide instance holds the
 * application context used for all database calls.
 */
package com.oppo.acs.adtask;

import android.content.Context;

import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.ixtavio.acs.db.AdDatabase;
import com.ixtavio.acs.entity.ShowSummary;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;

public final class ShowStatReporter {

	private static final String TAG = "c";

	/**
	 * Monitor for the double-checked creation in getInstance.
	 */
	private static final byte[] LOCK = new byte[0];
	private Context context;
	private static volatile ShowStatReporter INSTANCE = null;

	private ShowStatReporter(Context context){
		// Keeps the application context, so the long-lived singleton does not retain the caller's
		// own context.
		this.context = context.getApplicationContext();
	}

	public static ShowStatReporter getInstance(Context context){
		if(INSTANCE == null){
			synchronized (LOCK) {
				if(INSTANCE == null){
					INSTANCE = new ShowStatReporter(context);
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Synchronized because each record is read, incremented and written back. Without it, two
	 * overlapping calls on this instance could both read count 4 and both write 5, losing a show.
	 * Database failures are only logged.
	 */
	private synchronized void updateShowSummary(AdStatEntity adStatEntity){
		long startTime = AcsUtils.currentTimeMillis();
		Logger.d(TAG, "updateShowSummaryData startTime="+startTime);
		if (adStatEntity != null) {
			//查询并更新和广告计划相关的展示计数
			ShowSummary planShowSummaryEntity = AdDatabase.queryShowSummary(context, adStatEntity.planId, 1);
			if (planShowSummaryEntity != null) {
				Logger.d(TAG, "plan showSummaryEntity exists="+ planShowSummaryEntity);
				planShowSummaryEntity.setShowCount(planShowSummaryEntity.getShowCount() + 1);
				if(AdDatabase.updateShowSummary(context,planShowSummaryEntity)){
					Logger.d(TAG, "updateShowSummary success="+planShowSummaryEntity);
				}else{
					Logger.d(TAG, "updateShowSummary fail="+planShowSummaryEntity);

				}
			} else {
				// First show of this plan, so the record starts at 1 and expires with the plan.
				Logger.d(TAG, "plan showSummaryEntity1 not exists,insert one.");
				ShowSummary tempEntity = new ShowSummary();
				tempEntity.setMarkId(adStatEntity.planId);
				tempEntity.setType(1);
				tempEntity.setShowCount(1L);
				tempEntity.setCreateTime(AcsUtils.currentTimeMillis());
				tempEntity.setExpirationTime(adStatEntity.planExpirationTime);
				if(AdDatabase.insertShowSummary(context,tempEntity)){
					Logger.d(TAG, "insertShowSummary success="+tempEntity);
				}else{
					Logger.d(TAG, "insertShowSummary fail="+tempEntity);

				}
				
			}
			//查询并更新和广告相关的展示计数
			ShowSummary adShowSummaryEntity = AdDatabase.queryShowSummary(context, adStatEntity.adId, 0);
			if (adShowSummaryEntity != null) {
				Logger.d(TAG, "ad showSummaryEntity exists="+ adShowSummaryEntity);
				adShowSummaryEntity.setShowCount(adShowSummaryEntity.getShowCount() + 1);
				if(AdDatabase.updateShowSummary(context,adShowSummaryEntity)){
					Logger.d(TAG, "updateShowSummary success="+adShowSummaryEntity);
				}else{
					Logger.d(TAG, "updateShowSummary fail="+adShowSummaryEntity);
				}
			} else {
				// First show of this ad, so the record starts at 1 and expires with the ad.
				Logger.d(TAG, "ad showSummaryEntity2 not exists insert one.");
				ShowSummary tempEntity = new ShowSummary();
				tempEntity.setMarkId(adStatEntity.adId);
				tempEntity.setType(0);
				tempEntity.setShowCount(1L);
				tempEntity.setCreateTime(AcsUtils.currentTimeMillis());
				tempEntity.setExpirationTime(adStatEntity.adExpirationTime);
				if(AdDatabase.insertShowSummary(context,tempEntity)){
					Logger.d(TAG, "insertShowSummary success="+tempEntity);
				}else{
					Logger.d(TAG, "insertShowSummary fail="+tempEntity);
				}
			}
		}
		long endTime = AcsUtils.currentTimeMillis();
		Logger.d(TAG, "updateShowSummaryData endTime="+endTime);
		Logger.d(TAG, "updateShowSummaryData period="+(endTime-startTime));
	}
	
	public final void reportShow(final AdStatEntity adStatEntity) {
		if(adStatEntity != null){
			Logger.d(TAG, "onShowEvent="+adStatEntity);
			// A planId of 0 drops the whole event, including the per-ad count.
			if(0L != adStatEntity.planId){
				// Runs off the caller's thread, so reportShow returns before any count is written.
				// Exceptions inside are caught and logged so they do not reach the pool.
				ThreadPoolEngine2.getInstance().execute(new Runnable() {
					
					@Override
					public void run() {
						try{
							updateShowSummary(adStatEntity);
						}catch(Exception e){
							Logger.d(TAG, "", e);
						}
					}
				});
			}
		}
		
	}
	
	
}
