/*
 * Parser instance for Holiday. Every AbstractParser entry point ends here, and the message
 * constructor reads the date and deadline from the coded input.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$Holiday}: reads one message from the stream.
 */
final class MCSProto$Transfer$Holiday$1 extends AbstractParser<MCSProto$Transfer$Holiday> {
    @Override
    public MCSProto$Transfer$Holiday parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$Holiday(input, extensionRegistry);
    }
}
