/*
 * Turns a CodedInputStream into one TransferResponse by passing it, with the extension registry,
 * to the message's own constructor, which reads the fields.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$TransferResponse}: reads one message from the stream.
 */
final class MCSProto$Transfer$TransferResponse$1 extends AbstractParser<MCSProto$Transfer$TransferResponse> {
    @Override
    public MCSProto$Transfer$TransferResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // No initialization check runs here, and any InvalidProtocolBufferException raised by the
        // constructor reaches the caller.
        return new MCSProto$Transfer$TransferResponse(input, extensionRegistry);
    }
}
