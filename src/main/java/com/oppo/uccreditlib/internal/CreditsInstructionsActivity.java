/*
 * Web page activity that, before loading, sets the inherited URL to the credits document and
 * reports a tracking event.
 */
package com.oppo.uccreditlib.internal;

import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.http.UrlHelper;

public class CreditsInstructionsActivity extends BaseWebActivity {

    @Override
    protected void perLoad() {
        mUrl = UrlHelper.getUserCenterDoc() + "document/credits_simple.html";
        DispatcherManager.getInstance().onEvent(
                "53304", getSelfContext());
    }

}
