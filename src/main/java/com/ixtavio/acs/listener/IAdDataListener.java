package com.ixtavio.acs.listener;

import com.ixtavio.acs.entity.AdEntity;

import java.util.LinkedHashMap;

/**
 * 广告数据pull数据回调
 */
public interface IAdDataListener {

    /**
     * 返回当前广告位的广告数据
     *
     * @param posId：广告位id
     * @param adEntity：广告数据
     */
    void onLoadAdData(String posId, AdEntity adEntity);

    /**
     * 批量请求广告回调
     *
     * @param adEntityLinkedHashMap：key=posId;value=AdEntity
     */
    void onLoadAdData(LinkedHashMap<String, AdEntity> adEntityLinkedHashMap);
}
