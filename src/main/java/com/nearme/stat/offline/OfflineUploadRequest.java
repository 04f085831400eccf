/*
 * Upload request that sends a whole record file as an octet-stream body, with no caching, and
 * parses the response into a ResultCode.
 */
package com.nearme.stat.offline;

import com.nearme.network.body.FileBody;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.request.DefaultTypedRequest;
import com.oppo.cdo.code.ResultCode;

import java.io.File;

public final class OfflineUploadRequest extends DefaultTypedRequest<ResultCode> {

	public OfflineUploadRequest(String url, File file) {
		super(1, url);
		setCacheControl(CacheControl.NO_CACHE);
		setBody(new FileBody("application/octet-stream", file));
		putResponseHeader("TAG_NOT_MONITOR", "not_monitor");
		this.setClazz(ResultCode.class);
	}

}
