/*
 * Handles the result of a VIP lookup for a RouterActivity and always finishes that activity. On
 * success, the response data is read as a JSON string keyed by tab. When that yields a page, the
 * incoming URL is rewritten to a vipMain or vipWeb link with the page as an encoded html
 * parameter.
 */
package com.synerel;

import android.net.Uri;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.ResultCallback;
import com.heytap.vip.sdk.RouterActivity;
import com.heytap.vip.sdk.VIPAgent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipLinkRedirect implements ResultCallback {
    public final RouterActivity activity;
    public final String tab;
    public final Uri uri;
    public final String url;

    public VipLinkRedirect(RouterActivity routerActivity, String tab, Uri uri, String url) {
        this.activity = routerActivity;
        this.tab = tab;
        this.uri = uri;
        this.url = url;
    }

    @Override
    public final void onSuccess(Object obj) {
        UCCommonResponse commonResponse = (UCCommonResponse) obj;
        RouterActivity.dismissLoadingDialog(this.activity);
        if (commonResponse != null && commonResponse.isSuccess()) {
            Object data = commonResponse.data;
            if (data != null) {
                try {
                    // The data must be a String. A non-String data value throws
                    // ClassCastException, which the JSONException handler does not catch.
                    String optString = new JSONObject((String) data).optString(this.tab);
                    if (!TextUtils.isEmpty(optString)) {
                        String str = this.uri.getScheme() + "://" + this.uri.getHost() + this.uri.getPath() + "?";
                        String replace = "portal".equals(this.tab) ? this.url.replace(str, "ucvip://vip.usercenter.heytap.com/vipMain?") : this.url.replace(str, "ucvip://vip.usercenter.heytap.com/vipWeb?");
                        VIPAgent.startLinkActivity(this.activity, Uri.parse(replace + "&html=" + URLEncoder.encode(optString)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after bad JSON or an empty page too, so the activity closes even when no link
        // was opened.
        this.activity.finish();
    }

    @Override
    public final void onFailure() {
        this.activity.finish();
    }
}
