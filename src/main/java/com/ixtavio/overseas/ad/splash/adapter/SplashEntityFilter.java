/*
 * Lets ACS call the host's ISplashEntityFiler on each entry's string map. With no host filter, it
 * answers false for every map.
 */
package com.ixtavio.overseas.ad.splash.adapter;

import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.overseas.ad.api.splash.params.ISplashEntityFiler;

import java.util.Map;

/**
 * IAdEntityFilter 适配器
 */
public class SplashEntityFilter implements IAdEntityFilter {
    private ISplashEntityFiler filter;

    public SplashEntityFilter(ISplashEntityFiler filter) {
        this.filter = filter;
    }

    @Override
    public boolean filter(Map<String, String> dataMap) {
        if (filter != null) {
            return filter.filter(dataMap);
        }
        return false;
    }
}
