/*
 * Read-only view of a transfer request message, following the protobuf-lite convention that a
 * built message and its builder share one accessor interface. Each optional field pairs a
 * has-method, which says whether a value was set, with a getter. The five string fields also
 * expose their UTF-8 bytes as a ByteString. The three repeated entity fields each expose a list,
 * an indexed getter and a count. Two fields are typed by enums nested in RequestEntity.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$RequestEntityOrBuilder
    extends MessageLiteOrBuilder {
  
  boolean hasLastPullTime();
  java.lang.String getLastPullTime();
  com.google.protobuf.ByteString
      getLastPullTimeBytes();
  
  java.util.List<MCSProto$Transfer$AppInfoEntity> 
      getAppInfoEntitiesList();
  /**
   * Valid indexes run from 0 to getAppInfoEntitiesCount() minus one; the same holds for the other
   * indexed getters.
   */
  MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index);
  int getAppInfoEntitiesCount();
  
  java.util.List<MCSProto$Transfer$StatisticsEntity> 
      getStatisticsEntitiesList();
  MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index);
  int getStatisticsEntitiesCount();
  
  boolean hasDeviceId();
  java.lang.String getDeviceId();
  com.google.protobuf.ByteString
      getDeviceIdBytes();
  
  boolean hasFailReson();
  MCSProto$Transfer$RequestEntity$Reason getFailReson();
  
  boolean hasRemoteIP();
  java.lang.String getRemoteIP();
  com.google.protobuf.ByteString
      getRemoteIPBytes();
  
  boolean hasNetType();
  java.lang.String getNetType();
  com.google.protobuf.ByteString
      getNetTypeBytes();
  
  boolean hasMobileModel();
  java.lang.String getMobileModel();
  com.google.protobuf.ByteString
      getMobileModelBytes();
  
  boolean hasOperatorType();
  MCSProto$Transfer$RequestEntity$Operator getOperatorType();
  
  java.util.List<MCSProto$Transfer$ExpLogEntity> 
      getExpLogEntitiesList();
  MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index);
  int getExpLogEntitiesCount();
  
  boolean hasIsDetailExpLog();
  boolean getIsDetailExpLog();
}
