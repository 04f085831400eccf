package com.nearme.themespace.util;

import android.content.Context;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;

import java.util.Map;

/**
 * The app's statistics of {@link StatisticsUtil2} under the name the pages use, with the
 * events they report by other names. An event is a module id (such as "10003") and an event id
 * (such as "7001") with its map; mode 2 sends it at once, mode 1 stores it for the next upload.
 */
public class StatUtil extends StatisticsUtil2 {

    private static Context context() {
        return AppUtil.getAppContext();
    }

    /** A plain event of a module. */
    public static void onEvent(String moduleId, String eventId, Map<String, String> map) {
        sendStat(context(), moduleId, eventId, map, 2);
    }

    public static void onStatEvent(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    public static void report(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    public static void reportSimpleEvent(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    public static void reportStat(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    public static void statEvent(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    public static void statPage(String moduleId, String eventId, Map<String, String> map) {
        onEvent(moduleId, eventId, map);
    }

    /** An event of the app module ("2024"). */
    public static void statEvent(String eventId, Map<String, String> map) {
        reportEvent(eventId, map);
    }

    /** A page shown, with the page it was entered from. */
    public static void onPageShow(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void onPageStart(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void onPageStat(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void reportPage(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void reportPageStat(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void reportStat(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    public static void statPage(Map<String, String> page) {
        reportPageEnter(context(), page);
    }

    /** An event about a product, with the product's fields added to the map. */
    public static void onEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        reportProductDetailStatDefault(context(), moduleId, eventId, map, info);
    }

    public static void onClickEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void onProductEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void reportEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void reportLocalEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void sendStat(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void statClick(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    public static void statEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onEvent(moduleId, eventId, map, info);
    }

    /** Stored and sent with the next upload. */
    public static void statEventDelayed(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        reportProductDetailStat(context(), moduleId, eventId, map, info, 1);
    }

    /** A download of a product shown online. */
    public static void onDownloadEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        reportDownloadDetailStat(context(), moduleId, eventId, map, info, 2);
    }

    public static void reportDownloadEvent(String moduleId, String eventId, Map<String, String> map, ProductDetailsInfo info) {
        onDownloadEvent(moduleId, eventId, map, info);
    }

    /** A download of a product kept on the phone. */
    public static void statDownload(String moduleId, String eventId, Map<String, String> map, LocalProductInfo info) {
        reportDownloadStatDefault(context(), moduleId, eventId, map, info);
    }

    /** An event about a product kept on the phone. */
    public static void onLocalProductEvent(String moduleId, String eventId, Map<String, String> map, LocalProductInfo info) {
        reportLocalProductEvent(context(), moduleId, eventId, map, info, 2);
    }

    public static void statShow(String moduleId, String eventId, Map<String, String> map, LocalProductInfo info) {
        reportLocalProductStatDefault(context(), moduleId, eventId, map, info);
    }

    /** A detail page shown, with the product and whether it came from the server. */
    public static void onBrowseDetail(Map<String, String> page, ProductDetailsInfo info, boolean isFromOnline) {
        reportProductExposure(context(), page, info, isFromOnline);
    }

    public static void onDetailPageBrowse(Map<String, String> page, ProductDetailsInfo info, boolean isFromOnline) {
        onBrowseDetail(page, info, isFromOnline);
    }

    public static void onDetailShow(Map<String, String> page, ProductDetailsInfo info, boolean isFromOnline) {
        onBrowseDetail(page, info, isFromOnline);
    }

    /** A caught exception, reported like a crash with where it happened. */
    public static void onException(String where, Throwable e, String message) {
        reportCrash(where + " " + message + "\n" + Log.getStackTraceString(e));
    }

    /** The signed-in account, sent with the statistics. */
    public static void setAccountToken(Context context, String token) {
        setSsoId(context, token);
    }

    public static void clearAccountToken(Context context) {
        clearSsoId(context);
    }
}
