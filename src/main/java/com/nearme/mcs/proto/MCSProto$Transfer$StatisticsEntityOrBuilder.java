/*
 * Read-only view of a StatisticsEntity: the msgId as text or raw bytes together with its presence
 * flag, and the status list as a whole, by index, or by count.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface MCSProto$Transfer$StatisticsEntityOrBuilder extends MessageLiteOrBuilder {
    String getMsgId();

    ByteString getMsgIdBytes();

    MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int i);

    int getMsgStatusListCount();

    List<MCSProto$Transfer$StatisticsEntity$MsgStatus> getMsgStatusListList();

    boolean hasMsgId();
}
