/*
 * Requests pending messages from the pull-message endpoint given by HostUtils.getPullMsgHost,
 * rather than the shared host used by the report tasks. buildEntity fills a pull-message header at
 * version 103. The request entity carries the device id and model, a reason read from McsPrefs,
 * the last pull time from McsSettings, the network type name and the operator. A null context
 * yields a null entity, so execute sends nothing.
 */
package com.nearme.mcs.task;

import android.content.Context;

import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Reason;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class FetchMsg extends BaseTransferTask {

	@Override
	protected String getUrl() {
		return HostUtils.getPullMsgHost(context);
	}

	@Override
	protected HttpEntity buildEntity() {
		if (context != null) {
			MCSProto$Transfer$TransferRequest$Builder transferRequestBuilder = MCSProto$Transfer$TransferRequest.newBuilder();
			transferRequestBuilder.setRequestHeader(MCSProto$Transfer$Header.newBuilder().setRequestType(MCSProto$Transfer$Header$Type.TYPE_PULL_MESSAGE)
					.setVersion(103).setHostPkgName(McsUtils.getHostPackageName())
					.setSdkVersion(McsUtils.getSdkVersion(context, McsUtils.getHostPackageName())));

			MCSProto$Transfer$RequestEntity$Builder builder = MCSProto$Transfer$RequestEntity.newBuilder();
			builder.setDeviceId(DeviceInfo.getClientId(context));
			builder.setMobileModel(DeviceInfo.getModel());
			builder.setFailReson(getFailReason(context));
			String lastPullTime = McsSettings.getLastPullTime();
			// When the stored last pull time is empty, the field is left out of the request
			// entirely instead of being sent as an empty value.
			if(!HostUtils.isEmpty(lastPullTime))
			builder.setLastPullTime(lastPullTime);
			builder.setNetType(McsUtils.getNetworkTypeName(context));
			builder.setOperatorType(DeviceInfo.getOperator(context));

			transferRequestBuilder.setRequestEntity(builder);

			MCSProto$Transfer$TransferRequest transferRequest = transferRequestBuilder.build();
			return new ByteArrayEntity(transferRequest.toByteArray());
		}
		return null;
	}

	/**
	 * Maps the stored integer 0 to TYPE_OK, 1 to TYPE_NO_NET and 2 to TYPE_UNKNOWN. Any other
	 * value, for example 3 or -1, falls back to TYPE_OK, the same result as 0.
	 */
	private MCSProto$Transfer$RequestEntity$Reason getFailReason(Context context) {
		int reasonType = McsPrefs.getReason(context);
		McsLogger.logDebug(tag, "reasonType:" + reasonType);
		switch (reasonType) {
			case 0:
				return MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
			case 1:
				return MCSProto$Transfer$RequestEntity$Reason.TYPE_NO_NET;
			case 2:
				return MCSProto$Transfer$RequestEntity$Reason.TYPE_UNKNOWN;
			default:
				return MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
		}
	}

	private static final String tag = "d";

}
