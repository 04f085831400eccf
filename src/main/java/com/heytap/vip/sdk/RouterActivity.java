/*
 * Handles an incoming link. It finishes at once when the intent carries no data or no data string.
 * Without a pageType query parameter, it rewrites the link onto the fixed ucvip address, opens it
 * through VIPAgent and finishes. With a pageType, it shows a loading dialog and asks VIPAgent for
 * the business URL of that page type, passing a VipLinkRedirect built from this activity, the page
 * type and the link to take the answer.
 */
package com.heytap.vip.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorLoadingDialog;
import com.synerel.VipLinkRedirect;

public class RouterActivity extends Activity {

    public ColorLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || getIntent().getData() == null) {
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        String url = getIntent().getDataString();
        if (uri == null || TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        String pageType = uri.getQueryParameter("pageType");

        if (TextUtils.isEmpty(pageType)) {
            VIPAgent.startLinkActivity(RouterActivity.this, Uri.parse(url.replace(uri.getScheme() + "://" + uri.getHost(), "ucvip://vip.usercenter.heytap.com")));
            finish();
            return;
        }
        loadingDialog = new ColorLoadingDialog(this);
        // The title is set for every theme except BP.
        if (!ThemeUtils.getTheme().equals("BP"))
            loadingDialog.setTitle(R.string.default_loading_title);
        loadingDialog.show();

        VIPAgent.getVipBusinessUrl(getApplicationContext(), pageType, new VipLinkRedirect(RouterActivity.this, pageType, uri, url));
    }

    /**
     * Static so outside code holding the activity can close its dialog; nothing happens if the
     * dialog was never created.
     */
    public static void dismissLoadingDialog(RouterActivity dialog) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the dialog if it is still shown when the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
