/*
 * Shared template for the tasks in this package. A caller sets the context, then execute asks the
 * subclass for its body through buildEntity and its endpoint through getUrl, sends a synchronous
 * POST, and decodes the reply as a protobuf TransferResponse. The context must be set before
 * execute, because subclasses return a null body without it and nothing is then sent. A missing
 * body, an HTTP error and an unparsable reply all end with a null result.
 */
package com.nearme.mcs.task;

import android.content.Context;

import com.nearme.common.exception.HttpException;
import com.nearme.common.http.RequestParams;
import com.nearme.common.http.ResponseStream;
import com.nearme.common.http.client.HttpRequest;
import com.nearme.common.util.HttpManager;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.McsLogger;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class BaseTransferTask {
	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	protected abstract String getUrl();

	protected abstract HttpEntity buildEntity();

	/**
	 * Returns null both for a null stream and when protobuf parsing throws IOException; the error
	 * is logged, not rethrown.
	 */
	protected MCSProto$Transfer$TransferResponse parseResponse(InputStream stream) {
		MCSProto$Transfer$TransferResponse response = null;
		try {
			if (stream != null)
				response = MCSProto$Transfer$TransferResponse.parseFrom(stream);
		} catch (IOException e) {
			McsLogger.logWarn(" tracer ", "TransferResponse.parseFrom(stream):", e);
		}
		return response;
	}

	public MCSProto$Transfer$TransferResponse execute() {

		HttpManager httpManager = new HttpManager();
		RequestParams params = new RequestParams();
		HttpEntity httpEntity = null;
		ResponseStream responseStream = null;
		MCSProto$Transfer$TransferResponse response = null;
		httpEntity = buildEntity();
		// A null body means there is nothing to report, so no request is made and null is
		// returned.
		if (httpEntity != null) {
			params.setBodyEntity(buildEntity());
			try {
				responseStream = httpManager.sendSync(HttpRequest.HttpMethod.POST, getUrl(), params);
				// the response is read before the manager is shut down
				if (responseStream != null) {
					McsLogger.logWarn(" tracer ", "responseStream.getContentLength()=" + responseStream.getContentLength());
					MCSProto$Transfer$TransferResponse responseBean = parseResponse(responseStream.getBaseStream());
					response = responseBean;
				}
			} catch (HttpException e) {
				McsLogger.logWarn(tag, "net execute:", e);
			} finally {
				// Running shutdown in finally releases the manager whether the send returns
				// normally or throws HttpException.
				httpManager.shutdown();
			}
		} else {
			McsLogger.logDebug(tag, "httpEntity = null.");
		}

		return response;
	}
	
	private static final String tag = "b";

}
