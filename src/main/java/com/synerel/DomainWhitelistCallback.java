/*
 * Handles the network answer for the JS domain whitelist config. parseNetworkResponse turns the
 * body into a JsDomainsWhitelistResponse. onResponse copies both domain sets into the
 * DomainWhitelistManager singleton and persists them in shared preferences. Errors are ignored, so
 * the existing sets stay as they were.
 */
package com.synerel;

import android.content.Context;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.security.JsDomainsWhitelistConfigProtocol;
import com.platform.usercenter.common.lib.sp.SPreferenceCommonHelper;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public final class DomainWhitelistCallback extends Callback {
    public final Context context;

    public DomainWhitelistCallback(final Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(final Object object, String id) {
        final UCCommonResponse response = (UCCommonResponse) object;
        // Only a successful response that carries data updates anything; otherwise the previous
        // sets stay.
        if (response != null && response.isSuccess() && response.data != null) {
            Set<String> domains = ((JsDomainsWhitelistConfigProtocol.JSDomainsWhitelist) response.data).domains;
            DomainWhitelistManager.Holder.INSTANCE.jsDomains = domains;
            // The live singleton field and the stored copy under this key receive the same set.
            SPreferenceCommonHelper.setStringSet(context, "CONFIG_JS_DOMAIN_WHITELIST", domains);
            // The same local is reused for the scan-domain set, which goes to a second field and a
            // second key.
            domains = ((JsDomainsWhitelistConfigProtocol.JSDomainsWhitelist) response.data).scanDomains;
            DomainWhitelistManager.Holder.INSTANCE.scanDomains = domains;
            SPreferenceCommonHelper.setStringSet(context, "CONFIG_JS_DOMAIN_SCAN_WHITELIST", domains);
        }
    }

    @Override
    public void onError(Call call, Exception exception, String id) {
    }

    @Override
    public Object parseNetworkResponse(Response response, String id) throws Exception {
        // Reads the whole body as text and hands it to JsDomainsWhitelistResponse, whose
        // parserData override supplies the whitelist object.
        return new JsDomainsWhitelistResponse().parseNetworkResponse(response.body().string());
    }
}
