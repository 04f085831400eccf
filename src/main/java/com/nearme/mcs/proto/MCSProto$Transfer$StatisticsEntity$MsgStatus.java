/*
 * Protobuf-lite enum for the status values in the statistics entity, numbered 0 through 8.
 * getNumber gives the number written to the wire, and valueOf maps a number back to its constant.
 * internalGetValueMap hands protobuf a lookup object that delegates to valueOf.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$StatisticsEntity$MsgStatus
        implements Internal.EnumLite {
      /**
       * The first argument is the declaration index and the second the wire number; the two are
       * equal for every constant here.
       */
      STATUS_ARRIVE_MCS(0, 0),
      STATUS_SET_MSG_ALARM_TIME(1, 1),
      STATUS_MSG_ALARM_GO_OFF(2, 2),
      STATUS_SEND_MSG_TO_THIRD_APP(3, 3),
      STATUS_ARRIVE_THIRD_APP(4, 4),
      STATUS_USER_READ_MSG(5, 5),
      STATUS_USER_DELETE_MSG(6, 6),
      STATUS_PUSH_SWITCH_OFF(7, 7),
      STATUS_MSG_HAS_EXPIRED(8, 8),
      ;

      public static final int STATUS_ARRIVE_MCS_VALUE = 0;
      public static final int STATUS_SET_MSG_ALARM_TIME_VALUE = 1;
      public static final int STATUS_MSG_ALARM_GO_OFF_VALUE = 2;
      public static final int STATUS_SEND_MSG_TO_THIRD_APP_VALUE = 3;
      public static final int STATUS_ARRIVE_THIRD_APP_VALUE = 4;
      public static final int STATUS_USER_READ_MSG_VALUE = 5;
      public static final int STATUS_USER_DELETE_MSG_VALUE = 6;
      public static final int STATUS_PUSH_SWITCH_OFF_VALUE = 7;
      public static final int STATUS_MSG_HAS_EXPIRED_VALUE = 8;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * Returns null rather than throwing for any number outside 0 to 8, such as 9 or -1, so
       * callers must handle an unrecognised status.
       */
      public static MCSProto$Transfer$StatisticsEntity$MsgStatus valueOf(int value) {
        switch (value) {
          case 0: return STATUS_ARRIVE_MCS;
          case 1: return STATUS_SET_MSG_ALARM_TIME;
          case 2: return STATUS_MSG_ALARM_GO_OFF;
          case 3: return STATUS_SEND_MSG_TO_THIRD_APP;
          case 4: return STATUS_ARRIVE_THIRD_APP;
          case 5: return STATUS_USER_READ_MSG;
          case 6: return STATUS_USER_DELETE_MSG;
          case 7: return STATUS_PUSH_SWITCH_OFF;
          case 8: return STATUS_MSG_HAS_EXPIRED;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<MCSProto$Transfer$StatisticsEntity$MsgStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Created once when the class initialises and shared by every lookup.
       */
      private static Internal.EnumLiteMap<MCSProto$Transfer$StatisticsEntity$MsgStatus>
          internalValueMap =
            new MCSProto$Transfer$StatisticsEntity$MsgStatus$1();

      private final int value;

      /**
       * Only value is stored; index is not kept.
       */
      private MCSProto$Transfer$StatisticsEntity$MsgStatus(int index, int value) {
        this.value = value;
      }
    }
