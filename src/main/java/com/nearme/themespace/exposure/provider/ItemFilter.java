package com.nearme.themespace.exposure.provider;

import com.nearme.themespace.exposure.ExposureData;

import java.util.List;

/**
 * Narrows a list of exposure data; the returned list is used instead of the input.
 */
public interface ItemFilter {

    /**
     * 对曝光数据列表进行过滤
     * @param data 待过滤的曝光数据列表
     * @return 过滤后的曝光数据列表
     */
    List<ExposureData> filter(List<ExposureData> data);
}
