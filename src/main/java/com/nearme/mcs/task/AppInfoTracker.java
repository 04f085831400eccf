/*
 * Builds and posts a report of the app records stored in the local database. The inherited execute
 * calls buildEntity first: it assembles a protobuf TransferRequest with a report-app-info header,
 * the device id and model, and one nested entry per stored record. It then sends the serialized
 * bytes to the endpoint returned by getUrl. A null context makes buildEntity return null, which
 * execute treats as nothing to send.
 */
package com.nearme.mcs.task;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$AppInfoEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$AppInfoEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class AppInfoTracker extends BaseTransferTask {

	@Override
	protected String getUrl() {
		return HostUtils.getHostOrNull(context);
	}
	
	@Override
	protected HttpEntity buildEntity() {
		if (context != null) {
			MCSProto$Transfer$TransferRequest$Builder transferRequestBuilder = MCSProto$Transfer$TransferRequest.newBuilder();
			// The header carries the request type, protocol version 100, the host package name and
			// the SDK version looked up for that same host package.
			transferRequestBuilder.setRequestHeader(MCSProto$Transfer$Header.newBuilder().setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_APP_INFO)
					.setVersion(100)
					.setHostPkgName(McsUtils.getHostPackageName())
					.setSdkVersion(McsUtils.getSdkVersion(context, McsUtils.getHostPackageName())));
			
			MCSProto$Transfer$RequestEntity$Builder builder = MCSProto$Transfer$RequestEntity.newBuilder();
			builder.setDeviceId(DeviceInfo.getClientId(context));
			builder.setMobileModel(DeviceInfo.getModel());
			
			List<AppInfoEntity> appInfoEntities = McsDatabase.getAllAppInfos(context);
			// A null or empty list still produces a request that simply has no app entries. Null
			// records inside the list are skipped so that one bad row does not abort the whole
			// report.
			if(appInfoEntities != null && appInfoEntities.size() > 0) {
				McsLogger.logDebug(tag, "appInfoEntities.size:" + appInfoEntities.size());
				for(AppInfoEntity entity : appInfoEntities) {
					if(entity == null) continue;
					MCSProto$Transfer$AppInfoEntity$Builder entityBuilder = MCSProto$Transfer$AppInfoEntity.newBuilder();
					entityBuilder.setAppPkgName(entity.getPkgName());
					entityBuilder.setAppVersionCode(entity.getVersionCode());
					entityBuilder.setAppVersionName(entity.getVersionName());
					entityBuilder.setSdkVersion(entity.getSdkVersion());
					entityBuilder.setHasActivated(entity.isActivated());
					entityBuilder.setIsHostApp(entity.isHostApp());
					builder.addAppInfoEntities(entityBuilder);
				}
			}
			transferRequestBuilder.setRequestEntity(builder);
			
			MCSProto$Transfer$TransferRequest transferRequest = transferRequestBuilder.build();
			// toByteArray serializes the finished message into protobuf wire bytes, and those
			// bytes become the raw POST body.
			return new ByteArrayEntity(transferRequest.toByteArray());
		}
		return null;
	}

	private static final String tag = "a";

}
