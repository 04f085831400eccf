/*
 * Copies business headers into each outgoing request, with subclasses supplying the header source
 * through getBizHeader. The V1 map is merged with the V2 map, so V2 wins on duplicate keys. Each
 * entry with a non-empty key and value is trimmed, encoded and set, replacing any header of the
 * same name. A failure while building headers is printed and the request is still sent. A failure
 * in proceed is rethrown as an IOException.
 */
package com.heytap.accountsdk.net.security.interceptor;

import android.text.TextUtils;

import com.platform.usercenter.common.lib.BaseApp;
import com.platform.usercenter.common.security.IBizHeaderManager;
import com.platform.usercenter.common.security.UCHeaderHelperV1;
import com.platform.usercenter.common.security.UCHeaderHelperV2;
import com.platform.usercenter.common.util.SystemInfoHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * business header , this interceptor must in much more front of SecurityRequestInteceptor;
 */
public abstract class UCAbsSecurityBizHeaderInterceptor implements Interceptor {

    protected abstract IBizHeaderManager getBizHeader();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // getBizHeader is called twice, once for each builder.
            Map<String, String> bizHeader = UCHeaderHelperV1.buildHeader(BaseApp.mContext, this.getBizHeader());
            bizHeader.putAll(UCHeaderHelperV2.buildHeader(BaseApp.mContext, this.getBizHeader()));
            if (bizHeader != null && !bizHeader.isEmpty()) {
                final Iterator it = bizHeader.keySet().iterator();
                while (it.hasNext()) {
                    final String key = (String) it.next();
                    // Entries with an empty key or value are skipped. Each remaining one rebuilds
                    // the request with its header set.
                    if (!TextUtils.isEmpty(bizHeader.get(key)) && !TextUtils.isEmpty(key)) {
                        // 请求前对header值编码
                        request = request.newBuilder().header(key.trim(), SystemInfoHelper.getValueEncoded(bizHeader.get(key).trim())).build();
                    }
                }
            }
        } catch (Exception e) {
            // Headers applied before the failure are kept, and the request continues with them.
            e.printStackTrace();
        }
        try {
            final Response srcResponse = chain.proceed(request);
            return srcResponse;
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping makes runtime exceptions from later interceptors or the network surface as
            // IOException, which OkHttp reports through onFailure.
            throw new IOException(e);
        }
    }
}
