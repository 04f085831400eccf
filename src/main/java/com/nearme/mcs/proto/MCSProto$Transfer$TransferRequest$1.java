/*
 * Reads one TransferRequest from a CodedInputStream. It hands the stream and the extension
 * registry to the message's constructor, which consumes the encoded fields.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$TransferRequest}: reads one message from the stream.
 */
final class MCSProto$Transfer$TransferRequest$1 extends AbstractParser<MCSProto$Transfer$TransferRequest> {
    @Override
    public MCSProto$Transfer$TransferRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Required fields are not checked here, and any InvalidProtocolBufferException from the
        // constructor propagates to the caller.
        return new MCSProto$Transfer$TransferRequest(input, extensionRegistry);
    }
}
