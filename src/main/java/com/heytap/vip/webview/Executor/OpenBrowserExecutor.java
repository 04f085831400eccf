/*
 * Opens a URL sent by a web page's JS call in an outside app through an ACTION_VIEW intent, then
 * reports the outcome to the page callback. call checks the "url" argument and hands it to
 * startBrowser. startBrowser returns false instead of throwing when parsing or launching fails.
 * openBrowser gives native callers the same launch without a result.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.synerel.BaseJsApiExecutor;

/**
 * @ClassName OpenBrowserExecutor
 * @Description 调用外部浏览器打开接口
 */
@Keep
public class OpenBrowserExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface jsApiFragment, JsApiObject args, IJsApiCallback callback) {
        String url = args.getString("url", null);
        // A missing or empty url is answered with ILLEGAL_ARGUMENT, and no intent is built.
        if (TextUtils.isEmpty(url)) {
            UCLogUtil.e("cx###===", "OpenBrowserExecutor url:" + url);
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject());
            return;
        }

        Context context = jsApiFragment.getActivity();
        // A failed launch, for example when no activity handles the URI, gets the same
        // ILLEGAL_ARGUMENT code as a bad argument.
        if (!startBrowser(context, url)) {
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject());
            return;
        }
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject());
    }

    public void openBrowser(Context mContext, String url) {
        startBrowser(mContext, url);
    }

    private boolean startBrowser(Context mContext, String url) {
        try {
            Uri mUri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // Adding CATEGORY_BROWSABLE and clearing component and selector leaves only apps that
            // accept browsable VIEW intents for this URI as targets.
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            mIntent.setComponent(null);
            mIntent.setSelector(null);
            mContext.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
