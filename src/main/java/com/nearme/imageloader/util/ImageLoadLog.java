/*
 * Sends image-loading messages to the shared log component under one fixed tag, with the caller's
 * tag as a prefix. Verbose output and load timing run only in debuggable builds. markStart stores
 * a start time per URL in a static map, and markEnd removes it to log the elapsed milliseconds, so
 * a markEnd needs an earlier markStart for the same URL.
 */
package com.nearme.imageloader.util;

import android.text.TextUtils;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载的log接口
 * 
 */
public final class ImageLoadLog {
    /**
     * Read once when the class loads, so a later change to the build flag has no effect.
     */
    private static final boolean debuggable = AppUtil.isDebuggable(AppUtil.getAppContext());
    /**
     * Keyed by URL, so marking the same URL twice before its end keeps only the later start time.
     */
    private static Map<String, Long> starttimes = new HashMap<String, Long>();

    /**
     * 普通信息log输出，仅debug包输出
     * 
     * @param tag
     *            类型
     * @param log
     *            日志
     */
    public static void logDebug(String tag, String log) {
        if (debuggable) {
            Logger logger = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
            logger.verbose("GlideImageLoader", tag + ": " + log);
        }
    }

    /**
     * release包中也输出
     * 
     * @param tag
     *            类型
     * @param log
     *            日志
     */
    public static void logInfo(String tag, String log) {
        Logger logger = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
        logger.printLog("GlideImageLoader", tag + ": " + log, true);
    }

    /**
     * 错误输出, 暂时报warn
     * 
     * @param tag
     *            类型
     * @param url
     *            哪个url出了问题
     * @param e
     *            异常
     */
    public static void logError(String tag, String url, Exception e) {
        Logger logger = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
        logger.warn("GlideImageLoader", tag + ": " + url + ", e=" + e);
    }

    /**
     * 图片加载的时间start
     * 
     * @param url
     *            图片url
     */
    public static void markStart(String url) {
        if (debuggable && !TextUtils.isEmpty(url)) {
            starttimes.put(url, System.currentTimeMillis());
        }
    }

    /**
     * 获取图片加载的时间end
     * 
     * @param url
     *            图片url
     * @param extra
     *            附加信息
     */
    public static void markEnd(String url, String extra) {
        if (debuggable && !TextUtils.isEmpty(url)) {
            // remove both reads and clears the entry, so a second markEnd for the same URL logs
            // nothing.
            Long start = starttimes.remove(url);
            if (start != null) {
                long end = System.currentTimeMillis();
                // Example: a start of 1000 and an end of 1250 log "time consumed: 250".
                String log = "url load finished: " + url + ", time consumed: " + (end - start) 
                        + ", append: " + extra;
                ImageLoadLog.logDebug("Consumed", log);
            }
        }
    }
}
