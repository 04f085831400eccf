package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.vip.VipManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Guides a user who is no VIP to the VIP page when they try to apply a resource only VIPs may use.
 */
public final class VipGuideUtil {

    private VipGuideUtil() {
    }

    /** The scene (for example "10", the local apply) goes with the page's statistics as its entry scene. */
    public static void showVipGuide(Context context, LocalProductInfo info, String scene) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("enter_scene", scene);
        VipManager.getInstance().openVip(context, info, statMap);
    }
}
