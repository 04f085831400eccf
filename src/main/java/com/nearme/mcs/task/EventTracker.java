/*
 * Reports message-delivery statistics that have not yet been sent. buildEntity reads unreported
 * rows from McsDatabase, buildStatisticsMap groups their status codes under each message's global
 * id, and toMsgStatus turns each integer code into a protobuf MsgStatus. Each group becomes one
 * StatisticsEntity inside a TransferRequest with a report-statistics header at version 101. An
 * empty database result yields a null entity, so the inherited execute sends no request at all.
 */
package com.nearme.mcs.task;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity$MsgStatus;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class EventTracker extends BaseTransferTask {

    @Override
    protected String getUrl() {
        return HostUtils.getHostOrNull(context);
    }

    @Override
    protected HttpEntity buildEntity() {
        // Stays null when the context is missing, so execute skips the send.
        HttpEntity entity = null;
        if (context != null) {
            List<StatisticsEntity> statisticsEntities = McsDatabase.getUnreportedStatistics(context);
            // Returning null here instead of building an empty request is what makes execute skip
            // the network call when there is nothing to report.
            if (statisticsEntities == null || statisticsEntities.isEmpty()) {
                return null;
            }

            Map<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> statisticsMap = buildStatisticsMap(statisticsEntities);
            // The map can be empty even though the list was not, for example when every row in the
            // list is null; the request is then skipped too.
            if (statisticsMap == null || statisticsMap.isEmpty()) {
                return null;
            }

            MCSProto$Transfer$TransferRequest$Builder transferRequestBuilder = MCSProto$Transfer$TransferRequest.newBuilder();
            transferRequestBuilder.setRequestHeader(MCSProto$Transfer$Header.newBuilder()
                    .setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_STATISTICS)
                    .setVersion(101)
                    .setHostPkgName(McsUtils.getHostPackageName())
                    .setSdkVersion(McsUtils.getSdkVersion(context, McsUtils.getHostPackageName())));

            MCSProto$Transfer$RequestEntity$Builder builder = MCSProto$Transfer$RequestEntity.newBuilder();
            builder.setDeviceId(DeviceInfo.getClientId(context));
            builder.setMobileModel(DeviceInfo.getModel());

            // Iteration follows HashMap order, so message ids appear in the request in no
            // particular order, not in the order the rows were read.
            for (Map.Entry<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> item : statisticsMap.entrySet()) {
                if (item == null) {
                    continue;
                }
                MCSProto$Transfer$StatisticsEntity$Builder entityBuilder = MCSProto$Transfer$StatisticsEntity.newBuilder();
                entityBuilder.setMsgId(item.getKey());
                // Within one message id, statuses keep the order in which their rows appeared in
                // the database list.
                entityBuilder.addAllMsgStatusList(item.getValue());
                builder.addStatisticsEntities(entityBuilder);
            }

            transferRequestBuilder.setRequestEntity(builder);
            MCSProto$Transfer$TransferRequest transferRequest = transferRequestBuilder.build();
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(transferRequest.toByteArray());
            entity = byteArrayEntity;
        }
        return entity;
    }

    // Groups the recorded statuses by message id.
    private Map<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> buildStatisticsMap(
            List<StatisticsEntity> statisticsEntities) {
        // The method returns null for a null or empty input rather than an empty map. As an
        // example, rows (m1, 0), (m2, 3), (m1, 5) produce m1 → [STATUS_ARRIVE_MCS,
        // STATUS_USER_READ_MSG] and m2 → [STATUS_SEND_MSG_TO_THIRD_APP].
        Map<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> result = null;
        if (statisticsEntities != null && !statisticsEntities.isEmpty()) {
            result = new HashMap<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>>();
            List<MCSProto$Transfer$StatisticsEntity$MsgStatus> list = null;
            for (StatisticsEntity entity : statisticsEntities) {
                if (entity == null) {
                    continue;
                }
                // For an id already seen, the existing list is extended in place; putting it back
                // maps the key to that same list object.
                if (result.containsKey(entity.getGlobalId())) {
                    list = result.get(entity.getGlobalId());
                    if (list != null) {
                        list.add(toMsgStatus(entity.getStatus()));
                    }
                    result.put(entity.getGlobalId(), list);
                } else {
                    // The first row for an id starts a new list holding just its status.
                    list = new ArrayList<MCSProto$Transfer$StatisticsEntity$MsgStatus>();
                    list.add(toMsgStatus(entity.getStatus()));
                    result.put(entity.getGlobalId(), list);
                }
            }
        }
        return result;
    }

    /**
     * Codes 0 through 8 each map to one status. Any other value, such as -1 or 9, falls through to
     * default and keeps the initial STATUS_ARRIVE_MCS, the same result as code 0.
     */
    private MCSProto$Transfer$StatisticsEntity$MsgStatus toMsgStatus(int statusCode) {
        MCSProto$Transfer$StatisticsEntity$MsgStatus status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_MCS;
        switch (statusCode) {
            case 0:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_MCS;
                break;
            case 1:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_SET_MSG_ALARM_TIME;
                break;
            case 2:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_MSG_ALARM_GO_OFF;
                break;
            case 3:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_SEND_MSG_TO_THIRD_APP;
                break;
            case 4:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_THIRD_APP;
                break;
            case 5:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_USER_READ_MSG;
                break;
            case 6:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_USER_DELETE_MSG;
                break;
            case 7:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_PUSH_SWITCH_OFF;
                break;
            case 8:
                status = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_MSG_HAS_EXPIRED;
                break;
            default:
                break;
        }
        return status;
    }


}
