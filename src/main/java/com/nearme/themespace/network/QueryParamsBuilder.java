package com.nearme.themespace.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 get方法 的参数创建器.
 * 
 */
public final class QueryParamsBuilder {
    /**
     * 待创建的参数表.
     */
    Map<String , String> params;

    /**
     * 构造器.
     */
    public QueryParamsBuilder() {
        // One value per key: setting a key again replaces it, and the order is not kept.
        params = new HashMap<String, String>();
    }

    /**
     * 设置 id.
     * 
     * @param id 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setId(final long id) {
        // Numbers are stored as decimal text, e.g. -1 becomes "-1".
        params.put("id", String.valueOf(id));
        return this;
    }

    /**
     * 设置 start,用于分页.
     * 
     * @param start 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setStart(final long start) {
        params.put("start", String.valueOf(start));
        return this;
    }

    /**
     * 设置 size,用于分页.
     * 
     * @param size 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setSize(final long size) {
        params.put("size", String.valueOf(size));
        return this;
    }

    /**
     * 设置 type,不同业务的类型不同.
     * 
     * @param type 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setType(final long type) {
        params.put("type", String.valueOf(type));
        return this;
    }

    /**
     * 设置 mid.
     * 
     * @param mid 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setMid(final long mid) {
        params.put("mid", String.valueOf(mid));
        return this;
    }

    /**
     * 设置 keyword,用于搜索.
     * 
     * @param keyword 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setKeyword(final String keyword) {
        // A null keyword is stored as a null value.
        params.put("keyword", keyword);
        return this;
    }

    /**
     * 设置默认渠道.
     * 
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder setDefaultChannel() {
        // A fixed channel value. A later put("channel", ...) overrides it.
        params.put("channel", "3001");
        return this;
    }

    /**
     * 设置 tab.
     * 
     * @param tab 待设置
     * @return QueryParamsBuilder
     */
    public final QueryParamsBuilder setTab(final int tab) {
        params.put("tab", String.valueOf(tab));
        return this;
    }

    /**
     * set region.
     * 
     * @param region 设置地区
     * @return QueryParamsBuilder
     */
    public final QueryParamsBuilder setRegion(final String region) {
        // The key is "Region" with a capital R, so a lookup by "region" does not find it.
        params.put("Region", region);
        return this;
    }

    /**
     * 设置 key/value.
     * 
     * @param key 待设置
     * @param value 待设置
     * @return QueryParamsBuilder 设置后的builder
     */
    public final QueryParamsBuilder put(final String key, final String value) {
        params.put(key, value);
        return this;
    }

    /**
     * get query params.
     * 
     * @return Map
     */
    public final Map<String, String> getParams() {
        // Returns the live map rather than a copy, so callers' changes affect this builder.
        return params;
    }
}
