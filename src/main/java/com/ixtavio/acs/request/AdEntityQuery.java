/*
 * Declares lookups of ad entities by position id, singly or as a map keyed by id for a list, with
 * overloads that add a preload flag and an entity filter.
 */
package com.ixtavio.acs.request;

import com.ixtavio.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;

public interface AdEntityQuery {
    AdEntity queryAdEntity(String posId);

    LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList);

    AdEntity queryAdEntity(String posId, boolean preload, IAdEntityFilter filter);

    LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList, boolean preload, IAdEntityFilter filter);

}
