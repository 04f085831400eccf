/*
 * Copies a product item's HD picture URL list into a new ArrayList, returning an empty list when
 * the item has none. The unused-state singleton is created on first access through a nested holder
 * class.
 */
package com.nearme.themespace.util;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public final class ProductPicHelper {

    private ProductPicHelper() {
    }

    public static ProductPicHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * itemDto is dereferenced directly, so it must not be null; the returned list is a new one
     * each call.
     */
    public static List<String> getHdPicUrls(PublishProductItemDto itemDto) {
        List<String> list = new ArrayList<>();
        if (itemDto.getHdPicUrl() != null) {
            list.addAll(itemDto.getHdPicUrl());
        }
        return list;
    }

    private static final class InstanceHolder {
        private static ProductPicHelper instance = new ProductPicHelper();

        private InstanceHolder() {
        }
    }
}
