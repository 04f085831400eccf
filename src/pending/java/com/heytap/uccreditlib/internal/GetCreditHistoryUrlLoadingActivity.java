/*
 * Fetches the credit history H5 url for the logged-in account and shows a loading dialog while the
 * request runs. Without an account token it finishes at once. Otherwise the result goes to
 * H5UrlCallback, which receives this activity and the app code.
 */
package com.heytap.uccreditlib.internal;

import android.os.Bundle;
import android.text.TextUtils;

import com.privevik.H5UrlCallback;
import com.heytap.nearx.theme1.com.color.support.dialog.b_2;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.helper.CreditConstants;
import com.heytap.uccreditlib.helper.CreditsHelper;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

/**
 * Loads the credit history H5 url.
 */
public class GetCreditHistoryUrlLoadingActivity extends BaseActivity {

    /**
     * loading dialog.
     */
    public b_2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLogUtil.d("==creditLib sdk== GetCreditHistoryUrlLoadingActivity onCreate");
        String appCode = CreditConstants.APP_CODE;
        String token = AccountAgent.getToken(this, appCode);
        if (TextUtils.isEmpty(token)) {
            this.finish();
            // Returning after finish keeps the dialog and the request from being created.
            return;
        }
        loadingDialog = new b_2(this);
        loadingDialog.setTitle(R.string.loading);
        CreditsHelper.getH5Url(this, token, "integral",
                new H5UrlCallback(this, this, appCode));

        // The request is started before the dialog is shown, and the isFinishing check skips
        // showing it if the activity has already finished.
        if (loadingDialog != null && !this.isFinishing()) {
            loadingDialog.show();
        }
    }

}
