/*
 * Decides whether a push action URI is one this app should route, then opens push targets.
 * isThemeUri accepts only URIs whose scheme is empty or "oaps" and whose host is "theme". It then
 * checks the path against a fixed set shared by all regions, plus a second set chosen by
 * AppUtil.isOversea(). openPushTarget hands a push entity's action to OapsJumper with a bundle
 * that marks the launch as coming from a push.
 */
package com.nearme.themespace.receiver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.stat.StatParams;

/**
 * Desc: Push路由跳转
 */
public final class PushRouter {

    /**
     * 路由白名单，当前支持的路由探测为主题的路由
     */
    public static boolean isThemeUri(String uriString) {
        if (uriString == null) {
            return false;
        }

        // A string with no scheme or host fails the checks below and returns false.
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (!("".equals(scheme) || "oaps".equals(scheme))) {
            return false;
        }

        String host = uri.getHost();
        if (!"theme".equals(host)) {
            return false;
        }

        String path = uri.getPath();
        if ("/search".equals(path)) {
            return true;
        }
        if ("/home".equals(path)) {
            return true;
        }
        if ("/web".equals(path)) {
            return true;
        }
        if ("/page".equals(path)) {
            return true;
        }
        if ("/multipage".equals(path)) {
            return true;
        }
        if ("".equals(path)) {
            return true;
        }
        if ("/badge".equals(path)) {
            return true;
        }

        // Overseas builds accept rank, topic and detail paths for theme, wallpaper and font, plus
        // "/credit_store", "/mall" and "/update". Ring paths and the bare "/rank" are rejected
        // there. Example: "/rank/ring" fails overseas but passes domestically.
        if (AppUtil.isOversea()) {
            if ("/rank/theme".equals(path)
                    || "/rank/wallpaper".equals(path)
                    || "/rank/font".equals(path)) {
                return true;
            }
            if ("/topic".equals(path)
                    || "/topic/theme".equals(path)
                    || "/topic/wallpaper".equals(path)
                    || "/topic/font".equals(path)) {
                return true;
            }
            if ("/detail/theme".equals(path)
                    || "/detail/wallpaper".equals(path)
                    || "/detail/font".equals(path)) {
                return true;
            }
            if ("/credit_store".equals(path)) {
                return true;
            }
            if ("/mall".equals(path)) {
                return true;
            }
            if ("/update".equals(path)) {
                return true;
            }
        } else {
            // Domestic builds add category, rank and topic paths, including ring variants and the
            // bare "/cats" and "/rank", plus "/vip" and "/update". "/credit_store" and "/mall" are
            // rejected here.
            if ("/cats".equals(path)
                    || "/cats/theme".equals(path)
                    || "/cats/font".equals(path)
                    || "/cats/wallpaper".equals(path)
                    || "/cats/ring".equals(path)) {
                return true;
            }
            if ("/rank".equals(path)
                    || "/rank/theme".equals(path)
                    || "/rank/font".equals(path)
                    || "/rank/wallpaper".equals(path)
                    || "/rank/ring".equals(path)) {
                return true;
            }
            if ("/topic".equals(path)
                    || "/topic/theme".equals(path)
                    || "/topic/font".equals(path)
                    || "/topic/wallpaper".equals(path)
                    || "/topic/ring".equals(path)) {
                return true;
            }
            if ("/detail/theme".equals(path)
                    || "/detail/wallpaper".equals(path)
                    || "/detail/font".equals(path)) {
                return true;
            }
            if ("/vip".equals(path)) {
                return true;
            }
            if ("/update".equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extra key put into the jump bundle with the value "true" to mark the navigation as started
     * from a push.
     */
    public static String FLAG_FROM_PUSH = "flag.from.push";

    /** 打开Push目标 */
    public static void openPushTarget(Context context, PushEntity entity, StatParams statParam) {
        String action = null;
        if (entity != null) {
            action = entity.getAction();
        }
        // A null entity and an entity without an action both end here with no navigation.
        // isThemeUri is not consulted, so any non-null action string is passed to OapsJumper.
        if (action == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(FLAG_FROM_PUSH, "true");
        OapsJumper.jumpWithBundle(context, action, null, statParam, bundle);
    }
}
