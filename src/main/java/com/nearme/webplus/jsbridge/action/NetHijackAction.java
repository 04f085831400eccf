/*
 * Lets a page check whether the HTML it received matches the MD5 digest carried in the md5 query
 * parameter of its own URL, and passes the outcome to a subclass through reportHijack. Before
 * hashing, the body is normalized so that formatting differences do not count as changes. The
 * outcome is one of three type strings: no body, unchanged body or changed body.
 */
package com.nearme.webplus.jsbridge.action;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nearme.common.util.MD5Util;
import com.nearme.webplus.util.UrlUtils;

import java.util.Map;

public abstract class NetHijackAction {

    private static final String MD5_KEY = "md5";
    private static final String WEB_EXCEPTION_NOBODY = "WEB_EXCEPTION_NOBODY";
    private static final String WEB_EXCEPTION_NOERROR = "WEB_EXCEPTION_NOERROR";
    private static final String WEB_EXCEPTION_BODYCHANGED = "WEB_EXCEPTION_BODYCHANGED";

    private boolean mIsSafeUrl = false;

    @JavascriptInterface
    public void checkHtml(final String url, final String body) {

        Map<String, String> map = UrlUtils.parseQueryParams(url);
        String md5 = map.get(MD5_KEY);
        // With no expected digest there is nothing to compare, so no report is made at all, not
        // even WEB_EXCEPTION_NOERROR.
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        String type = WEB_EXCEPTION_NOERROR;
        if (body == null) {
            type = WEB_EXCEPTION_NOBODY;
        } else {
            // 本地内容执行替换然后清楚/r /n后再生成md5，避免各种html的差异
            String tempMD5 = MD5Util.md5Hex(body.replaceAll("&nbsp;", " ").replaceAll("\r|\n",""));
            if (!md5.equals(tempMD5)) {
                type = WEB_EXCEPTION_BODYCHANGED;
            }
        }

        // The third argument is the expected digest from the URL, not the page body, and the flag
        // is passed as isInnerUrl.
        reportHijack(url, type, md5, mIsSafeUrl);
    }

    public void setIsSafeUrl(boolean isSafeUrl) {
        mIsSafeUrl = isSafeUrl;
    }

    public abstract void reportHijack(String weburl, String errorType, String htmlbody, boolean isInnerUrl);
}
