/*
 * Looks up a business URL for the signed-in account. The inherited task loads the account entity
 * on a worker thread. onPostExecute then builds a query from its auth token and the business name
 * and posts it through SecurityUtil.postContent. StringResponseCallback passes the reply on to the
 * caller's callback.
 */
package com.synerel;

import android.content.Context;

import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.http.QueryBusinessUrlProtocol;
import com.heytap.vip.http.ResultCallback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;

final class QueryBusinessUrlTask extends VipAgentImpl.AccountEntityTask {

    private final String business;
    private final ResultCallback<UCCommonResponse<String>> callback;

    QueryBusinessUrlTask(Context context, String business, ResultCallback<UCCommonResponse<String>> callback) {
        super(context);
        this.business
                = business;
        this.callback
                = callback;
    }

    @Override
    public final void onPostExecute(AccountEntity accountEntity) {
        super.onPostExecute(accountEntity);
        // With no account the query still goes out, carrying an empty token, rather than being
        // skipped.
        String token = accountEntity == null ? "" : accountEntity.authToken;
        QueryBusinessUrlProtocol.QueryBusinessUrlParam param
                = new QueryBusinessUrlProtocol.QueryBusinessUrlParam(token, business);
        StringResponseCallback cert
                = new StringResponseCallback(callback);
        SecurityUtil.postContent(
                param.getUrl(),
                param.getRequestBody(),
                cert
        );
    }
}
