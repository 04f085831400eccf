/*
 * Single-method predicate that returns a boolean for a map of string keys and values.
 */
package com.oppo.acs.listener;

import java.util.Map;

/**
 * @Description AdEntity过滤接口
 */
public interface IAdEntityFilter {
    boolean filter(Map<String, String> filterMap);
}
