/*
 * Parser instance for DisplayPeriod. The AbstractParser entry points for byte arrays and streams
 * all end in parsePartialFrom, which lets the message constructor read the fields straight from
 * the coded input.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$DisplayPeriod}: reads one message from the stream.
 */
final class MCSProto$Transfer$DisplayPeriod$1 extends AbstractParser<MCSProto$Transfer$DisplayPeriod> {
    @Override
    public MCSProto$Transfer$DisplayPeriod parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$DisplayPeriod(input, extensionRegistry);
    }
}
