/*
 * Read-only view that ResponseEntity implements. Each optional field pairs a has-method, which
 * reports whether it was set, with a getter that returns the stored or default value. pullTime
 * also has a ByteString form, and the two repeated fields have list, indexed and count accessors.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$ResponseEntityOrBuilder
    extends MessageLiteOrBuilder {
  
  /**
   * resultCode is the one field that ResponseEntity.isInitialized requires.
   */
  boolean hasResultCode();
  int getResultCode();
  
  boolean hasNeedNextTimes();
  boolean getNeedNextTimes();
  
  boolean hasPullStategyDelayDays();
  int getPullStategyDelayDays();
  
  boolean hasPullMsgDelayHour();
  int getPullMsgDelayHour();
  
  boolean hasPullTime();
  java.lang.String getPullTime();
  com.google.protobuf.ByteString
      getPullTimeBytes();
  
  java.util.List<MCSProto$Transfer$MessageEntity> 
      getMessageEntitiesList();
  MCSProto$Transfer$MessageEntity getMessageEntities(int index);
  int getMessageEntitiesCount();
  
  java.util.List<MCSProto$Transfer$Holiday> 
      getHolidaysList();
  MCSProto$Transfer$Holiday getHolidays(int index);
  int getHolidaysCount();
  
  boolean hasPingMaxTimes();
  int getPingMaxTimes();
  
  boolean hasPingPeriod();
  int getPingPeriod();
  
  boolean hasNeedReportExpLog();
  boolean getNeedReportExpLog();
}
