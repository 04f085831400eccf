/*
 * Loads the account entity on a worker thread after a member-info reply has already arrived. On
 * the main thread it passes that stored reply, the entity and the callback to
 * VipAgentImpl.handleVipInfoResponse, where a null entity yields result code 1002.
 */
package com.synerel;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.model.VIPInfo;
import com.heytap.vip.sdk.view.callback.VipAccountResultCallback;

final class VipInfoTask extends VipAgentImpl.AccountEntityTask {

    /**
     * Kept as passed in, alongside the inherited application context, and handed to
     * handleVipInfoResponse for its cache writes.
     */
    private final Context context;
    private final UCCommonResponse<VIPInfo> response;
    private final VipAccountResultCallback callback;

    VipInfoTask(Context context,
                UCCommonResponse<VIPInfo> response,
                VipAccountResultCallback callback) {
        super(context);
        this.context
                = context;
        this.response
                = response;
        this.callback
                = callback;
    }

    @Override
    public final void onPostExecute(AccountEntity accountEntity) {
        super.onPostExecute(accountEntity);
        VipAgentImpl.handleVipInfoResponse(context, accountEntity, response, callback);
    }
}
