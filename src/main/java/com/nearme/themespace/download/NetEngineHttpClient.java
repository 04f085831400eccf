/*
 * Adapts the app's network component to the HttpRequester interface used for downloads. execute
 * wraps a URL and headers in an uncached request and runs it through the engine fetched in the
 * constructor. It returns the status, headers and body stream as an HttpResponse, and turns any
 * failure from the engine into an IOException.
 */
package com.nearme.themespace.download;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.network.HttpEngine;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.transport.HttpRequester;
import com.nearme.network.transport.HttpResponse;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class NetEngineHttpClient implements HttpRequester {

	// network engine
	private HttpEngine netEngine = null;

	public NetEngineHttpClient() {
		// The cast assumes the component registered as "netengine" is an HttpEngine. If it is not,
		// construction throws ClassCastException.
		netEngine = (HttpEngine) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("netengine");
	}

	@Override
	public final HttpResponse execute(String url, Map<String, String> headers) throws IOException {
		// parseResponse returns null because execute uses the raw stream and fields of the
		// NetworkResponse, not a parsed object.
		ParsedRequest request = new ParsedRequest(0, url) {
			@Override
			public final Object parseResponse(NetworkResponse response) {
				return null;
			}
		};
		// NO_CACHE makes each call go to the network.
		request.setCacheControl(CacheControl.NO_CACHE);
		// add download request headers
		Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
		Map.Entry<String, String> entry = null;
		while (iter.hasNext()) {
			entry = iter.next();
			request.putHeader(entry.getKey(), entry.getValue());
		}

		NetworkResponse response;
		try {
			// This tags the request for the network monitor under "download-ui" before it runs.
			request.putResponseHeader("TAG_NET_MONITOR","download-ui");
			response = netEngine.execute((NetworkRequest) request);
		} catch (Throwable e) {
			// Every Throwable, Errors included, is wrapped in IOException, so callers handle a
			// failed request through the one checked exception execute declares.
			throw new IOException(e);
		}

		return new HttpResponse(response.code, response.headers, response.getStream(), response.contentType,
				response.getRequestId(), response.getTags(), url);
	}
}
