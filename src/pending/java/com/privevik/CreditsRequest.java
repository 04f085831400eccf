/*
 * Request whose URL is whatever getAnnotationUrl returns. The @Host annotation lists one host for
 * each of dev, two test setups and release.
 */
package com.privevik;

import com.heytap.usercenter.accountsdk.http.UCBaseRequest;
import com.platform.usercenter.annotation.Host;

/**
 * 获取特殊请求URL
 */
@Host(host_dev = "http://test3-credits.dev.example/"
        , host_test1 = "http://credits.dev.example/"
        , host_test3 = "http://test3-credits.dev.example/"
        , host_release = "https://credits.example/"
)
public class CreditsRequest extends UCBaseRequest {

    @Override
    public String getUrl() {
        return getAnnotationUrl();
    }
}
