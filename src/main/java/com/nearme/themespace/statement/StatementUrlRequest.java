/*
 * Fetches the protocol config on the task's thread through the "netengine" network component.
 * StatementHelper then picks the address for statementType, which is both reported through
 * notifyResult and returned. A missing component or a NetworkException reports code -1 and returns
 * null.
 */
package com.nearme.themespace.statement;

import android.content.Context;

import com.heytap.cdo.configx.domain.dto.ProtocolResult;
import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.network.engine2.NetworkComponent;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request.TypedRequest;
import com.nearme.themespace.ServerConfig;

/**
 * Asks the server for the statement addresses (the protocol config) and answers the address of one
 * statement type through the listener; a failed request answers through onError.
 */
final class StatementUrlRequest extends Task<String> {

    private final int statementType;

    StatementUrlRequest(int statementType) {
        this.statementType = statementType;
    }

    @Override
    protected String execute() {
        Context context = AppUtil.getAppContext();
        TypedRequest<ProtocolResult> request = new TypedRequest<ProtocolResult>(ServerConfig.getProtocolUrl());
        request.setClazz(ProtocolResult.class);
        try {
            NetworkComponent network = (NetworkComponent) ComponentManager.getInstance(context).getComponent("netengine");
            // Without the network component no request can be made, so the error is reported with
            // no exception attached.
            if (network == null) {
                notifyError(-1, null);
                return null;
            }
            ProtocolResult result = network.executeForData(request);
            String url = StatementHelper.getInstance(context).getUrl(result, statementType);
            // The address comes straight from StatementHelper and is not checked here; 200 goes
            // with it as the result code.
            notifyResult(url, 200);
            return url;
        } catch (NetworkException e) {
            notifyError(-1, e);
            return null;
        }
    }
}
