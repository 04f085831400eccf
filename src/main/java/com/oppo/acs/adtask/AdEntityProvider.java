/*
 * Declares lookups that turn ad position IDs into AdEntity objects, singly or as ordered maps
 * keyed by position ID, with filtered variants that also take a check flag and an IAdEntityFilter.
 */
package com.oppo.acs.adtask;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;

public interface AdEntityProvider {
	/**
	 * 获取广告信息实体
	 * 
	 * @param posId 广告位
	 */
	AdEntity getAdEntity(String posId);

	/**
	 * 获取广告信息实体
	 */
	AdEntity getFilteredAdEntity(String posId, boolean check, IAdEntityFilter filter);
	
	LinkedHashMap<String,AdEntity> getAdEntities(List<String> posIdLst);
	
	LinkedHashMap<String,AdEntity> getFilteredAdEntities(List<String> posIdLst, boolean check,IAdEntityFilter filter);
}
