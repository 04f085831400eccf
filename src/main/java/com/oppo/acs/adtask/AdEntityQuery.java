/*
 * Resolves ad position IDs to AdEntity objects from ad records stored in AdDatabase. Each public
 * lookup queries the records and runs each candidate through isAdInfoValid, which checks the SDK
 * version, the show-time window, the filter, the target URL, and the cached material file unless
 * check is true. The first record that passes is converted by buildAdEntity. Single lookups return
 * that entity or null, and batch lookups return a map with one key per requested ID in request
 * order, holding null where nothing passed.
 */
package com.oppo.acs.adtask;

import android.content.Context;

import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.db.AdDatabase;
import com.ixtavio.acs.entity.AdInfoEntity;
import com.ixtavio.acs.entity.TimeRangeEntity;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.ScheduleUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class AdEntityQuery implements AdEntityProvider {

	private static final String TAG = "b";

	/**
	 * Used for every database query and for the target URL check.
	 */
	private Context context;

	public AdEntityQuery(Context context) {
		this.context = context;
	}

	/**
	 * Checks run left to right and stop at the first failure, and a null entry fails at once. It
	 * reads the first picture URL, so a record that reaches the material step needs a non-empty
	 * picture list.
	 */
	private boolean isAdInfoValid(AdInfoEntity adInfoEntity,IAdEntityFilter filter,boolean check){
		boolean isValid = false;
		if(adInfoEntity != null && isSdkVersionValid(adInfoEntity) && isTimeValid(adInfoEntity) && AcsUtils.filterAdEntity(adInfoEntity.getExt(), filter) && AcsUtils.isValidTargetUrl(context,adInfoEntity.getTypeCode(),adInfoEntity.getTargetPkgName(),
				adInfoEntity.getTargetMinAppVer(),adInfoEntity.getTargetMaxAppVer())){
			// 素材文件只在 check 为 false 时才要求存在
			if(check || AcsUtils.isMatInfoExists(AdUtils.getCachePath(adInfoEntity.getPicUrls().get(0)))){
				Logger.d(TAG,"mat file exists." + adInfoEntity.getPicUrls().get(0));
				isValid = true;
			}else{
				Logger.d(TAG,"mat file not exists."+ adInfoEntity.getPicUrls().get(0));
			}
		}
		Logger.d(TAG, "isValidAdInfoEntity=" + isValid);
		return isValid;
	}
		private boolean isSdkVersionValid(AdInfoEntity adInfoEntity) {
		boolean isValidSdkVer = false;
		if(adInfoEntity != null){
			Logger.d(TAG,"BuildInfoUtil.SDK_VERSION="+parseIntOrZero("152")+",adInfoEntity.getMinSdkVer()="+parseIntOrZero(adInfoEntity.getMinSdkVer()));
			// The fixed level 152 is compared with the record's minimum: "150" passes, "160"
			// fails, and a missing or non-numeric minimum parses to 0 and so passes.
			isValidSdkVer = (parseIntOrZero("152") >= parseIntOrZero(adInfoEntity.getMinSdkVer()));
		}
		Logger.d(TAG, "isValidSdkVer=" + isValidSdkVer);
		return isValidSdkVer;
	}

	
	/**
	 * Returns 0 when the text is null or not a plain decimal int such as "1.5.2"; the exception is
	 * logged, not rethrown.
	 */
	private int parseIntOrZero(String version) {
		int result = 0;
		try {
			result = Integer.parseInt(version);
		} catch (NumberFormatException e) {
			Logger.d(TAG, "", e);
		}
		return result;
	}


	
	/**
	 * The first record in list order that passes wins, so list order decides priority. Returns
	 * null for a null or empty list or when none pass.
	 */
	private AdEntity findValidAdEntity(List<AdInfoEntity> adInfoEntityLst, boolean check, IAdEntityFilter filter) {
		if(adInfoEntityLst == null || adInfoEntityLst.size() <= 0){
			return null;
		}
		for(AdInfoEntity adInfoEntity:adInfoEntityLst){
			if(isAdInfoValid(adInfoEntity,filter,check)){
				return toAdEntity(adInfoEntity);
			}
		}
		return null;
	}

	/**
	 * Returns true when at least one range contains now (begin inclusive, end exclusive) and its
	 * timeSet passes ScheduleUtil.isInTimeSlot. For example, with begin 1000 and end 2000, now
	 * 1000 passes the range check and now 2000 does not. A null or empty range list gives false.
	 */
	private boolean isTimeValid(AdInfoEntity adInfoEntity) {
		boolean isValidTimeSec = false;
		if(adInfoEntity != null){
			List<TimeRangeEntity> showTimes = adInfoEntity.getTimeSecEntities();
			if(showTimes != null && showTimes.size() >0){
				for(TimeRangeEntity showTimeEntity : showTimes){
					long beginTime = showTimeEntity.getBeginTime();
					long endTime = showTimeEntity.getEndTime();
					if(beginTime <= AcsUtils.currentTimeMillis() && endTime > AcsUtils.currentTimeMillis()){
						Logger.d(TAG, "begin time=" + AcsUtils.formatTime(beginTime));
						Logger.d(TAG, "now time=" + AcsUtils.getDateTimeString());
						Logger.d(TAG, "end time=" + AcsUtils.formatTime(endTime));
						String timeSet = showTimeEntity.getTimeSet();
						Logger.d(TAG, "timeSet=" + (timeSet == null ? "" : timeSet));
						if(ScheduleUtil.isInTimeSlot(timeSet)){
							Logger.d(TAG, "timeSet check ok.");
							isValidTimeSec = true;
							// Later ranges are still scanned but cannot reset the result to false.
							continue;
						}else{
							Logger.d(TAG, "timeSet check fail.");
						}
					}
				}
			}
		}
		Logger.d(TAG, "isValidTimeSec=" + isValidTimeSec);
		return isValidTimeSec;
	}
	
	private AdEntity toAdEntity(AdInfoEntity adInfoEntity){
		AdEntity adEntity = null;
		if(adInfoEntity != null){
			adEntity = buildAdEntity(adInfoEntity);
		}
		return adEntity;
	}
	
	/**
	 * picUrl is the first picture URL and storeUri is its local cache path. The template store URI
	 * stays an empty string unless the template's cache folder passes isValidTemplateFolder.
	 */
	private AdEntity buildAdEntity(AdInfoEntity adInfoEntity){
		AdEntity adEntity = null;
		if(adInfoEntity != null){
			String templateStoreUri = "";
			String templatePath = AdUtils.getCacheBasePath(adInfoEntity.getTemplateUrl());
			if(AcsUtils.isValidTemplateFolder(templatePath)){
				templateStoreUri = templatePath;
			}
			adEntity = new AdEntity.Builder().setPosId(adInfoEntity.getPosId())
					.setAdId(adInfoEntity.getAdId()).setPlanId(adInfoEntity.getPlanId())
					.setTypeCode(adInfoEntity.getTypeCode()).setCreativeCode(adInfoEntity.getCreativeCode()).setTitle(adInfoEntity.getTitle()).setDesc(adInfoEntity.getDesc())
					.setTargetUrl(adInfoEntity.getTargetUrl())
					.setPicUrl(adInfoEntity.getPicUrls().get(0)).setStoreUri(AdUtils.getCachePath(adInfoEntity.getPicUrls().get(0)))
					.setExposeBeginUrls(adInfoEntity.getExposeBeginUrls())
					.setExposeEndUrls(adInfoEntity.getExposeEndUrls())
					.setClickUrls(adInfoEntity.getClickUrls())
					.setTransparent(adInfoEntity.getTransparent())
					.setShowTime(adInfoEntity.getShowTime())
					.setAdExpirationTime(adInfoEntity.getAdExpirationTime()).setPlanExpirationTime(adInfoEntity.getPlanExpirationTime())
					.setShowLogo(adInfoEntity.getShowLogo())
					.setTemplateUrl(adInfoEntity.getTemplateUrl()).setTemplateMd5(adInfoEntity.getTemplateMd5()).setTemplateData(adInfoEntity.getTemplateData()).setTemplateStoreUri(templateStoreUri)
					.setOrderType(adInfoEntity.getOrderType()).setColorType(adInfoEntity.getColorType()).build();
			Logger.d(TAG, "adEntity=" + adEntity);
		}
		return adEntity;
	}

	/**
	 * Uses the direct per-position query with no filter and check false, so the material file must
	 * exist. A null result gives null. A one-entry list is tested directly; otherwise, or if that
	 * entry fails, the first valid entry in list order is returned.
	 */
	@Override
	public AdEntity getAdEntity(String posId) {
		List<AdInfoEntity> adInfoEntityLst = AdDatabase.queryDirectAdInfoEntityByPosId(context, posId);
		if(adInfoEntityLst == null){
			return null;
		}
		Logger.d(TAG, "queryAdInfoEntityByPosId="+adInfoEntityLst);
		if(1 == adInfoEntityLst.size()){
			if(isAdInfoValid(adInfoEntityLst.get(0), null, false)){
				return toAdEntity(adInfoEntityLst.get(0));
			}
		}
		return findValidAdEntity(adInfoEntityLst,false,null);
		
	}

	/**
	 * Queries all records for the given IDs at once, then keeps the first valid matching record
	 * for each requested ID. For example, IDs [A, B] with records A1 (invalid) and A2 (valid) give
	 * {A: A2, B: null}. A repeated ID keeps one key at its first position.
	 */
	@Override
	public LinkedHashMap<String,AdEntity> getAdEntities(List<String> posIdLst) {
		LinkedHashMap<String,AdEntity> adEntityMap = new LinkedHashMap<String,AdEntity>();
		//需要根据每个posId去判断广告是否有效
		List<AdInfoEntity> adInfoLst = AdDatabase.queryDirectAllAdInfoEntity(context,posIdLst);
		Logger.d(TAG, "queryAllAdInfoEntity="+(adInfoLst != null?adInfoLst:"null"));
		if(adInfoLst == null ){
			return fillMissingKeys(posIdLst, adEntityMap);
		}
		for(String posId:posIdLst){
			for(AdInfoEntity adInfoEntity : adInfoLst){
				if(adInfoEntity.getPosId().equals(posId)){
					if(isAdInfoValid(adInfoEntity, null, false) && !adEntityMap.containsKey(posId)){
						adEntityMap.put(posId, toAdEntity(adInfoEntity));
						break;
					}
				}
			}
			// Every requested ID appears as a key, with null meaning no valid record.
			if(!adEntityMap.containsKey(posId)){
				adEntityMap.put(posId, null);
			}
		}
		return adEntityMap;
	}

	/**
	 * Adds null for each ID not yet present and keeps request order. A null or empty ID list, or a
	 * null map, leaves the map unchanged.
	 */
	private LinkedHashMap<String,AdEntity> fillMissingKeys(List<String> posIdLst,LinkedHashMap<String, AdEntity> adEntityMap) {
		if(posIdLst != null && posIdLst.size() >0 && adEntityMap != null){
			for(String key: posIdLst){
				if(!adEntityMap.containsKey(key)){
					adEntityMap.put(key, null);
				}
			}
		}
		return adEntityMap;
	}

	/**
	 * Runs the same per-ID loop as getAdEntities, but uses queryAllAdInfoEntity and the caller's
	 * filter and check flag. An empty result also goes straight to fillMissingKeys.
	 */
	@Override
	public LinkedHashMap<String, AdEntity> getFilteredAdEntities(
			List<String> posIdLst, boolean check, IAdEntityFilter filter) {
		LinkedHashMap<String,AdEntity> adEntityMap = new LinkedHashMap<String,AdEntity>();
		//需要根据每个posId去判断广告是否有效
		List<AdInfoEntity> adInfoLst = AdDatabase.queryAllAdInfoEntity(context,posIdLst);
		Logger.d(TAG, "queryAllAdInfoEntity="+(adInfoLst != null?adInfoLst:"null"));
		if(adInfoLst == null || adInfoLst.size() <= 0){
			return fillMissingKeys(posIdLst, adEntityMap);
		}
		for(String posId:posIdLst){
			for(AdInfoEntity adInfoEntity : adInfoLst){
				if(adInfoEntity.getPosId().equals(posId)){
					if(isAdInfoValid(adInfoEntity, filter, check) && !adEntityMap.containsKey(posId)){
						adEntityMap.put(posId, toAdEntity(adInfoEntity));
						break;
					}
				}
			}
			if(!adEntityMap.containsKey(posId)){
				adEntityMap.put(posId, null);
			}
		}
		return adEntityMap;
	
	}

	/**
	 * Mirrors getAdEntity, but uses queryAdInfoEntityByPosId and the caller's filter and check
	 * flag.
	 */
	@Override
	public AdEntity getFilteredAdEntity(String posId, boolean check,
			IAdEntityFilter filter) {
		List<AdInfoEntity> adInfoEntityLst = AdDatabase.queryAdInfoEntityByPosId(context, posId);
		if(adInfoEntityLst == null){
			return null;
		}
		Logger.d(TAG, "queryAdInfoEntityByPosId="+adInfoEntityLst);
		if(1 == adInfoEntityLst.size()){
			if(isAdInfoValid(adInfoEntityLst.get(0), filter, check)){
				return toAdEntity(adInfoEntityLst.get(0));
			}
		}
		return findValidAdEntity(adInfoEntityLst,check, filter);
	}
}
