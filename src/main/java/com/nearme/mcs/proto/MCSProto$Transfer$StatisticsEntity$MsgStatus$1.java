/*
 * Lets protobuf map a wire number to its MsgStatus constant by delegating to valueOf, so unknown
 * numbers give null.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

final class MCSProto$Transfer$StatisticsEntity$MsgStatus$1
            implements Internal.EnumLiteMap<MCSProto$Transfer$StatisticsEntity$MsgStatus> {
          @Override
          public final MCSProto$Transfer$StatisticsEntity$MsgStatus findValueByNumber(int number) {
            return MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(number);
          }
        }
