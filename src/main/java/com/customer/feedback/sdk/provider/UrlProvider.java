/*
 * Builds the feedback SDK's server base and endpoint URLs from mutable static fields. getServer
 * and getUploadLogUrl use the same precedence: a non-empty system property override first, then
 * the exp-version server, then the environment chosen by NET_SWITCH. Every page URL is getServer
 * plus a relative path, so changing the base changes them all. exchangeEnv rewrites the static
 * server fields at runtime, and calls made after it see the new values.
 */
package com.customer.feedback.sdk.provider;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.customer.feedback.sdk.util.LogUtil;
import com.customer.feedback.sdk.util.Utils;

import java.util.Map;

public class UrlProvider {

    /**
     * Evaluated once when the class loads, not on each use.
     */
    public static boolean IS_INTL = Utils.isIntl();

    //0-release, 1-test; 2-dev
    private final static int ENV_RELEASE = 0;
    private final static int ENV_TEST = 1;
    private final static int ENV_DEV = 2;
    private final static int ENV_GAMMA = 3;

    /**
     * No code in this class assigns it, so the switches below take the ENV_RELEASE branch.
     */
    private static int NET_SWITCH = ENV_RELEASE;

    /**
     * The system property persist.sys.themespace.feedback (for example http://127.0.0.1:8094/), when
     * set, takes the place of the servers; the upload keeps its path.
     */
    private static final String SERVER_SETTING = "persist.sys.themespace.feedback";

    public static String DEV_SERVER = "https://feedback-cn.service.example/";
    public static String TEST_SERVER = "https://feedback-cn.service.example/";
    public static String RELEASE_SERVER = "https://feedback-cn.service.example/";
    public static String EXP_SERVER = "https://feedback-gl.service.example/";

    private static String TEST_UPLOAD_URL = "https://api-cn.upload.example/api/utility/upload";
    private static String RELEASE_UPLOAD_URL = "https://api-cn.upload.example/api/utility/upload";
    private static String EXP_UPLOAD_URL = "https://apidev.upload.example/api/utility/upload";

    /**
     * Relative paths with no leading slash; they rely on the server base ending in a slash.
     */
    private static String INDEX_LINK_URL = "index/index";
    private static String INDEX_FEEDBACK_URL = "index/feedback";
    public static String FEEDBACK_URL = "index/feedback";
    private static String LOG_INFO_URL = "index/logpath";

    //feedback new reply
    private static String REQUEST_URL = "index/newreply";

    public static String getIndexUrl() {
        return getServer();
    }

    public static String getIndexLinkUrl() {
        return getServer() + INDEX_LINK_URL;
    }

    public static String getIndexFeedUrl() {
        return getServer() + INDEX_FEEDBACK_URL;
    }

    public static String getFeedbackUrl() {
        return getServer() + FEEDBACK_URL;
    }

    public static String getUploadLogUrl() {
        // The property is read on every call, so it can be changed without restarting.
        String server = SystemProperties.get(SERVER_SETTING, "");
        if (!TextUtils.isEmpty(server)) {
            return server + RELEASE_UPLOAD_URL.substring(RELEASE_UPLOAD_URL.indexOf('/', "https://".length()) + 1);
        }
        try {
            if (Utils.isExpVersion()) {
                return EXP_UPLOAD_URL;
            }
            switch (NET_SWITCH) {
                case ENV_TEST:
                    return TEST_UPLOAD_URL;
                case ENV_RELEASE:
                    return RELEASE_UPLOAD_URL;
                case ENV_DEV:
                default:
                    return DEV_SERVER;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return RELEASE_UPLOAD_URL;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return RELEASE_UPLOAD_URL;
        }
    }

    public static String getLogInfoUrl() {
        return getServer() + LOG_INFO_URL;
    }

    public static String getRequestUrl() {
        return getServer() + REQUEST_URL;
    }

    /**
     * Unlike getUploadLogUrl, failures here fall back to DEV_SERVER rather than the release
     * server.
     */
    public static String getServer() {
        String server = SystemProperties.get(SERVER_SETTING, "");
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        try {
            if (Utils.isExpVersion()) {
                return EXP_SERVER;
            }
            switch (NET_SWITCH) {
                case ENV_TEST:
                    return TEST_SERVER;
                case ENV_RELEASE:
                    return RELEASE_SERVER;
                case ENV_DEV:
                default:
                    return DEV_SERVER;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return DEV_SERVER;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return DEV_SERVER;
        }
    }

    /**
     * With debug false, every server and upload field is restored to its built-in value and debug
     * logging is turned off. With debug true, the map must hold exactly seven entries, or the call
     * returns and changes nothing, including the logging flag.
     */
    public static void exchangeEnv(boolean debug, Map<String, String> debugServerMap) {
        if (!debug) {
            LogUtil.isDebugMode = false;
            DEV_SERVER = "https://feedback-cn.service.example/";
            TEST_SERVER = "https://feedback-cn.service.example/";
            RELEASE_SERVER = "https://feedback-cn.service.example/";
            EXP_SERVER = "https://feedback-gl.service.example/";
            TEST_UPLOAD_URL = "https://api-cn.upload.example/api/utility/upload";
            RELEASE_UPLOAD_URL = "https://api-cn.upload.example/api/utility/upload";
            EXP_UPLOAD_URL = "https://apidev.upload.example/api/utility/upload";
        } else {
            if (!debug || debugServerMap == null || debugServerMap.size() != 7) {
                return;
            }
            LogUtil.isDebugMode = true;
            // Values are looked up by fixed key names, so a seven-entry map with any other key
            // leaves the matching field null.
            DEV_SERVER = debugServerMap.get("DEV_SERVER");
            TEST_SERVER = debugServerMap.get("TEST_SERVER");
            RELEASE_SERVER = debugServerMap.get("RELEASE_SERVER");
            EXP_SERVER = debugServerMap.get("EXP_SERVER");
            TEST_UPLOAD_URL = debugServerMap.get("TEST_UPLOAD_URL");
            RELEASE_UPLOAD_URL = debugServerMap.get("RELEASE_UPLOAD_URL");
            EXP_UPLOAD_URL = debugServerMap.get("EXP_UPLOAD_URL");
        }
    }

}
