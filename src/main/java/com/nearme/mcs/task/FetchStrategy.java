/*
 * Asks the server for its strategy. buildEntity builds a TransferRequest whose header has the
 * recession-strategy request type at version 101 and whose entity carries only the device id and
 * model. execute posts it to the host from HostUtils.getHostOrNull and returns whatever
 * TransferResponse it parses, with no extra handling in this class. Without a context the entity
 * is null and nothing is sent.
 */
package com.nearme.mcs.task;

import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class FetchStrategy extends BaseTransferTask {

	@Override
	protected String getUrl() {
		return HostUtils.getHostOrNull(context);
	}

	@Override
	protected HttpEntity buildEntity() {
		if (context != null) {
			MCSProto$Transfer$TransferRequest$Builder transferRequestBuilder = MCSProto$Transfer$TransferRequest.newBuilder();
			transferRequestBuilder.setRequestHeader(MCSProto$Transfer$Header.newBuilder()
					.setRequestType(MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY)
					.setVersion(101)
					.setHostPkgName(McsUtils.getHostPackageName())
					.setSdkVersion(McsUtils.getSdkVersion(context, McsUtils.getHostPackageName())));

			MCSProto$Transfer$RequestEntity$Builder builder = MCSProto$Transfer$RequestEntity.newBuilder();
			builder.setDeviceId(DeviceInfo.getClientId(context));
			builder.setMobileModel(DeviceInfo.getModel());

			transferRequestBuilder.setRequestEntity(builder);

			MCSProto$Transfer$TransferRequest transferRequest = transferRequestBuilder.build();
			return new ByteArrayEntity(transferRequest.toByteArray());
		}
		return null;
	}

}
