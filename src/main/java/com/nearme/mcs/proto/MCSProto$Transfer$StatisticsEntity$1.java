/*
 * Reads one StatisticsEntity from a CodedInputStream. It passes the stream and the extension
 * registry straight to the message's own constructor, which consumes the encoded fields.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$StatisticsEntity}: reads one message from the stream.
 */
final class MCSProto$Transfer$StatisticsEntity$1 extends AbstractParser<MCSProto$Transfer$StatisticsEntity> {
    @Override
    public MCSProto$Transfer$StatisticsEntity parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // No required-field check runs here, and any InvalidProtocolBufferException the
        // constructor throws reaches the caller unchanged.
        return new MCSProto$Transfer$StatisticsEntity(input, extensionRegistry);
    }
}
