/*
 * Sends an asynchronous POST for the user center system configuration and parses the response body
 * with ResponseParser. The request URL and body come from UCSystemConfigParam, whose fields are
 * filled when it is constructed.
 */
package com.heytap.usercenter.accountsdk.http.config;

import com.support.ResponseParser;
import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCAccountHostParam;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.annotation.NoSign;
import com.platform.usercenter.annotation.Path;
import com.platform.usercenter.common.util.UCSignHelper;
import com.nearme.common.util.MD5Util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: user center sdk system config request
 */
@Keep
public class UCSystemConfigProtocol {

    public static void getSystemConfig() {
        UCSystemConfigParam uCSystemConfigParam = new UCSystemConfigParam();
        OKHttpUtils.post()
                .url(uCSystemConfigParam.getUrl())
                .content(uCSystemConfigParam.getRequestBody())
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, String responseTime) throws Exception {
                        // Reads the whole body as a string, which can be done only once, and hands
                        // it to ResponseParser; any failure is thrown out of this method.
                        String responseBody = response.body().string();
                        return new ResponseParser().parseNetworkResponse(responseBody);
                    }

                    @Override
                    public void onError(Call call, Exception e, String responseTime) {
                    }

                    @Override
                    public void onResponse(Object callResponse, String responseTime) {
                    }
                });
    }

    /**
     * The path matches BaseDomainInterceptor's SYSTEM_CONFIG_URL_PATH. Field initializers run in
     * declaration order, so appKey and timestamp are set before sign is computed from this object,
     * and sign itself is still null at that point.
     */
    @Path(path = "system/get-config")
    @Keep
    public static class UCSystemConfigParam extends UCAccountHostParam {
        public String appKey = "usercenter";
        public long timestamp = System.currentTimeMillis();
        @NoSign
        public String sign = MD5Util.md5Hex(UCSignHelper.signWithAnnotation(this));
    }

}
