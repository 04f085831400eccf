/*
 * Parser instance for Header. AbstractParser routes its parse calls to parsePartialFrom, and the
 * message constructor reads the header fields from the stream there.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$Header}: reads one message from the stream.
 */
final class MCSProto$Transfer$Header$1 extends AbstractParser<MCSProto$Transfer$Header> {
    @Override
    public MCSProto$Transfer$Header parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$Header(input, extensionRegistry);
    }
}
