/*
 * Shows the sign_simple.html document from the user-center document base URL in the inherited
 * WebView.
 */
package com.oppo.uccreditlib.internal;

import com.oppo.uccreditlib.http.UrlHelper;

/**
 * 积分规则
 */
public class CreditRuleActivity extends BaseWebActivity {
    @Override
    protected void perLoad() {
        mUrl = UrlHelper.getUserCenterDoc() + "document/sign_simple.html";
    }
}
