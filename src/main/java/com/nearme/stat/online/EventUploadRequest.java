/*
 * Request that uploads one event as a serialized body, with no caching, and parses the response
 * into a ResultCode. When the event has a "name" tag, its value is also sent in the "stat" header.
 * A null event leaves the body unset.
 */
package com.nearme.stat.online;

import com.nearme.network.cache.CacheControl;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.SerializedBody;
import com.oppo.cdo.code.ResultCode;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;

public final class EventUploadRequest extends DefaultTypedRequest<ResultCode> {

	public EventUploadRequest(String url, AppEventDto appEventDto) {
		super(1, url);
		setCacheControl(CacheControl.NO_CACHE);
        if (appEventDto != null) {
            setBody(new SerializedBody(appEventDto));
            if (appEventDto.getTags() != null
                    && appEventDto.getTags().containsKey("name")) {
                putHeader("stat", appEventDto.getTags().get("name"));
            }
        }
		setCanceled(true);
		putResponseHeader("TAG_NOT_MONITOR", "not_monitor");
		setClazz(ResultCode.class);
	}

}
