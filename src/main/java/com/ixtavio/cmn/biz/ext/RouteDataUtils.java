package com.ixtavio.cmn.biz.ext;

import android.content.Context;

/**
 * The value of the "Route-Data" header the ad and strategy requests carry, which the servers
 * route on: the region the SDK was initialised with.
 */
public final class RouteDataUtils {
    private RouteDataUtils() {
    }

    public static String getRouteDataValue(Context context) {
        return RegionHelper.getRegion(context);
    }
}
