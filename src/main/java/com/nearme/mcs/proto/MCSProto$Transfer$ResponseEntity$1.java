/*
 * Supplies the parser for ResponseEntity messages: parsePartialFrom passes the coded input and
 * extension registry to the message's stream constructor, which does the reading, and leaves the
 * required-field check to AbstractParser's non-partial parse methods.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of {@link MCSProto$Transfer$ResponseEntity}: reads one message from the stream.
 */
final class MCSProto$Transfer$ResponseEntity$1 extends AbstractParser<MCSProto$Transfer$ResponseEntity> {
    @Override
    public MCSProto$Transfer$ResponseEntity parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MCSProto$Transfer$ResponseEntity(input, extensionRegistry);
    }
}
