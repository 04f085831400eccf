/*
 * Reports logged exception records. buildEntity asks McsSettings whether a detailed report is
 * wanted, stores that flag in the request entity, and reads either detailed or simple exception
 * logs from McsDatabase. Each record becomes an ExpLogEntity inside a TransferRequest with a
 * report-exp-log header at version 100, serialized as the POST body for the inherited execute.
 * With no records the request is still built and sent, carrying only the header, device fields and
 * the flag.
 */
package com.nearme.mcs.task;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ExpLogEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ExpLogEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class ExpLogTracker extends BaseTransferTask {

	@Override
	protected String getUrl() {
		return HostUtils.getHostOrNull(context);
	}

	@Override
	protected HttpEntity buildEntity() {
		if (context != null) {
			MCSProto$Transfer$TransferRequest$Builder transferRequestBuilder = MCSProto$Transfer$TransferRequest.newBuilder();
			transferRequestBuilder.setRequestHeader(MCSProto$Transfer$Header.newBuilder().setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_EXP_LOG)
					.setVersion(100)
					.setHostPkgName(McsUtils.getHostPackageName())
					.setSdkVersion(McsUtils.getSdkVersion(context, McsUtils.getHostPackageName())));
			
			MCSProto$Transfer$RequestEntity$Builder builder = MCSProto$Transfer$RequestEntity.newBuilder();
			builder.setDeviceId(DeviceInfo.getClientId(context));
			builder.setMobileModel(DeviceInfo.getModel());
			// The flag is read once and drives both the field sent and the choice of database
			// query, so the server can tell which entry format follows.
			boolean isDetailLog = McsSettings.isNeedReportDetailExpLog();
			McsLogger.logDebug(tag, "isDetailLog:" + isDetailLog);
			builder.setIsDetailExpLog(isDetailLog);
			
			if(isDetailLog){
				List<ExpLogEntity> entities = McsDatabase.getDetailExpLogs(context);
				if(entities != null && entities.size() > 0) {
					McsLogger.logDebug(tag, "detail log size:" + entities.size());
					for(ExpLogEntity entity : entities) {
						if(entity == null) continue;
						McsLogger.logDebug(tag, "expLogEntity:" + entity);
						// Detailed entries map the record's type to the id, its count to the
						// count, its SDK info to the description and its package info to the body.
						// They also carry this device's ROM OS version and platform OS version,
						// which are the same for every entry.
						MCSProto$Transfer$ExpLogEntity$Builder entityBuilder = MCSProto$Transfer$ExpLogEntity.newBuilder();
						entityBuilder.setExpId(entity.getType());
						entityBuilder.setExpCount(entity.getCount());
						entityBuilder.setExpDes(entity.getSdkInfo());
						entityBuilder.setColorOsVersion(DeviceInfo.getRomOsVersion());
						entityBuilder.setOsVersion(DeviceInfo.getOsVersion());
						entityBuilder.setExpBody(entity.getPkgInfo());
						builder.addExpLogEntities(entityBuilder);
					}
				}
			} else {
				List<ExpLogEntity> entities = McsDatabase.getSimpleExpLogs(context);
				McsLogger.logDebug(tag, "simple log size:" + (entities != null ? entities.size() : 0));
				if(entities != null && entities.size() > 0) {
					for(ExpLogEntity entity : entities) {
						if(entity == null) continue;
						// Simple entries carry only the id, count and description; the body and OS
						// version fields are left unset.
						MCSProto$Transfer$ExpLogEntity$Builder entityBuilder = MCSProto$Transfer$ExpLogEntity.newBuilder();
						entityBuilder.setExpId(entity.getType());
						entityBuilder.setExpCount(entity.getCount());
						entityBuilder.setExpDes(entity.getSdkInfo());
						builder.addExpLogEntities(entityBuilder);
					}
				}
			}
			transferRequestBuilder.setRequestEntity(builder);

			MCSProto$Transfer$TransferRequest transferRequest = transferRequestBuilder.build();
			return new ByteArrayEntity(transferRequest.toByteArray());
		}
		return null;
	}

	private static final String tag = "c";

}
